package app.nativeads;

/**
 * Exposes whether an ad is ready and its status info.
 */
public interface AdStateSource {

    boolean isReady();
    AdStatus.Info getInfo();
}
