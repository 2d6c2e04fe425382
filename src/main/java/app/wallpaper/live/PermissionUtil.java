package app.wallpaper.live;

import android.app.Activity;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.video.studio.live.wallpaper.a.c.SuperWallPaperApplication;
import com.video.studio.live.wallpaper.wallpaper_lib.service.VideoWallPaperService;

/**
 * "Permission" to set the home screen here means that this app's live wallpaper is the active
 * one; requestPermission opens the system chooser for it, and the caller gets request code 153
 * back in onActivityResult.
 */
public class PermissionUtil {
    public static final int REQUEST_CODE = 153;

    public static boolean hasPermission() {
        Context context = SuperWallPaperApplication.getInstance();
        WallpaperInfo info = WallpaperManager.getInstance(context).getWallpaperInfo();
        return info != null && context.getPackageName().equals(info.getPackageName());
    }

    public static void requestPermission(Activity activity) {
        Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
        intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                new ComponentName(activity, VideoWallPaperService.class));
        try {
            activity.startActivityForResult(intent, REQUEST_CODE);
        } catch (ActivityNotFoundException e) {
            activity.startActivityForResult(new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER), REQUEST_CODE);
        }
    }
}
