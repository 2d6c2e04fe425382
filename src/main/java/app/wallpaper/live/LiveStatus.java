/*
 * A plain mutable value: callers set the public fields directly, and isValid decides whether the
 * status can be shown.
 */
package app.wallpaper.live;

import android.text.TextUtils;

/**
 * What the home screen or the lock screen shows: the wallpaper type (0 scroll, 1 live video,
 * 3 static picture, 4 4D tiles, the codes of WallpaperInfo.getWallpaperType()), the file, the
 * effect name ("none" when no effect) and the 3D flag of the apply chooser. SettingsManager holds one for the
 * home screen and one for the lock screen.
 */
public class LiveStatus {
    /**
     * -1 means no type has been chosen yet, which isValid rejects.
     */
    public int type = -1;
    public String path;
    public String effect = "none";
    public boolean is3d;

    /** A status for the home screen; the caller fills in type and path. */
    public static LiveStatus createHomeStatus() {
        return new LiveStatus();
    }

    /** A status for the lock screen; the caller fills in type and path. */
    public static LiveStatus createLockStatus() {
        // Gives the same defaults as createHomeStatus.
        return new LiveStatus();
    }

    /** Ready to show: a known type and a file to show. */
    public boolean isValid() {
        // For example, type 1 with a null or empty path is not valid, and neither is the default
        // type -1 with a path.
        return type >= 0 && !TextUtils.isEmpty(path);
    }
}
