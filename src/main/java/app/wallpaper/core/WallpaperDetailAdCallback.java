package app.wallpaper.core;

import app.ads.callback.ActionCallback;

import com.video.studio.live.wallpaper.a.c.StaticWallpaperDetailVActivity;

/**
 * Opens the main page of the held detail activity when the ad closes, or at once when none is shown.
 */
public class WallpaperDetailAdCallback extends ActionCallback {
    public final StaticWallpaperDetailVActivity activity;

    public WallpaperDetailAdCallback(StaticWallpaperDetailVActivity staticWallpaperDetailVActivity) {
        super();
        this.activity = staticWallpaperDetailVActivity;
    }

    @Override
    public void onComplete() {

        StaticWallpaperDetailVActivity.openMainPage(activity);
    }
}
