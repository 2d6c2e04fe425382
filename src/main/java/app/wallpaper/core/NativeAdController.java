/*
 * Holds one preloaded native ad with its placement, two flags (allowed and pending) and a show
 * timestamp, and answers AdStateSource queries from them. isReady combines the allowed flag with a
 * time window read from remote config, and the setters keep the two flags from both being true.
 * Loading the class writes fixed debug lines under the UnusedCode tag.
 */
package app.wallpaper.core;

import android.util.Log;

import app.nativeads.AdStateSource;
import app.nativeads.model.AdInfo;

import app.wallpaper.live.RemoteConfig;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.util.Date;

public class NativeAdController extends AdControllerBase implements AdStateSource {
    public UnifiedNativeAd nativeAd;
    /**
     * Epoch milliseconds; 0 until a caller sets it.
     */
    public long lastShownTime = 0L;
    public String placementId;
    public boolean allowed = false;
    public boolean pending = false;
    public AdClickListener adClickListener;

    /**
     * Null unless a caller assigns it; getInfo returns it as is.
     */
    public AdInfo adInfo;

    static {
        Log.d("UnusedCode", "m_Hqfxx_execon_mvkcc_XkdsfoKnLokx50=r");
        Log.d("UnusedCode", "m_Hqfxx_execon_mvk0=1945.0");
        Log.d("UnusedCode", "m_cc_XkdsfoKnLokx61=m_cc_XkdsfoKnLokx61");
        Log.d("UnusedCode", "m_Hqfxx_execo0=1406.0");
        Log.d("UnusedCode", "m_n_mvkcc_Xkd1=1380");
        Log.d("UnusedCode", "m_sfoKnLokx702=1284");
    }

    public interface AdClickListener {}

    public NativeAdController(String placementId, UnifiedNativeAd request) {
        this.placementId = placementId;
        this.nativeAd = request;
    }

    @Override
    public AdInfo getInfo() {
        return this.adInfo;
    }

    // Ready while the cached ad is younger than the configured cache time
    @Override
    public boolean isReady() {
        // When the ad is not allowed it is never ready, whatever the timestamp.
        boolean loaded = this.allowed;
        boolean ready = true;
        if (loaded) {
            // Remote config gives seconds, converted here to milliseconds. For example, catch_sec
            // 30 gives a 30000 ms window.
            int cacheMillis = RemoteConfig.getInt("nast_js", "catch_sec") * 1000;
            // A zero or negative setting falls back to 60 seconds.
            if (cacheMillis <= 0) {
                cacheMillis = 60000;
            }
            // While lastShownTime is still 0, the elapsed time is the full epoch offset, so the ad
            // is never ready until that time is set.
            if (new Date().getTime() - this.lastShownTime > cacheMillis) {
                // Example: with the 30000 ms window, an ad shown 10000 ms ago stays ready and one
                // shown 31000 ms ago does not. Exactly 30000 ms still counts as ready, because the
                // test is strictly greater.
                ready = false;
            }
        } else {
            ready = false;
        }
        return ready;
    }

    /**
     * Allowing an ad clears pending, so the two flags are never both true.
     */
    public void setAllowed(boolean allowed) {
        this.allowed = allowed;
        this.pending = false;
    }

    /**
     * Any call clears allowed, including setPending(false).
     */
    public void setPending(boolean pending) {
        this.pending = pending;
        this.allowed = false;
    }

    public void setOnAdClickListener(AdClickListener adClickListener) {
        this.adClickListener = adClickListener;
    }
}
