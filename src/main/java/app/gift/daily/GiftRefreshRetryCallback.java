package app.gift.daily;

import b.f.b.d.a.b_2;

import com.video.studio.live.wallpaper.wgift.WallpaperDailyGiftActivity;

/**
 * Its override calls WallpaperDailyGiftActivity.refreshGifts for the held activity.
 */
public class GiftRefreshRetryCallback extends b_2 {
   public final WallpaperDailyGiftActivity activity;

   public GiftRefreshRetryCallback(WallpaperDailyGiftActivity activity) {
      super();

      this.activity = activity;
   }

   @Override
   public void q() {
      WallpaperDailyGiftActivity.refreshGifts(this.activity);
   }
}
