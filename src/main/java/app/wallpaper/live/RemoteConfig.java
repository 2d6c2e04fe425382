/*
 * Every read goes through getJson, which returns the parsed object from cache or parses the
 * current Remote Config string on a miss. The typed getters never throw: a null object, a missing
 * field or a value fastjson cannot convert gives false, 0 or 0L.
 */
package app.wallpaper.live;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Reads the Remote Config values. Most keys hold a JSON object ("as_js", "rt_js", "nast_js"...):
 * the two-argument calls parse it once with fastjson, keep it in cache, and read one field. The
 * one-argument calls read the ad-style flags of "adst_js" (download_st, Themeuse_st, click_st,
 * back_st, no_reward_st). A missing key or field reads as false or 0.
 */
public class RemoteConfig {
    /** Parsed objects by key; cleared when a fetch has been activated. */
    public static final Map<String, JSONObject> cache = new ConcurrentHashMap<>();

    /** The JSON object stored under key, or null when it is absent or not an object. */
    public static JSONObject getJson(String key) {
        JSONObject object = cache.get(key);
        if (object == null) {
            try {
                object = JSON.parseObject(FirebaseRemoteConfig.getInstance().getString(key));
            } catch (Exception e) {
                // A string that does not parse to a JSON object gives null, which is not cached,
                // so it is parsed again on the next call.
                object = null;
            }
            if (object != null) {
                // Only successful parses are kept, so a later change to the Remote Config string
                // is seen only after the cache is cleared.
                cache.put(key, object);
            }
        }
        return object;
    }

    public static boolean getBoolean(String key, String field) {
        JSONObject object = getJson(key);
        try {
            return object != null && object.getBooleanValue(field);
        } catch (Exception e) {
            return false;
        }
    }

    public static int getInt(String key, String field) {
        JSONObject object = getJson(key);
        try {
            // For example, the object {"n":3} gives 3 for field n and 0 for any other field. A
            // value that cannot be read as a number throws and is read as 0.
            return object == null ? 0 : object.getIntValue(field);
        } catch (Exception e) {
            return 0;
        }
    }

    public static long getLong(String key, String field) {
        JSONObject object = getJson(key);
        try {
            return object == null ? 0L : object.getLongValue(field);
        } catch (Exception e) {
            return 0L;
        }
    }

    /** One of the "adst_js" flags. */
    public static boolean getBoolean(String flag) {
        // getBoolean("click_st") is the same as getBoolean("adst_js", "click_st").
        return getBoolean("adst_js", flag);
    }
}
