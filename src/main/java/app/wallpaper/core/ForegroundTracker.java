/*
 * Watches activity starts and stops to tell listeners when the app goes to the background and
 * comes back. onActivityStopped counts started activities down and, once none remain, marks the
 * app as in the background and notifies listeners. While the app is in that state,
 * onActivityStarted confirms a real return before notifying with the started activity: this
 * process must have foreground importance and the screen must be on and unlocked. Only the start
 * and stop callbacks do any work.
 */
package app.wallpaper.core;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.KeyguardManager;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ForegroundTracker implements Application.ActivityLifecycleCallbacks {
    /**
     * A copy-on-write list lets listeners be added or removed while a notification loop is
     * iterating, without disturbing that loop.
     */
    public List<ForegroundListener> listeners = new CopyOnWriteArrayList<>();
    public int startedCount = 0;
    /**
     * Starts true, so activity starts after launch send no onForeground; only a prior background
     * transition enables the check.
     */
    public boolean inForeground = true;
    public static ForegroundTracker instance;

    static {
        Log.d("UnusedCode", "m_Hqfxx_execon_mvkcc_P0=2318.0");
        Log.d("UnusedCode", "m_yboqbyexnMkvvlkmuc501=h");
        Log.d("UnusedCode", "m_Hqfxx_execon_0=b");
        Log.d("UnusedCode", "m_mvkcc_Pyboqby1=1622.0");
        Log.d("UnusedCode", "m_exnMkvvlkmuc62=m");
        Log.d("UnusedCode", "m_Hqfxx_exec0=true");
        Log.d("UnusedCode", "m_on_mvkcc_P1=m_on_mvkcc_P1");
        Log.d("UnusedCode", "m_yboqbyexnM2=m_yboqbyexnM2");
        Log.d("UnusedCode", "m_kvvlkmuc703=true");
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        ++this.startedCount;
        // The count has already gone up. If the check below fails, inForeground stays false and
        // the next start tries again.
        if (!this.inForeground) {
            boolean foreground = false;
            try {
                ActivityManager activityManager = (ActivityManager)activity.getSystemService("activity");
                KeyguardManager keyguardManager = (KeyguardManager)activity.getSystemService("keyguard");
                if (activityManager != null && keyguardManager != null) {
                    List<ActivityManager.RunningAppProcessInfo> processInfos = activityManager.getRunningAppProcesses();
                    if (processInfos != null) {
                        Iterator<ActivityManager.RunningAppProcessInfo> it = processInfos.iterator();
                        while (it.hasNext()) {
                            ActivityManager.RunningAppProcessInfo proc = it.next();
                            // Only this process's entry is examined, and the loop stops at it
                            // whether or not it qualifies.
                            if (android.os.Process.myPid() == proc.pid) {
                                // All three conditions are needed, so an activity started behind
                                // the lock screen does not count as a return to the foreground.
                                if (proc.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && !keyguardManager.inKeyguardRestrictedInputMode()) {
                                    PowerManager powerManager = (PowerManager)activity.getSystemService("power");
                                    if (powerManager != null && powerManager.isScreenOn()) {
                                        foreground = true;
                                    }
                                }
                                break;
                            }
                        }
                    }
                }
            }
            catch (Throwable tr) {
                // A failed check counts as not in the foreground
            }
            if (foreground) {
                this.inForeground = true;
                for (ForegroundListener listener : this.listeners) {
                    listener.onForeground(activity);
                }
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        --this.startedCount;
        // With other activities still started the method returns early. At zero or below,
        // listeners hear onBackground, and each further stop there notifies them again.
        if (this.startedCount <= 0) {
            // no-op
        } else {
            return;
        }
        this.inForeground = false;
        for (ForegroundListener listener : this.listeners) {
            listener.onBackground();
        }
    }

    public interface ForegroundListener {
        void onForeground(Activity activity);

        void onBackground();
    }
}
