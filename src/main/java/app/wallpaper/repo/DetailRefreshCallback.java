package app.wallpaper.repo;

import b.f.b.d.a.b_2;

import com.video.studio.live.wallpaper.w4k.Wallpaper4kDetailVActivity;

public class DetailRefreshCallback extends b_2 {
    public final Wallpaper4kDetailVActivity activity;

    public DetailRefreshCallback(Wallpaper4kDetailVActivity wallpaper4kDetailVActivity) {
        super();
        this.activity = wallpaper4kDetailVActivity;
    }

    @Override  // b.f.b.d.a.b_2
    public void q() {
        Wallpaper4kDetailVActivity.startMain(this.activity);
    }
}
