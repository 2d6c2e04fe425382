/*
 * hasPermission and requestPermission both go through homeService, which picks the service class
 * from the current home LiveStatus. That way the check and the request always name the same
 * service, and the result of the request returns with REQUEST_CODE.
 */
package app.wallpaper.live;

import android.app.Activity;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import app.livewallpaper.store.SettingsManager;

import com.video.studio.live.wallpaper.a.ScreenStaticPicWallService;
import com.video.studio.live.wallpaper.a.c.SuperWallPaperApplication;
import com.video.studio.live.wallpaper.wallpaper_lib.service.VideoWallPaperService;

/**
 * "Permission" to set the home screen here means that this app's live wallpaper for the home
 * status is the active one; requestPermission opens the system chooser for it, and the caller
 * gets request code 153 back in onActivityResult.
 */
public class PermissionUtil {
    public static final int REQUEST_CODE = 153;

    public static boolean hasPermission() {
        Context context = SuperWallPaperApplication.getInstance();
        WallpaperInfo info = WallpaperManager.getInstance(context).getWallpaperInfo();
        // getServiceName and Class.getName both give fully qualified names. When the home status
        // moves between type 3 and another type, the other service is expected, so this returns
        // false until the user applies that service.
        return info != null && info.getServiceName().equals(homeService().getName());
    }

    /** The service that shows the home status: a static picture (type 3) has its own. */
    public static Class<?> homeService() {
        LiveStatus home = SettingsManager.getInstance(SuperWallPaperApplication.getInstance()).liveItem.getValue();
        // A null home status falls back to the video service.
        return home != null && home.type == 3 ? ScreenStaticPicWallService.class : VideoWallPaperService.class;
    }

    public static void requestPermission(Activity activity) {
        Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
        intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                new ComponentName(activity, homeService()));
        try {
            // The intent names this app's service so that the system screen opens on it.
            activity.startActivityForResult(intent, REQUEST_CODE);
        } catch (ActivityNotFoundException e) {
            // Devices without that screen get the general live wallpaper list, which names no
            // service. The caller still gets REQUEST_CODE back.
            activity.startActivityForResult(new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER), REQUEST_CODE);
        }
    }
}
