/*
 * Success callback for the main unit requested by NativeAdManager.loadAd. It swaps in the new
 * native ad, destroying any previous one, marks the unit allowed, then records the load time and
 * logs the load with the manager's adLocation label.
 */
package app.nativeads;

import app.wallpaper.core.DebugLogger;
import app.wallpaper.core.NativeAdController;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.util.Date;

public class NativeLoadListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
    public final NativeAdController ad;
    public final NativeAdManager adManager;

    public NativeLoadListener(NativeAdManager adManager, NativeAdController ad) {
        this.adManager = adManager;
        this.ad = ad;
    }

    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
        if (ad.nativeAd != null) {
            ad.nativeAd.destroy();
        }
        ad.nativeAd = unifiedNativeAd;
        ad.setAllowed(true);
        markLoaded();
    }


    /**
     * lastShownTime receives the load time. The label is "adList" only when this unit is also the
     * manager's lastLoadedAd.
     */
    private void markLoaded() {
        Date date = new Date();
        ad.lastShownTime = date.getTime();
        adManager.adLocation = "ad_all";
        if (ad.equals(adManager.lastLoadedAd)) {
            adManager.adLocation = "adList";
        }
        DebugLogger.debug("Admob_Native", adManager.adLocation + "_Loaded");
    }
}
