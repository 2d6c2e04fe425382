/*
 * Checks the overlay-permission dialog on the home screen. Each test begins with no config
 * overrides and overlays denied. A user press that turns the lock-screen switch on opens the
 * dialog, whose require button starts the overlay settings for this package. After a successful
 * apply, the check runs when no rate prompt takes its place. No dialog appears when the lock
 * screen is off or overlays are allowed.
 */
package app.rate.dialog;

import static app.wallpaper.core.RatePromptTest.config;
import static app.wallpaper.core.RatePromptTest.dialogWith;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.video.studio.live.wallpaper.R;
import com.video.studio.live.wallpaper.a.d.b.Main2Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;

@RunWith(RobolectricTestRunner.class)
public class OverlayPermissionTest {

    @Before
    public void noOverlayPermission() throws Exception {
        config(null, null);
        // Denied by default, so any test that turns the lock screen on meets the dialog.
        ShadowSettings.setCanDrawOverlays(false);
    }

    @Test
    public void turningTheLockScreenOnAsksForTheOverlayPermissionSettings() {
        Main2Activity activity = Robolectric.buildActivity(Main2Activity.class).setup().get();
        activity.binding.leftDrawer.lockSwitch.setChecked(false); // not pressed: ignored
        // Marked as pressed, so the click counts as a user change and turns the switch on.
        activity.binding.leftDrawer.lockSwitch.setPressed(true);
        activity.binding.leftDrawer.lockSwitch.performClick();

        Dialog dialog = dialogWith(R.id.btnRequire);
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btnRequire).performClick();
        assertFalse(dialog.isShowing());
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.getAction());
        // The settings screen is opened for this package through a "package:" URI.
        assertEquals("package:" + activity.getPackageName(), settings.getDataString());
    }

    @Test
    public void afterApplyingTheCheckRunsWhenNoRatePromptShows() {
        // Seeds the rate count at 2, so the next two counts land on values with no rate prompt.
        RuntimeEnvironment.getApplication().getSharedPreferences("rate_prefs", 0).edit()
                .putInt("rate_in_count", 2).commit();
        Main2Activity activity = Robolectric.buildActivity(Main2Activity.class).setup().get();
        // rate counts 3 (home start) and 4 (this apply) show no rate prompt
        activity.onNewIntent(Main2Activity.createApplySuccessIntent(activity));
        // Runs the work the apply intent posted to the main looper, including the overlay check.
        shadowOf(Looper.getMainLooper()).idle();

        Dialog dialog = dialogWith(R.id.btnRequire);
        assertTrue(dialog != null && dialog.isShowing());
        // Cancel only closes the dialog and starts nothing.
        dialog.findViewById(R.id.btnCancel).performClick();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void noDialogWhenOverlaysAreAllowedOrTheLockScreenIsOff() {
        Main2Activity activity = Robolectric.buildActivity(Main2Activity.class).setup().get();
        // With the lock screen off, the check shows no dialog even though overlays are denied.
        activity.settingViewModel.repository.setLiveLockEnabled(false);
        activity.checkOverlayPermission();
        // Once overlays are allowed, turning the switch on enables the live lock without any
        // dialog.
        ShadowSettings.setCanDrawOverlays(true);
        activity.binding.leftDrawer.lockSwitch.setChecked(false);
        activity.binding.leftDrawer.lockSwitch.setPressed(true);
        activity.binding.leftDrawer.lockSwitch.performClick();
        assertTrue(activity.settingViewModel.repository.liveLockSwitch.getValue());
        assertNull(dialogWith(R.id.btnRequire));
    }
}
