/*
 * Static helpers that write each argument to the debug log under the tag "UnusedCode", one line
 * per argument with a fixed prefix.
 */
package app.nativeads;

import android.util.Log;

public class UnusedCodeLogger {
    public static void logFlag(boolean flag) {
        Log.d("UnusedCode", "m_Hqfxx_execon_mvkcc_Zvkivscd50=" + flag);
    }

    public static void logTextAndChar(String text, char character) {
        Log.d("UnusedCode", "m_Hqfxx_execon_m0=" + text);
        Log.d("UnusedCode", "m_vkcc_Zvkivscd61=" + character);
    }

    /**
     * Writes three log lines in argument order.
     */
    public static void logValues(boolean flag, double value, String text) {
        Log.d("UnusedCode", "m_Hqfxx_exec0=" + flag);
        Log.d("UnusedCode", "m_on_mvkcc_Z1=" + value);
        Log.d("UnusedCode", "m_vkivscd7012=" + text);
    }
}
