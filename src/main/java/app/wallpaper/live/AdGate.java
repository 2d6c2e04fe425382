/*
 * Callback is abstract, so each caller supplies onProceed as an anonymous subclass.
 */
package app.wallpaper.live;

/**
 * A step that runs once the ad gate is passed (WallpaperAdManager.showAd).
 */
public class AdGate {

    public abstract static class Callback {
        public abstract void onProceed();
    }
}
