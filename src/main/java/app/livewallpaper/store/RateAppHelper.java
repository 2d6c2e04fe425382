package app.livewallpaper.store;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

public class RateAppHelper extends BaseHelper{
    static {
        Log.d("UnusedCode", "m_Hqfxx_ex0=o");
        Log.d("UnusedCode", "m_econ_mvk1=true");
        Log.d("UnusedCode", "m_cc_BkdoE2=m_cc_BkdoE2");
        Log.d("UnusedCode", "m_dsvc50123=true");
        Log.d("UnusedCode", "m_Hqfxx_execon_mvkcc_BkdoEdsvc70=" + "m_Hqfxx_execon_mvkcc_BkdoEdsvc70");
    }
    static public String prefsName = "rate_prefs";
    static public String rateOrFeedbackKey = "rate_or_feedback";
    static public String rateCountKey = "rate_in_count";

    public static char callCount = 't';
    public static String getRateJsConfig() {
        callCount++;
        return FirebaseRemoteConfig.getInstance().getString("rt_js");
    }

    public static int getRateCount(Context context) {
        callCount++;
        SharedPreferences sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        callCount++;
        return sp.getInt(rateCountKey, 0);
    }

    public static int getRatePosition(Context context){
        int position = 0;
        try {
            String js = getRateJsConfig(); //配置参数
            JSONObject jb = JSONObject.parseObject(js);
            position = jb.getIntValue("rt_positon");
        } catch (Exception e){
            //do nothing
        }
        return position;
    }

    public static void incrementRateCount(Context context) {
        int rateCount = getRateCount(context) + 1;
        SharedPreferences sp = context.getSharedPreferences(prefsName,Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(rateCountKey, rateCount);
        editor.commit();
    }

    public static void markRated(Context context) {
        callCount++;
        SharedPreferences sp = context.getSharedPreferences(prefsName,Context.MODE_PRIVATE);
        callCount++;
        SharedPreferences.Editor editor = sp.edit();
        callCount++;
        editor.putBoolean(rateOrFeedbackKey, true);
        callCount++;
        editor.commit();
        callCount++;
    }
}
