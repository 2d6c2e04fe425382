/*
 * Nothing here changes enabled, so any value it carries comes from callers. The static initializer
 * runs once per process, when the class is first initialized, before any instance exists.
 */
package app.wallpaper.core;

import android.util.Log;

/**
 * Holds only an instance flag, enabled, which defaults to false. Loading the class writes fixed
 * lines under the UnusedCode tag.
 */
public class MaterialState {
    public boolean enabled;

    static {
        Log.d("UnusedCode", "m_Hqfxx_execon_mvkcc_W0=c");
        Log.d("UnusedCode", "m_kdobskvCdkdoRyvnob501=e");
        Log.d("UnusedCode", "m_Hqfxx_execon_0=b");
        Log.d("UnusedCode", "m_mvkcc_Wkdobsk1=s");
        Log.d("UnusedCode", "m_vCdkdoRyvnob62=k");
        Log.d("UnusedCode", "m_Hqfxx_exec0=true");
        Log.d("UnusedCode", "m_on_mvkcc_W1=true");
        Log.d("UnusedCode", "m_kdobskvCdk2=1284");
        Log.d("UnusedCode", "m_doRyvnob703=n");
    }
}
