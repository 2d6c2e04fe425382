package app.gift.daily;

import b.f.b.d.a.b_2;

import com.video.studio.live.wallpaper.WallpaperDownloadActivity;
import com.video.studio.live.wallpaper.wgift.WallpaperDailyGiftActivity;

/**
 * Its override opens WallpaperDownloadActivity for the held activity's current item.
 */
public class DownloadCallback extends b_2 {
   public final WallpaperDailyGiftActivity activity;

   public DownloadCallback(WallpaperDailyGiftActivity activity) {
      super();

      this.activity = activity;
   }

   @Override
   public void q() {
      WallpaperDownloadActivity.launch(this.activity, this.activity.item);
   }
}
