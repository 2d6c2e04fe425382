/*
 * AdMob ad-event listener for the main native unit that NativeAdManager.loadAd requests. On
 * failure it releases the unit's ad and marks it not allowed. On click it closes any open
 * AdNativeActivity after 100 ms and, if the unit has a click listener, posts AdClickedRunnable 300
 * ms later on that listener's activity handler. Each event is logged with the manager's adLocation
 * label, which is "adList" when this unit is also the manager's lastLoadedAd and "ad_all"
 * otherwise.
 */
package app.nativeads;

import app.wallpaper.core.DebugLogger;
import app.wallpaper.core.NativeAdController;
import app.wallpaper.live.AdClickedRunnable;

import com.google.android.gms.ads.AdListener;
import com.video.studio.live.wallpaper.a.d.b.AdClickHandler;
import com.video.studio.live.wallpaper.a.d.b.AdNativeActivity;

public class NativeAdListener extends AdListener {
    public final NativeAdController ad;
    public final NativeAdManager adManager;

    public NativeAdListener(NativeAdManager adManager, NativeAdController ad) {
        this.adManager = adManager;
        this.ad = ad;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        // The old native ad is destroyed before the reference is dropped, so its resources are
        // released.
        if (ad.nativeAd != null) {
            ad.nativeAd.destroy();
        }
        ad.setAllowed(false);
        ad.nativeAd = null;
        // adLocation is reset on each call, so a stale "adList" from an earlier event cannot carry
        // over.
        adManager.adLocation = "ad_all";
        if (ad.equals(adManager.lastLoadedAd)) {
            adManager.adLocation = "adList";
        }
        DebugLogger.debug("Admob_Native", adManager.adLocation + "_onAdFailedToLoad:   " + ad.placementId+"------"+errorCode);
    }

    @Override
    public void onAdLeftApplication() {
    }

    @Override
    public void onAdClicked() {
        // AdNativeActivity.instance is cleared before the click, so a second click callback within
        // the delay finds null and does not close anything twice.
        adManager.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                AdNativeActivity ins = AdNativeActivity.instance;
                if (ins != null) {
                    AdNativeActivity.instance = null;
                    ins.closeButton.performClick();
                }
            }
        }, 100);


        adManager.adLocation = "ad_all";
        if (ad.equals(adManager.lastLoadedAd)) {
            adManager.adLocation = "adList";
        }
        DebugLogger.debug("Admob_Native", adManager.adLocation + "_onAdClicked");
        // With no click listener set, a click only closes the ad screen and logs.
        NativeAdController.AdClickListener clickListener = ad.adClickListener;
        if (clickListener != null) {
            // adClickListener must be an AdClickHandler, otherwise this cast throws
            // ClassCastException.
            AdClickHandler nativeClickListener = (AdClickHandler) clickListener;
            DebugLogger.debug("Admob_Native", "onAdClicked");
            nativeClickListener.activity.handler.postDelayed(new AdClickedRunnable(nativeClickListener), 300L);
        }
    }
}
