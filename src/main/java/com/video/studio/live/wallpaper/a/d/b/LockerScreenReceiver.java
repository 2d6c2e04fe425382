/*
 * Lazily created singleton that holds two broadcast receivers and fans system events out to
 * listener lists. ScreenReceiver forwards screen-off and screen-on to every ScreenStateListener.
 * HomeKeyEventBroadcastReceiver forwards the "homekey" and "recentapps" reasons of a
 * close-system-dialogs broadcast to every HomeKeyListener. Both receivers are inner classes, so
 * they read the lists of the instance that created them, and listeners are called in list order.
 */
package com.video.studio.live.wallpaper.a.d.b;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LockerScreenReceiver {
    static {
        Log.d("UnusedCode", "m_Hqfxx_execon_mvkcc_VymuobCmbooxBomosfob60=" + true);
    }

    public static String tag = LockerScreenReceiver.class.getSimpleName();

    static {
        Log.d("UnusedCode", "m_Hqfxx_execon_mvkcc_V0=2324.0");
        Log.d("UnusedCode", "m_ymuobCmbooxBomosfob71=true");
    }

    public ScreenReceiver screenReceiver;
    public HomeKeyEventBroadcastReceiver homeKeyReceiver;
    /**
     * These are plain ArrayLists iterated during delivery. A listener that adds or removes
     * listeners inside its callback makes the iterator throw ConcurrentModificationException.
     */
    public List<ScreenStateListener> screenListeners = new ArrayList<ScreenStateListener>();
    public List<HomeKeyListener> homeKeyListeners = new ArrayList<HomeKeyListener>();
    public static volatile LockerScreenReceiver instance;

    /**
     * Double-checked locking: the volatile field lets the unlocked first check see a fully built
     * instance. The second check inside the lock stops two threads from each creating one.
     */
    public static LockerScreenReceiver getInstance() {
        if (instance == null) {
            synchronized (LockerScreenReceiver.class) {
                if (instance == null)
                    instance = new LockerScreenReceiver();
            }
        }
        return instance;
    }

    public class ScreenReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Any other action is ignored, and each listener receives the context the broadcast
            // arrived with.
            if ("android.intent.action.SCREEN_OFF".equals(action)) {
                Iterator<LockerScreenReceiver.ScreenStateListener> iterator = LockerScreenReceiver.this.screenListeners.iterator();
                while (iterator.hasNext()) {
                    LockerScreenReceiver.ScreenStateListener listener = iterator.next();
                    listener.onScreenOff(context);
                }
            } else if ("android.intent.action.SCREEN_ON".equals(action)) {
                Iterator<LockerScreenReceiver.ScreenStateListener> iterator = LockerScreenReceiver.this.screenListeners.iterator();
                while (iterator.hasNext()) {
                    LockerScreenReceiver.ScreenStateListener listener = iterator.next();
                    listener.onScreenOn(context);
                }
            }
        }
    }

    public class HomeKeyEventBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("android.intent.action.CLOSE_SYSTEM_DIALOGS")) {
                String reason = intent.getStringExtra("reason");
                // A missing reason extra, or any reason other than these two, is ignored.
                if (reason != null) {
                    if (reason.equals("homekey")) {
                        Iterator<LockerScreenReceiver.HomeKeyListener> iterator = LockerScreenReceiver.this.homeKeyListeners.iterator();
                        while (iterator.hasNext()) {
                            LockerScreenReceiver.HomeKeyListener listener = iterator.next();
                            listener.onHomeKeyPressed();
                        }
                    } else if (reason.equals("recentapps")) {
                        Iterator<LockerScreenReceiver.HomeKeyListener> iterator = LockerScreenReceiver.this.homeKeyListeners.iterator();
                        while (iterator.hasNext()) {
                            LockerScreenReceiver.HomeKeyListener listener = iterator.next();
                            listener.onRecentAppsPressed();
                        }
                    }
                }
            }
        }
    }

    public interface ScreenStateListener {
        void onScreenOn(Context context);

        void onScreenOff(Context context);
    }

    public interface HomeKeyListener {
        void onHomeKeyPressed();

        void onRecentAppsPressed();
    }

}
