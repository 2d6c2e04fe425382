/*
 * Checks the lock screen in two parts, both starting from lockedApp. The first stores a lock item,
 * rebuilds the app's singletons as a new process would, and expects a screen-off broadcast to
 * start LockWallpaperActivity in a new task, but nothing once the lock switch is off. The second
 * opens that activity with no lock wallpaper set and drives its slider with synthetic touches:
 * half the dismiss distance must not finish it, and one pixel past it must.
 */
package com.video.studio.live.wallpaper.a.d.b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.video.studio.live.wallpaper.a.c.LockerSliderView;
import com.video.studio.live.wallpaper.a.c.SuperWallPaperApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.livewallpaper.store.SettingsManager;
import app.wallpaper.live.LiveStatus;

/** The lock screen: opened on screen-off while the lock switch is on, closed by a long enough slide. */
@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {

    /**
     * Clears the receiver and settings singletons so initServices builds them again from stored
     * preferences, puts the keyguard in restricted input mode, then idles the main looper so work
     * posted during init runs before the test goes on.
     */
    private static SuperWallPaperApplication lockedApp() {
        SuperWallPaperApplication app = (SuperWallPaperApplication) RuntimeEnvironment.getApplication();
        LockerScreenReceiver.instance = null;
        SettingsManager.instance = null;
        shadowOf((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).setinRestrictedInputMode(true);
        app.initServices();
        shadowOf(Looper.getMainLooper()).idle();
        return app;
    }

    @Test
    public void screenOffOpensTheLockScreenOnlyWhileTheSwitchIsOn() {
        // Type 3 with a file path is the static lock item; it is stored through a fresh
        // SettingsManager before lockedApp drops the singletons again.
        LiveStatus lock = LiveStatus.createLockStatus();
        lock.type = 3;
        lock.path = "/sdcard/lock.png";
        SettingsManager.instance = null;
        SettingsManager.getInstance(RuntimeEnvironment.getApplication()).applyWallpaperItem(lock);
        // A new process: the lock item comes back from the preferences.
        SuperWallPaperApplication app = lockedApp();
        SettingsManager settings = SettingsManager.getInstance(app);

        // The broadcast goes through the application, and idling the main looper delivers it to
        // the receiver that initServices registered.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(LockWallpaperActivity.class.getName(), started.getComponent().getClassName());
        // The activity is started from the application, so it must carry FLAG_ACTIVITY_NEW_TASK.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        settings.setLiveLockEnabled(false);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        // With the switch off no activity is started, so the shadow has nothing queued and returns
        // null.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aShortSlideSpringsBackALongOneUnlocksAndNoLockWallpaperIsNeeded() {
        lockedApp();
        ActivityController<LockWallpaperActivity> controller = Robolectric.buildActivity(LockWallpaperActivity.class).setup();
        LockWallpaperActivity activity = controller.get();
        LockerSliderView slider = activity.binding.lockerSlider;

        // Half the dismiss distance stays below the threshold, so the slider springs back;
        // dismissDistance + 1 below is just past it.
        slide(slider, slider.dismissDistance / 2);
        assertFalse(activity.isFinishing());
        slide(slider, slider.dismissDistance + 1);
        assertTrue(activity.isFinishing());
        // The controller is taken through pause, stop and destroy so the activity is torn down
        // before the next test.
        controller.pause().stop().destroy();
    }

    /**
     * Sends one down, move and up sequence at x 100 starting from y 1500, 10 ms apart; the move is
     * halfway and the up ends distance pixels higher, so the slide is upward. For distance 200 the
     * y values are 1500, 1400 and 1300.
     */
    private static void slide(LockerSliderView slider, float distance) {
        long t = SystemClock.uptimeMillis();
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 1500, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 1500 - distance / 2, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 100, 1500 - distance, 0));
    }
}
