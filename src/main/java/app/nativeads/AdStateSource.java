/*
 * Interface for an object that reports whether its ad is ready and returns its AdInfo.
 */
package app.nativeads;

import app.nativeads.model.AdInfo;

public interface AdStateSource {

    boolean isReady();
    AdInfo getInfo();
}
