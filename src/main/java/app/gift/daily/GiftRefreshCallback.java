package app.gift.daily;

import app.ads.callback.ActionCallback;

import com.video.studio.live.wallpaper.wgift.WallpaperDailyGiftActivity;

/**
 * Its override calls WallpaperDailyGiftActivity.refreshGifts for the held activity.
 */
public class GiftRefreshCallback extends ActionCallback {
   public final WallpaperDailyGiftActivity activity;

   public GiftRefreshCallback(WallpaperDailyGiftActivity activity) {
      super();

      this.activity = activity;
   }

   @Override
   public void onComplete() {
      WallpaperDailyGiftActivity.refreshGifts(this.activity);
   }
}
