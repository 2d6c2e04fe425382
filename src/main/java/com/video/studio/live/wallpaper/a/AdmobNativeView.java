/*
 * A RelativeLayout whose shown members add nothing to the superclass: getAd returns null and
 * setNativeAdListener keeps no listener.
 */
package com.video.studio.live.wallpaper.a;

import android.widget.RelativeLayout;

import app.wallpaper.live.EventMarker;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class AdmobNativeView extends RelativeLayout {


    protected AdmobNativeView() {
        super(null);
    }


    @Override
    public void onDetachedFromWindow() {
        // Only the superclass's detach handling runs here.
        super.onDetachedFromWindow();


    }


    /**
     * Always returns null; callers receive no ad object from this view.
     */
    public UnifiedNativeAd getAd() {
        return null;
    }

    public void setNativeAdListener(EventMarker nativeAdListener) {



    }
}
