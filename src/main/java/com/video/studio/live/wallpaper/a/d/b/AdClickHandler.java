/*
 * Listener for native ad clicks, given to the ad controller; it keeps a reference to the ad screen
 * that created it.
 */
package com.video.studio.live.wallpaper.a.d.b;

import app.wallpaper.core.NativeAdController;

/**
 * 广告点击监听器
 */
public class AdClickHandler implements NativeAdController.AdClickListener {
    public final AdNativeActivity activity;

    public AdClickHandler(AdNativeActivity activity) {
        this.activity = activity;
    }
}
