package app.wallpaper.core;

import b.f.b.d.a.b_2;

import com.video.studio.live.wallpaper.a.c.StaticWallpaperDetailVActivity;

/**
 * Opens the main page of the held detail activity when q() runs.
 */
public class WallpaperDetailAdCallback extends b_2 {
    public final StaticWallpaperDetailVActivity activity;

    public WallpaperDetailAdCallback(StaticWallpaperDetailVActivity staticWallpaperDetailVActivity) {
        super();
        this.activity = staticWallpaperDetailVActivity;
    }

    @Override
    public void q() {

        StaticWallpaperDetailVActivity.openMainPage(activity);
    }
}
