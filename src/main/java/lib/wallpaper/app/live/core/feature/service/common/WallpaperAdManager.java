/*
 * Starts both ad managers loading in one call and forwards a show request to the caller's
 * callback, which picks and displays the ad; these methods never read the stored context.
 */
package lib.wallpaper.app.live.core.feature.service.common;

import android.app.Activity;
import android.content.Context;

import app.nativeads.NativeAdManager;
import app.rate.dialog.InterstitialAdManager;
import app.wallpaper.live.AdGate;

/**
 * The ad gate of the gift tab: loadAd() gets the native and interstitial ads ready, and showAd()
 * hands over to the gate's callback, which shows one of them (or tells the user none is ready).
 */
public class WallpaperAdManager {
    public static volatile WallpaperAdManager instance;

    public final Context context;

    public WallpaperAdManager(Context context) {
        this.context = context;
    }

    public void loadAd() {
        NativeAdManager.getInstance().loadAd();
        InterstitialAdManager.getInstance().loadAd();
    }

    /** The callback runs only while the activity is still there. */
    public void showAd(Activity activity, AdGate.Callback callback) {
        // A null or finishing activity, or a null callback, drops the request with no result or
        // error.
        if (activity != null && !activity.isFinishing() && callback != null) {
            callback.onProceed();
        }
    }
}
