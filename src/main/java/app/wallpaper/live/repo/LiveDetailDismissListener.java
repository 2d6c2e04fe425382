/*
 * Behaves exactly like LiveDetailCloseListener: it holds the live detail activity and calls its
 * openMainScreen from onComplete.
 */
package app.wallpaper.live.repo;

import app.ads.callback.ActionCallback;

import com.video.studio.live.wallpaper.w_live.WallpaperLiveDetailVActivity;

/**
 * Closes the apply ad of the live wallpaper detail and opens the main screen's apply-success page.
 */
public class LiveDetailDismissListener extends ActionCallback {
    public final WallpaperLiveDetailVActivity activity;

    public LiveDetailDismissListener(WallpaperLiveDetailVActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete() {
        activity.openMainScreen();
    }
}
