/*
 * Checks whether the Firebase Remote Config value adst_js parses as a JSON object. isConfigValid
 * returns true when parsing and the four key reads run without throwing, and false on any
 * exception.
 */
package app.wallpaper.core;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

public class AdConfigParser extends ConfigParserBase {
    static {
        Log.d("UnusedCode", "m_Hqfxx_ex0=o");
        Log.d("UnusedCode", "m_econ_mvk1=true");
        Log.d("UnusedCode", "m_cc_Xkdsf2=b");
        Log.d("UnusedCode", "m_oEdsv5013=918");
        Log.d("UnusedCode", "m_Hqfxx_execon_mvkcc_XkdsfoEdsv70=3318");
    }

    public static boolean isConfigValid(Context context) {
        boolean result;
        try {
            String content = FirebaseRemoteConfig.getInstance().getString("adst_js");
            JSONObject adBehaviorConfig = JSON.parseObject(content);

            // Reading the keys fails if the config did not parse to an object
            adBehaviorConfig.getString("download_st");
            adBehaviorConfig.getString("Themeuse_st");
            adBehaviorConfig.getString("click_st");
            adBehaviorConfig.getString("back_st");
            // Reaching this line does not mean the keys exist, since getString on a missing key
            // returns null rather than throwing.
            result = true;
        } catch (Exception e) {
            result = false;
        }
        return result;
    }
}
