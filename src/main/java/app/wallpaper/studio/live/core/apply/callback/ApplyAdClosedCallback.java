/*
 * Holds the detail activity it was built with and, when the ActionCallback reports completion,
 * passes that activity to the activity's static openMainScreen.
 */
package app.wallpaper.studio.live.core.apply.callback;

import app.ads.callback.ActionCallback;

import com.video.studio.live.wallpaper.w4k.favorite.FavoriteWallpaper4kDetailVActivity;

/**
 * Opens the main screen once the apply interstitial of the favourite 4K detail screen is done.
 */
public class ApplyAdClosedCallback extends ActionCallback {
    /**
     * Kept for the life of this callback, so the activity stays referenced until the callback is
     * dropped.
     */
    public final FavoriteWallpaper4kDetailVActivity activity;

    public ApplyAdClosedCallback(FavoriteWallpaper4kDetailVActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete() {
        FavoriteWallpaper4kDetailVActivity.openMainScreen(activity);
    }
}
