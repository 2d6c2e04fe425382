/*
 * Keeps the favourite live detail activity it was built with. From onComplete it calls the static
 * FavoriteWallpaperLiveDetailVActivity.callOpenApplySuccess with that activity, exactly as
 * FavoriteLiveDetailCloseListener does.
 */
package app.wallpaper.live.favorite;

import app.ads.callback.ActionCallback;

import com.video.studio.live.wallpaper.w_live.favorite.FavoriteWallpaperLiveDetailVActivity;

/**
 * Closes the apply ad of the favourite live wallpaper detail and opens the apply-success page.
 */
public class FavoriteLiveDetailDismissListener extends ActionCallback {
    public final FavoriteWallpaperLiveDetailVActivity activity;

    public FavoriteLiveDetailDismissListener(FavoriteWallpaperLiveDetailVActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete() {
        FavoriteWallpaperLiveDetailVActivity.callOpenApplySuccess(activity);
    }
}
