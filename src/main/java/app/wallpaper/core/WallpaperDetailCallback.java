package app.wallpaper.core;

import b.f.b.d.a.b_2;

import com.video.studio.live.wallpaper.a.c.StaticWallpaperDetailVActivity;

/**
 * Opens the main page of the held detail activity when q() runs.
 */
public class WallpaperDetailCallback extends b_2 {
    public final StaticWallpaperDetailVActivity activity;

    public WallpaperDetailCallback(StaticWallpaperDetailVActivity staticVActivity) {
        super();
        this.activity = staticVActivity;
    }

    @Override
    public void q() {
        StaticWallpaperDetailVActivity.openMainPage(activity);
    }
}
