package app.wallpaper.core;

import android.util.Log;

/**
 * Every method writes only to the debug log under the "UnusedCode" tag.
 */
public class DebugLogger2 {

    public static void logMessage(String msg) {
        Log.d("UnusedCode", "m_Hqfxx_execon_mvkcc_VymkvGkvvzkzob70=" + msg);
    }

    public static void logDetails(double value, int count, String msg, char c) {
        Log.d("UnusedCode", "m_Hqfxx_exe0=" + value);
        Log.d("UnusedCode", "m_con_mvkcc1=" + count);
        Log.d("UnusedCode", "m__VymkvGkv2=" + msg);
        Log.d("UnusedCode", "m_vzkzob5013=" + c);
    }

    public static void doNothing() {
    }
}
