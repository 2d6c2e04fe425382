package com.video.studio.live.wallpaper.a;

import android.widget.RelativeLayout;

import app.wallpaper.live.EventMarker;
import b.f.b.d.a.v.g_2;

public class view_admob_native_view extends RelativeLayout {


    protected view_admob_native_view() {
        super(null);
    }


    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();


    }


    /**
     * Always returns null; callers receive no ad object from this view.
     */
    public g_2 getAd() {
        return null;
    }

    public void setNativeAdListener(EventMarker nativeAdListener) {



    }
}
