/*
 * Checks the update prompt shown on the home screen. The update JSON is supplied through config,
 * and the @After hook clears it. With isupdate 1, the action button opens the newer package's
 * store page. With isupdate 2, cancel simply closes. The third test drives UpdateInfo directly to
 * check when a prompt is due.
 */
package app.livewallpaper.store;

import static app.wallpaper.core.RatePromptTest.config;
import static app.wallpaper.core.RatePromptTest.dialogWith;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.video.studio.live.wallpaper.R;
import com.video.studio.live.wallpaper.a.d.b.Main2Activity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UpdatePromptTest {

    @After // the Remote Config stand-in is a process singleton: leave no override to the next test
    public void defaults() throws Exception {
        config(null, null);
    }

    /**
     * Only versioncode and isupdate vary. The other fields are fixed: interval 2 and a first show
     * at count 1 set the schedule tested below, and title and action are read back from the
     * dialog.
     */
    private static String updateJson(int versionCode, int isUpdate) {
        return "{\"versioncode\":" + versionCode + ",\"packagename\":\"com.example.newer\",\"imageurl\":\"\","
                + "\"description\":\"Faster\",\"title\":\"Version 2\",\"action\":\"Get it\",\"interval\":2,"
                + "\"firstShowInAppCount\":1,\"isupdate\":" + isUpdate + "}";
    }

    /** Starts home (its rate prompt does not show on the first start) and returns the update dialog. */
    private Dialog homeWithUpdate(int isUpdate) throws Exception {
        config("update_json", updateJson(2, isUpdate));
        Main2Activity activity = Robolectric.buildActivity(Main2Activity.class).setup().get();
        // The update dialog is found by its action button, which shares the rating dialog's submit
        // id.
        Dialog dialog = dialogWith(R.id.dialog_rating_submit);
        assertTrue(activity.updateShowing && dialog.isShowing());
        assertEquals("Version 2", ((TextView) dialog.findViewById(R.id.titleText)).getText().toString());
        assertEquals("Get it", ((TextView) dialog.findViewById(R.id.dialog_rating_submit)).getText().toString());
        return dialog;
    }

    @Test
    public void theUpdateDialogOpensTheStorePageOfTheNewerApp() throws Exception {
        // isupdate 1 makes the action button open the store page.
        Dialog dialog = homeWithUpdate(1);
        dialog.findViewById(R.id.dialog_rating_submit).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("market://details?id=com.example.newer",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
    }

    @Test
    public void theRecommendDialogCancelsWithoutOpeningAnything() throws Exception {
        // isupdate 2 is the recommend variant, whose cancel button only closes.
        Dialog dialog = homeWithUpdate(2);
        dialog.findViewById(R.id.btnCancel).performClick();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void anUpdateShowsForANewerVersionAtTheFirstCountThenEveryIntervalPlusOne() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        config("update_json", updateJson(2, 1));
        // A parsable config returns true.
        assertTrue(UpdateInfo.fetchUpdateInfo(context));
        // Worked schedule: the first show is at count 1, then every interval + 1 = 3 counts, so
        // counts 4 and 7. Counts 0, 2, 3, 5, 6 and 8 show nothing.
        for (int count = 0; count <= 8; count++) {
            // commit writes synchronously, so the next shouldShowUpdate call reads the new count.
            context.getSharedPreferences("updatesys", 0).edit().putInt("update_count", count).commit();
            assertEquals("count " + count, count == 1 || count == 4 || count == 7, UpdateInfo.shouldShowUpdate(context));
        }
        config("update_json", updateJson(1, 1)); // the installed version
        UpdateInfo.fetchUpdateInfo(context);
        context.getSharedPreferences("updatesys", 0).edit().putInt("update_count", 1).commit();
        // Count 1 would be due, but a version that is not newer blocks the prompt.
        assertFalse(UpdateInfo.shouldShowUpdate(context));
        config("update_json", "not json");
        // Unparsable config makes fetchUpdateInfo return false.
        assertFalse(UpdateInfo.fetchUpdateInfo(context));
    }
}
