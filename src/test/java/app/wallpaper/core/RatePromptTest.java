/*
 * Tests the rate prompt from three entry points: the home screen's start, the drawer's rate item,
 * and a direct call to RateDialogHelper.showRateDialog. config resets Remote Config to the app's
 * defaults XML and can override one key before any read. setRateCount writes the start counter
 * that the prompt reads from the "rate_prefs" preferences. The tests check four outcomes: five
 * stars start the store, fewer stars send no intent, the "rate_or_feedback" flag is set either
 * way, and the count, the draw and the rated flag decide whether the prompt shows.
 */
package app.wallpaper.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import app.livewallpaper.store.RateAppHelper;
import app.rate.dialog.RateDialog;
import app.wallpaper.live.RemoteConfig;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.video.studio.live.wallpaper.R;
import com.video.studio.live.wallpaper.a.d.b.Main2Activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class RatePromptTest {

    /** Loads the app's Remote Config defaults, then overrides one key (the stand-in fetches nothing). */
    @SuppressWarnings("unchecked")
    public static void config(String key, String value) throws Exception {
        // getInstance returns one instance for the whole process, so an override put here stays
        // for every later test unless it is reset.
        FirebaseRemoteConfig remote = FirebaseRemoteConfig.getInstance();
        remote.setDefaultsAsync(R.xml.remote_config_defaults);
        // RemoteConfig keeps the values it has already read; without this clear, a value read
        // before the defaults changed would still be returned.
        RemoteConfig.cache.clear();
        if (key != null) {
            // Reflection puts the override straight into the private defaults map. The tests rely
            // on reads falling back to this map, so no fetch or activation is needed.
            Field defaults = FirebaseRemoteConfig.class.getDeclaredField("defaults");
            defaults.setAccessible(true);
            ((Map<String, String>) defaults.get(remote)).put(key, value);
        }
    }

    /** The last dialog shown that holds the view id. */
    public static Dialog dialogWith(int id) {
        Dialog found = null;
        // Keeps the last match rather than the first. When several shown dialogs hold the id, the
        // newest one wins, and null comes back when none does.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.findViewById(id) != null) found = d;
        }
        return found;
    }

    /**
     * This is the Application Robolectric made for this test method, so preferences written
     * through it are the ones the code under test reads.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    private void setRateCount(int count) {
        // commit writes synchronously, so the count is stored before the activity or helper reads
        // it.
        app.getSharedPreferences("rate_prefs", 0).edit().putInt("rate_in_count", count).commit();
    }

    /**
     * Runs both before and after each test so every test starts from the plain defaults XML with
     * an empty cache.
     */
    @Before
    @After // the stand-in is a process singleton: leave no override to the next test
    public void defaults() throws Exception {
        config(null, null);
    }

    @Test
    public void homeShowsTheRatePromptOnItsSecondStartAndFiveStarsOpenTheStore() {
        // The count is 1 before this start. The test expects the prompt on this start, which its
        // name calls the second.
        setRateCount(1); // the defaults: rt_positon 2, rt_rate 100, rt_again_times 3
        Main2Activity activity = Robolectric.buildActivity(Main2Activity.class).setup().get();
        // Runs the work that setup posted to the main looper; the prompt appears there and not
        // during setup itself.
        shadowOf(Looper.getMainLooper()).idle();
        // the daily gift dialog may open over it: find the rate dialog among the shown ones
        Dialog dialog = dialogWith(R.id.txt_rate);
        assertTrue(dialog instanceof RateDialog && dialog.isShowing());
        assertTrue(activity.updateShowing);

        // Choosing five stars and then the rate button takes the store branch.
        dialog.findViewById(R.id.iv_star_5).performClick();
        dialog.findViewById(R.id.txt_rate).performClick();
        // getNextStartedActivity removes the intent it returns, so a later call sees only newer
        // starts.
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=" + app.getPackageName(), store.getDataString());
        // The dismissal and the reset of updateShowing happen in posted work, so the looper is
        // idled before they are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.updateShowing);
        assertTrue(app.getSharedPreferences("rate_prefs", 0).getBoolean("rate_or_feedback", false));
    }

    @Test
    public void fewerStarsSendFeedbackInsteadOfTheStore() {
        Main2Activity activity = Robolectric.buildActivity(Main2Activity.class).setup().get();
        // Opens the prompt from the drawer item, so the start count is not involved.
        activity.binding.leftDrawer.rateItem.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Three stars take the feedback branch: no activity is started, yet the same preference
        // flag is set.
        dialog.findViewById(R.id.iv_star_3).performClick();
        dialog.findViewById(R.id.txt_rate).performClick();

        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(dialog.isShowing());
        assertTrue(app.getSharedPreferences("rate_prefs", 0).getBoolean("rate_or_feedback", false));
    }

    @Test
    public void thePromptFollowsTheCountTheDrawAndTheRatedFlag() throws Exception {
        // A bare Activity lets the helper be called with no home screen around it.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // rt_rate 100 passes every draw; the counts that show are 2, then every rt_again_times + 1
        for (int count = 0; count <= 10; count++) {
            setRateCount(count);
            boolean shown = RateDialogHelper.showRateDialog(activity, null);
            // Worked through with rt_again_times 3: count 2 gives (2-2)%4 = 0 and the prompt
            // shows; counts 3 to 5 do not; 6 and 10 show again; 0 and 1 fail count >= 2.
            assertEquals("count " + count, count >= 2 && (count - 2) % 4 == 0, shown);
            // The shown prompt is dismissed so that the next round's latest dialog is its own.
            if (shown) ShadowDialog.getLatestDialog().dismiss();
        }
        setRateCount(2);
        for (int i = 0; i < 50; i++) { // the draw is 1..100 and passes when at most rt_rate
            assertTrue(RateDialogHelper.showRateDialog(activity, null));
            ShadowDialog.getLatestDialog().dismiss();
        }
        // With rt_rate 0, no draw from 1..100 can be at most 0, so the prompt stays hidden even at
        // count 2.
        config("rt_js", "{\"rt_rate\":0,\"rt_again_times\":3,\"rt_positon\":2}");
        assertFalse(RateDialogHelper.showRateDialog(activity, null));

        // Restores the defaults so that only the rated flag can be what hides the prompt next.
        config(null, null);
        RateAppHelper.markRated(activity);
        assertFalse(RateDialogHelper.showRateDialog(activity, null));
    }
}
