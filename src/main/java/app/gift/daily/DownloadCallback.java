/*
 * When an action completes, opens the download screen through WallpaperDownloadActivity.launch for
 * the held gift activity. The item is read from the activity when onComplete runs, not at
 * construction.
 */
package app.gift.daily;

import app.ads.callback.ActionCallback;

import com.video.studio.live.wallpaper.WallpaperDownloadActivity;
import com.video.studio.live.wallpaper.wgift.WallpaperDailyGiftActivity;

public class DownloadCallback extends ActionCallback {
   public final WallpaperDailyGiftActivity activity;

   public DownloadCallback(WallpaperDailyGiftActivity activity) {
      super();

      this.activity = activity;
   }

   @Override
   public void onComplete() {
      WallpaperDownloadActivity.launch(this.activity, this.activity.item);
   }
}
