package app.wallpaper.core;

import app.ads.callback.ActionCallback;

import com.video.studio.live.wallpaper.a.c.StaticWallpaperDetailVActivity;

/**
 * Opens the main page of the held detail activity when the ad closes, or at once when none is shown.
 */
public class WallpaperDetailCallback extends ActionCallback {
    public final StaticWallpaperDetailVActivity activity;

    public WallpaperDetailCallback(StaticWallpaperDetailVActivity staticVActivity) {
        super();
        this.activity = staticVActivity;
    }

    @Override
    public void onComplete() {
        StaticWallpaperDetailVActivity.openMainPage(activity);
    }
}
