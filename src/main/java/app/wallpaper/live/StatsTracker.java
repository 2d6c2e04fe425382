package app.wallpaper.live;

import android.os.SystemClock;
import android.util.Log;

import b.e.a.b_2;
import b.e.b.a_2;

import java.util.Collections;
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
     * Sends the event, with empty params and both flags false, only when b_2.a() returns true;
     * otherwise it is dropped.
     */
    public static void logEvent(String str) {
        if (b_2.a()) {
            a_2.l().k(str, Collections.emptyMap(), false, false, System.currentTimeMillis(), SystemClock.elapsedRealtime());
        }
    }

    /**
     * Unlike logEvent, this forwards without checking b_2.a() first.
     */
    public static void logEventWithParams(String str, Map<String, String> map) {
        b_2.b(str, map);
    }
}
