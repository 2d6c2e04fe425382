/*
 * Checks the exit dialog shown when back is pressed on the home screen. When GiftRewardManager
 * holds a current gift, confirm switches to the gift tab and cancel finishes the activity. With no
 * gift, confirm only closes the dialog. The manager is a singleton, so the second test restores
 * the gift it removed.
 */
package app.nativeads;

import static app.wallpaper.core.RatePromptTest.dialogWith;
import static com.video.studio.live.wallpaper.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import app.gift.daily.GiftRewardManager;
import app.wallpaper.core.WallpaperInfo;

import com.video.studio.live.wallpaper.R;
import com.video.studio.live.wallpaper.a.d.b.Main2Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExitPromptTest {

    /**
     * The exit dialog is found by its confirm view and must already be showing when onBackPressed
     * returns.
     */
    private static Dialog pressBack(Main2Activity activity) {
        activity.onBackPressed();
        Dialog dialog = dialogWith(R.id.confirmTextView);
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void withAGiftWaitingConfirmOpensTheGiftTabAndCancelQuits() throws Exception {
        Main2Activity activity = Robolectric.buildActivity(Main2Activity.class).setup().get();
        // The dialog's choices depend on whether a gift is loaded, so the test waits for one
        // before pressing back.
        waitFor(() -> GiftRewardManager.getInstance().currentItem.getValue() != null);
        assertNotNull("the stub's gift", GiftRewardManager.getInstance().currentItem.getValue());

        Dialog dialog = pressBack(activity);
        dialog.findViewById(R.id.confirmTextView).performClick();
        assertFalse(dialog.isShowing());
        // Index 3 is the tab the confirm button selects when a gift is waiting.
        assertEquals(3, activity.binding.mainContent.viewPager.getCurrentItem());
        assertFalse(activity.isFinishing());

        // A second back press opens a new dialog, and its cancel button quits.
        pressBack(activity).findViewById(R.id.cancelTextView).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withNoGiftConfirmOnlyCloses() {
        Main2Activity activity = Robolectric.buildActivity(Main2Activity.class).setup().get();
        // Kept so the finally block can restore it for later tests.
        WallpaperInfo gift = GiftRewardManager.getInstance().currentItem.getValue();
        GiftRewardManager.getInstance().currentItem.setValue(null); // every gift claimed
        try {
            Dialog dialog = pressBack(activity);
            // Without a gift, the cancel view shows the quit text.
            assertEquals(activity.getString(R.string.example_quit),
                    ((TextView) dialog.findViewById(R.id.cancelTextView)).getText().toString());
            dialog.findViewById(R.id.confirmTextView).performClick();
            assertFalse(dialog.isShowing());
            // The pager stays on the first tab.
            assertEquals(0, activity.binding.mainContent.viewPager.getCurrentItem());
            assertFalse(activity.isFinishing());
        } finally {
            GiftRewardManager.getInstance().currentItem.setValue(gift); // the singleton outlives the test
        }
    }
}
