/*
 * Checks InterstitialAdManager when no interstitial loads, and the interval it keeps after a show.
 * Each test starts from a new manager built after initServices and initAdGroups. A refusal caused
 * by the interval is detected by a "show_Interval" message under the log tag "Admob_Native". Only
 * the last test applies the shadow that reports the ad as loaded.
 */
package app.rate.dialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.google.android.gms.ads.InterstitialAd;
import com.video.studio.live.wallpaper.a.c.SuperWallPaperApplication;

import app.ads.callback.ActionCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

/** Interstitials when none ever loads, and the interval kept after one was shown. */
@RunWith(RobolectricTestRunner.class)
public class InterstitialAdNoFillTest {

    /** An interstitial that has loaded. */
    @Implements(InterstitialAd.class)
    public static class ShadowLoadedInterstitial {
        @Implementation
        protected boolean isLoaded() {
            return true;
        }
    }

    private InterstitialAdManager manager;
    private Activity activity;
    /**
     * A one-element array lets the anonymous callback record that it ran.
     */
    private final boolean[] closed = {false};
    private final ActionCallback afterAd = new ActionCallback() {
        @Override
        public void onComplete() {
            closed[0] = true;
        }
    };

    @Before
    public void appStarted() {
        // Clearing the singleton makes getInstance build a manager over the ad groups set up just
        // below.
        InterstitialAdManager.instance = null;
        SuperWallPaperApplication app = (SuperWallPaperApplication) RuntimeEnvironment.getApplication();
        app.initServices();
        app.initAdGroups();
        manager = InterstitialAdManager.getInstance();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void withNoAdLoadedTheShowReportsNoAdSoTheCallerGoesOn() {
        // false tells the caller to continue itself, so the callback must not run.
        assertFalse(manager.showInterstitial(activity, afterAd, "test"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(closed[0]);
        // No interval log means the refusal came from the missing ad, not from the interval.
        assertFalse(intervalRefused());
    }

    @Test
    public void aClosedAdKeepsTheIntervalBeforeTheNextShow() {
        // the SDK calls the listener that the show set when the user closes the ad
        new DismissListener(manager, afterAd).onAdClosed();
        assertTrue(closed[0]);

        // Right after a close, a show is refused because of the interval.
        assertFalse(manager.showInterstitial(activity, afterAd, "test"));
        assertTrue(intervalRefused());
    }

    @Test
    @Config(shadows = ShadowLoadedInterstitial.class)
    public void aShowRightAfterAnAcceptedShowIsRefused() {
        assertTrue(manager.showInterstitial(activity, afterAd, "test"));
        // The accepted show starts the interval, so an immediate second show is refused.
        assertFalse(manager.showInterstitial(activity, afterAd, "test"));
        assertTrue(intervalRefused());
    }

    private static boolean intervalRefused() {
        // Reads the log lines Robolectric captured for the tag and looks for the interval message.
        return ShadowLog.getLogsForTag("Admob_Native").stream().anyMatch(l -> "show_Interval".equals(l.msg));
    }
}
