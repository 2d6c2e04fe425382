/*
 * Tests the two ad gates when no ad ever loads. Before each test, the app's service, ad group and
 * ad unit setup runs and the looper is idled. Pressing back asks for the back ad and then closes
 * the screen with no dialog or new activity. Returning to the front asks AppOpenManager for an ad,
 * logs that none can be shown, starts a load, and leaves the screen resumed.
 */
package com.video.studio.live.wallpaper.a.c;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.nativeads.NativeAdManager;
import app.wallpaper.live.AppOpenManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

/** The back ad and the app-open ad when no ad ever loads: the user goes on. */
@RunWith(RobolectricTestRunner.class)
public class AdGateNoFillTest {

    @Before
    public void appStarted() {
        SuperWallPaperApplication app = (SuperWallPaperApplication) RuntimeEnvironment.getApplication();
        // Runs the app's init steps directly, in this order, and then idles so any work they
        // posted completes.
        app.initServices();
        app.initAdGroups();
        app.initAdUnits();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void backWithNoAdReadyClosesTheScreen() {
        StaticFavoritesActivity screen = Robolectric.buildActivity(StaticFavoritesActivity.class).setup().get();
        // Set to 0 so that a positive value after the tap shows the back ad was asked for.
        NativeAdManager.getInstance().lastShowTime = 0;
        screen.binding.topBar.backButton.performClick();
        // Advances the looper's clock by two seconds so that delayed callbacks after the tap run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // the back ad was asked for, and with none ready the screen closes
        assertTrue(NativeAdManager.getInstance().lastShowTime > 0);
        assertTrue(screen.isFinishing());
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void returningToTheAppWithNoAppOpenAdAsksForOneAndStaysOnTheScreen() {
        ActivityController<StaticFavoritesActivity> screen = Robolectric.buildActivity(StaticFavoritesActivity.class).setup();
        // Pausing and stopping puts the screen in the background before it returns.
        screen.pause().stop();
        // Set to 0 before the return.
        AppOpenManager.lastShowTime = 0;
        // what the foreground tracker's listener sets when the app comes back to the front
        SuperWallPaperApplication.activityShown = true;
        screen.start().resume();

        // Robolectric's ShadowLog captures log calls, so the "Can not show ad." line can be
        // checked by tag.
        assertTrue(ShadowLog.getLogsForTag("AppOpenManager").stream().anyMatch(l -> "Can not show ad.".equals(l.msg)));
        // With no ad to show, the manager has started loading one.
        assertTrue(SuperWallPaperApplication.appOpenManager.isLoadingAd);
        assertFalse(AppOpenManager.isShowingAd);
        assertTrue(screen.get().resumed);
        assertFalse(screen.get().isFinishing());
    }
}
