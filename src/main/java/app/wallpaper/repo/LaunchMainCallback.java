/*
 * Holds a detail activity and, once its ActionCallback completes, hands that activity to the
 * class's static launchMain.
 */
package app.wallpaper.repo;

import app.ads.callback.ActionCallback;

import com.video.studio.live.wallpaper.w4k.Wallpaper4kDetailVActivity;

public class LaunchMainCallback extends ActionCallback {
    /**
     * The field is final, so every onComplete call targets the same activity instance.
     */
    public final Wallpaper4kDetailVActivity activity;

    public LaunchMainCallback(Wallpaper4kDetailVActivity wallpaper4kDetailVActivity) {
        super();
        this.activity = wallpaper4kDetailVActivity;
    }

    @Override
    public void onComplete() {
        Wallpaper4kDetailVActivity.launchMain(this.activity);
    }
}
