package app.midero;

import b.f.b.d.a.b_2;

import com.video.studio.live.wallpaper.w4d.MideroDetailVActivity;

public class MideroDetailTap extends b_2 {
    public final MideroDetailVActivity activity;

    public MideroDetailTap(MideroDetailVActivity activity) {
        this.activity = activity;
    }

    @Override
    public void q() {
        MideroDetailVActivity.returnToMain(activity);
    }
}
