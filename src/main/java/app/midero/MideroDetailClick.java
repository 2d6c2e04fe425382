/*
 * Action callback that passes its detail activity to MideroDetailVActivity.returnToMain when the
 * action completes, and holds no other state.
 */
package app.midero;

import app.ads.callback.ActionCallback;

import com.video.studio.live.wallpaper.w4d.MideroDetailVActivity;

public class MideroDetailClick extends ActionCallback {
    public final MideroDetailVActivity activity;

    public MideroDetailClick(MideroDetailVActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete() {
        MideroDetailVActivity.returnToMain(activity);
    }
}
