/*
 * Opens the prefs file in private mode on every call; Android caches the instance per name, so
 * repeated calls reuse it.
 */
package app.wallpaper.ads.core.common;

import android.content.Context;

/**
 * Reads one string from a named SharedPreferences file.
 */
public class PreferenceUtils {

    /** The value under key in the prefs file name, or null when it was never written. */
    public static String getString(Context context, String name, String key) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE).getString(key, null);
    }
}
