package app.midero.favorite;

import b.f.b.d.a.b_2;

import com.video.studio.live.wallpaper.w4d.favorite.FavoriteMideroDetailVActivity;

public class FavoriteMideroDetailClick extends b_2 {
    public final FavoriteMideroDetailVActivity activity;

    public FavoriteMideroDetailClick(FavoriteMideroDetailVActivity activity) {
        this.activity = activity;
    }

    @Override
    public void q() {
        FavoriteMideroDetailVActivity.openMainPage(activity);
    }
}
