/*
 * A lazy double-checked singleton: the volatile field means a thread that sees a non-null instance
 * also sees it fully built, and the lock makes sure only one thread creates it.
 */
package app.nativeads;

/**
 * The process-wide ads setup handle, taken before MobileAds is initialized. getInstance() runs on
 * the init service's worker thread, so nothing here may need a Looper (no Handler).
 */
public class AdsInitializer {
    private static volatile AdsInitializer instance;

    private AdsInitializer() {
    }

    public static AdsInitializer getInstance() {
        if (instance == null) {
            synchronized (AdsInitializer.class) {
                if (instance == null) {
                    instance = new AdsInitializer();
                }
            }
        }
        return instance;
    }
}
