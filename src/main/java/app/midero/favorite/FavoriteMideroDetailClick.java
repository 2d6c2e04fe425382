/*
 * Action callback that, once the action completes, calls openHomePage on the held favorites detail
 * activity; it keeps no other state.
 */
package app.midero.favorite;

import app.ads.callback.ActionCallback;

import com.video.studio.live.wallpaper.w4d.favorite.FavoriteMideroDetailVActivity;

public class FavoriteMideroDetailClick extends ActionCallback {
    public final FavoriteMideroDetailVActivity activity;

    public FavoriteMideroDetailClick(FavoriteMideroDetailVActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete() {
        activity.openHomePage();
    }
}
