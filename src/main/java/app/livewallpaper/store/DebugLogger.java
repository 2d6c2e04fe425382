package app.livewallpaper.store;

import android.util.Log;

public class DebugLogger {
    public static void logFlag(boolean flag){
        Log.d("UnusedCode","m_Hqfxx_execon_mvkcc_BowydoVsfoGkvvZkzobBozycsdybi50="+flag);
    }

    public static void logCharacter(String name, char value) {
        Log.d("UnusedCode", "m_Hqfxx_execon_mvkcc_Bowydo0="+name);
        Log.d("UnusedCode", "m_VsfoGkvvZkzobBozycsdybi601="+value);
    }

    public static void logMetrics(String name, float weight, int height) {
        Log.d("UnusedCode", "m_Hqfxx_execon_mvkc0="+name);
        Log.d("UnusedCode", "m_c_BowydoVsfoGkvvZ1="+weight);
        Log.d("UnusedCode", "m_kzobBozycsdybi7012="+height);
    }
}
