/*
 * Checks NativeAdManager when ad units fail. The shadow records the listener passed to each
 * AdLoader.Builder, so the test can count requests and call onAdFailedToLoad as the SDK would.
 * Every test starts from a new manager built after initServices and initAdUnits. Loading moves to
 * the next unit on a timeout or on a failure. A show with no loaded ad returns false and starts a
 * load, and a ready ad still opens even when a unit fails during the show.
 */
package app.nativeads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.internal.ads.zzaer;
import com.google.android.gms.internal.ads.zzaes;
import com.video.studio.live.wallpaper.a.c.SuperWallPaperApplication;
import com.video.studio.live.wallpaper.a.d.b.AdNativeActivity;

import app.wallpaper.core.NativeAdController;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Native ads when units fail to load: the show says "no ad", the load chain moves from unit to unit, and a ready ad still opens. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = NativeAdNoFillTest.ShadowAdLoaderBuilder.class)
public class NativeAdNoFillTest {

    /** Keeps the listener that the manager hands to each ad request, as the SDK would call it. */
    @Implements(AdLoader.Builder.class)
    public static class ShadowAdLoaderBuilder {
        static final List<AdListener> listeners = new ArrayList<>();
        @RealObject AdLoader.Builder real;

        @Implementation
        protected AdLoader.Builder withAdListener(AdListener listener) {
            listeners.add(listener);
            // Returns the real builder so the manager's builder chain continues unchanged.
            return real;
        }
    }

    private NativeAdManager manager;

    @Before
    public void appStarted() {
        ShadowAdLoaderBuilder.listeners.clear();
        // Clearing the singleton lets getInstance build a manager over the ad units set up just
        // below. initServices runs before initAdUnits.
        NativeAdManager.instance = null;
        SuperWallPaperApplication app = (SuperWallPaperApplication) RuntimeEnvironment.getApplication();
        app.initServices();
        app.initAdUnits();
        manager = NativeAdManager.getInstance();
    }

    @Test
    public void withNoAdLoadedTheShowReportsNoAdAndAsksForOne() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Marks the first unit idle, so its pending flag after the show proves the show started a
        // request.
        manager.adKeys.get(0).pending = false;

        assertFalse(manager.showAd(activity, "test"));
        // Two seconds let any delayed dialog or activity start appear before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(manager.adKeys.get(0).pending);
    }

    @Test
    public void aFailureAfterATimeoutStillMovesOnToTheNextUnit() {
        manager.adKeys = new ArrayList<>(Arrays.asList(new NativeAdController("unit-0", null),
                new NativeAdController("unit-1", null), new NativeAdController("unit-2", null)));
        ShadowAdLoaderBuilder.listeners.clear();
        // Starts the chain at unit 0 of the three controllers just set.
        manager.loadAt(0);
        // unit 0 neither loads nor fails in time: unit 1 is asked
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(manager.timeoutSeconds));
        // Two recorded listeners mean two requests, one for unit 0 and one for unit 1.
        assertEquals(2, ShadowAdLoaderBuilder.listeners.size());
        assertTrue(manager.adKeys.get(1).pending);

        // A failure reported for unit 1 moves to unit 2 at once, with no timeout needed.
        ShadowAdLoaderBuilder.listeners.get(1).onAdFailedToLoad(3);
        assertTrue(manager.adKeys.get(2).pending);
        assertEquals(3, ShadowAdLoaderBuilder.listeners.size());
    }

    @Test
    public void aUnitFailingWhileAShowWaitsStillOpensTheReadyAd() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // the SDK's own native ad over a delegate that answers nothing stands for a loaded ad
        manager.currentAd.nativeAd = new zzaes((zzaer) Proxy.newProxyInstance(zzaer.class.getClassLoader(),
                new Class<?>[] {zzaer.class}, (proxy, method, args) -> null));
        // The ad is marked allowed with a current lastShownTime before loading starts.
        manager.currentAd.setAllowed(true);
        manager.currentAd.lastShownTime = System.currentTimeMillis();
        ShadowAdLoaderBuilder.listeners.clear();
        manager.loadAt(0);

        // The show is accepted. The unit failure that follows must not cancel it.
        assertTrue(manager.showAd(activity, "test"));
        ShadowAdLoaderBuilder.listeners.get(0).onAdFailedToLoad(3);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // After two seconds, the waiting dialog is closed and AdNativeActivity has been started.
        assertEquals(AdNativeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
