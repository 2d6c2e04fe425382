package app.wallpaper.live;

import android.util.Log;

import com.flurry.android.FlurryAgent;

import java.util.Map;

public class StatsTracker extends BaseStats {
    static {
        Log.d("UnusedCode", "m_Hqfxx_exe0=1196.0");
        Log.d("UnusedCode", "m_con_mvkcc1=1200");
        Log.d("UnusedCode", "m__PvebbiKq2=k");
        Log.d("UnusedCode", "m_oxdEdsvc53=1140");
        Log.d("UnusedCode", "m_Hqfxx_execon_mvkcc_PvebbiKqoxdEdsvc70=3913.0");
    }

    /**
     * Sends the event without params; Flurry drops it while its session is not set up.
     */
    public static void logEvent(String str) {
        FlurryAgent.logEvent(str);
    }

    public static void logEventWithParams(String str, Map<String, String> map) {
        FlurryAgent.logEvent(str, map);
    }
}
