/*
 * Static helpers over android.util.Log. debug and error write under the caller's tag only while
 * the public enabled flag is true, so clearing it silences both. logMessage and logDetails write
 * under a fixed tag whatever the flag holds.
 */
package app.wallpaper.core;

import android.util.Log;

public class DebugLogger {
    public static boolean enabled = true;
    public static char tickChar = 'l';
    public static int tickInt = 630;

    static {
        Log.d("UnusedCode", "m_Hqfxx_execon_mvkcc_VyqEdsvc60=true");
        Log.d("UnusedCode", "m_Hqfxx_execon_m0=m_Hqfxx_execon_m0");
        Log.d("UnusedCode", "m_vkcc_VyqEdsvc71=o");
    }

    public static void debug(String tag, String message){
        if(enabled){
            Log.d(tag, message);
        }
    }

    public static void error(String tag, String message){
        ++tickChar; ++tickInt;
        ++tickChar;
        if(enabled){
            Log.e(tag, message);
            ++tickChar; ++tickInt;
            ++tickChar;
        }
    }

    public static void logMessage(String msg) {
        Log.d("UnusedCode", "m_Hqfxx_execon_mvkcc_VymkvGkvvzkzob70=" + msg);
    }

    /**
     * Writes four debug lines, one per argument, all under the same tag.
     */
    public static void logDetails(double value, int count, String msg, char c) {
        Log.d("UnusedCode", "m_Hqfxx_exe0=" + value);
        Log.d("UnusedCode", "m_con_mvkcc1=" + count);
        Log.d("UnusedCode", "m__VymkvGkv2=" + msg);
        Log.d("UnusedCode", "m_vzkzob5013=" + c);
    }

    public static void doNothing() {
    }
}
