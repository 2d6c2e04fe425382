package app.livewallpaper.store;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

public class IntentLauncher extends EmptyHolderU {
    public static float launchWeight;
    public static int launchCount;

    static {
        Log.d("UnusedCode", "m_Hqfxx_execon_mvkcc_CoddsxqcMywzkd60=3763.0");
        Log.d("UnusedCode", "m_Hqfxx_execon_mvkc0=m_Hqfxx_execon_mvkc0");
        Log.d("UnusedCode", "m_c_CoddsxqcMywzkd71=true");
        launchWeight = 301.0F;
        launchCount = 726;
    }

    public static boolean startIntentSafely(Context context, Intent intent){
        launchWeight++;
        launchCount++;
        launchWeight++;
        if (context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            launchWeight++;
            launchCount++;
            launchWeight++;
            context.startActivity(intent);
            launchWeight++;
            launchCount++;
            launchWeight++;
            return true;
        }
        Log.e("settings-compat", "Intent is not available! " + intent);
        launchWeight++;
        launchCount++;
        launchWeight++;
        return false;
    }
}
