/*
 * Thin static wrappers over the utilcode library, so callers need no Context or store names.
 * Strings, ints and booleans go to the default SPStaticUtils store, while longs go to the separate
 * "cache_time" store. That split means each store answers only for its own values.
 */
package b.b.b.n;

import android.content.Context;

import com.blankj.utilcode.util.EncodeUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.Utils;

/**
 * The app's small statics: the application context, a key-value store (the repositories keep a
 * response body and its fetch time under the request URL; the lists keep click counts and
 * flags), Base64, dp and the screen size.
 */
public class CacheUtils {

    /**
     * Returns the Application held by utilcode's Utils, so it works without an Activity.
     */
    public static Context getAppContext() {
        return Utils.getApp();
    }

    /**
     * Looks only in the default store; a key written only through putLong is not found here.
     */
    public static boolean contains(String key) {
        return SPStaticUtils.contains(key);
    }

    /** The stored long, or -1 when absent. Longs (the fetch times) have their own store, so a
     * URL key can hold both a body and its time. */
    public static long getLong(String key) {
        return SPUtils.getInstance("cache_time").getLong(key, -1L);
    }

    public static void putLong(String key, long value) {
        SPUtils.getInstance("cache_time").put(key, value);
    }

    /** The stored string, or null when absent. */
    public static String getString(String key) {
        return SPStaticUtils.getString(key, (String) null);
    }

    public static void putString(String key, String value) {
        SPStaticUtils.put(key, value);
    }

    /**
     * defValue comes back when the key is absent from the default store.
     */
    public static int getInt(String key, int defValue) {
        return SPStaticUtils.getInt(key, defValue);
    }

    public static void putInt(String key, int value) {
        SPStaticUtils.put(key, value);
    }

    public static void putBoolean(String key, boolean value) {
        SPStaticUtils.put(key, value);
    }

    /**
     * Converts Base64 text to raw bytes through EncodeUtils.
     */
    public static byte[] decode(String base64) {
        return EncodeUtils.base64Decode(base64);
    }

    /**
     * Scales by the current display density, e.g. 8 dp at density 2.75 gives 22 px.
     */
    public static int dpToPx(float dp) {
        return SizeUtils.dp2px(dp);
    }

    public static int getScreenWidth() {
        return ScreenUtils.getScreenWidth();
    }

    public static int getScreenHeight() {
        return ScreenUtils.getScreenHeight();
    }
}
