/*
 * Links an ActionCallback completion to the daily-gift activity passed at construction. That final
 * reference is its only state and is used only when onComplete fires.
 */
package app.gift.daily;

import app.ads.callback.ActionCallback;

import com.video.studio.live.wallpaper.wgift.WallpaperDailyGiftActivity;

/**
 * Its override calls WallpaperDailyGiftActivity.launchMain for the held activity.
 */
public class GiftRefreshCallback extends ActionCallback {
   public final WallpaperDailyGiftActivity activity;

   public GiftRefreshCallback(WallpaperDailyGiftActivity activity) {
      super();

      this.activity = activity;
   }

   @Override
   public void onComplete() {
      WallpaperDailyGiftActivity.launchMain(this.activity);
   }
}
