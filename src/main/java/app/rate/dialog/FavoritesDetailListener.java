/*
 * An ad callback that holds a StaticFavoritesWallpaperDetailVActivity and, on the ad-closed event
 * only, hands it to the static openMainPage, the same action FavoritesCloseListener takes.
 */
package app.rate.dialog;

import app.ads.callback.ActionCallback;

import com.video.studio.live.wallpaper.a.e.d.c.StaticFavoritesWallpaperDetailVActivity;

public class FavoritesDetailListener extends ActionCallback {
    public final StaticFavoritesWallpaperDetailVActivity activity;

    public FavoritesDetailListener(StaticFavoritesWallpaperDetailVActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClosed() {
        StaticFavoritesWallpaperDetailVActivity.openMainPage(activity);
    }
}
