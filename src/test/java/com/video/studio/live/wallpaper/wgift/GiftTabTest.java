/*
 * Walks the gift tab through a full cooldown cycle. It opens pager item 3 and waits until the tab
 * has a gift and a selected open button. It closes any daily dialog so the claim comes from the
 * tab, claims, then pauses and resumes to bring the tab to its claimed state. In that state it
 * checks the refused second claim and a one-second countdown tick. It then jumps the clock past
 * cooldownMillis and reopens the claimed gift from the grid. The second test only checks that the
 * grid adapter can build a row outside any list.
 */
package com.video.studio.live.wallpaper.wgift;

import static com.video.studio.live.wallpaper.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import app.gift.daily.GiftRewardManager;

import com.video.studio.live.wallpaper.R;
import com.video.studio.live.wallpaper.a.d.b.Main2Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The home screen's gift tab: today's gift is claimed with its button, then counts the cooldown down; claimed gifts stay in the grid. */
@RunWith(RobolectricTestRunner.class)
public class GiftTabTest {

    @Test
    public void openButtonClaimsTodaysGiftThenCountsDownAndTheGridReopensClaimedGifts() throws Exception {
        ActivityController<Main2Activity> controller = Robolectric.buildActivity(Main2Activity.class).setup();
        Main2Activity home = controller.get();
        // find looks the fragment up in the activity's fragment manager; selecting pager item 3
        // makes the tab load its gift.
        GiftHomeFragment tab = find(home.getSupportFragmentManager(), GiftHomeFragment.class);
        home.binding.mainContent.viewPager.setCurrentItem(3);
        // Both conditions are polled together: a loaded gift alone does not mean the button is
        // ready to claim.
        waitFor(() -> tab.currentGift != null && tab.binding.btnOpen.isSelected());
        assertEquals(View.VISIBLE, tab.binding.layoutGift.getVisibility());
        assertEquals(View.GONE, tab.binding.layoutCountdown.getVisibility());
        // The item name is the identity checked later against dailyGift and the grid's first row.
        String today = tab.currentGift.getItem_name();
        // the daily dialog, if today's is up, is closed: this test claims from the tab
        ShadowDialog.getShownDialogs().stream().filter(d -> d.isShowing() && d.findViewById(R.id.closeButton) != null)
                .forEach(d -> d.findViewById(R.id.closeButton).performClick());

        tab.binding.btnOpen.performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(WallpaperDailyGiftActivity.class.getName(), open.getComponent().getClassName());
        // dailyGift is a static field, so the claimed gift is read without building the gift
        // activity.
        assertEquals(today, WallpaperDailyGiftActivity.dailyGift.getItem_name());

        // back on the tab: the next gift waits for the cooldown, the claimed one heads the grid
        controller.pause().resume();
        // The pause and resume cycle, plus idling the main looper, brings the tab to the
        // post-claim state checked below.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, tab.binding.layoutCountdown.getVisibility());
        assertFalse(tab.binding.btnOpen.isSelected());
        // Row 0 of the differ's list is the gift just claimed.
        assertEquals(today, tab.adapter.differ.getCurrentList().get(0).getItem_name());

        // within the cooldown the button needs a rewarded ad; with none loaded the user is told so
        tab.binding.btnOpen.performClick();
        assertEquals(home.getString(R.string.claim_failed), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());
        // The count stays at 1, so the refused click claimed nothing.
        assertEquals(1, (int) GiftRewardManager.getInstance().claimCount);

        // the countdown runs on the server clock; back after the cooldown the button claims again
        assertEquals("04:00:00", tab.binding.countdownText.getText().toString());
        // One second of main-looper time takes the text from 04:00:00 to 03:59:59, a tick per
        // second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("03:59:59", tab.binding.countdownText.getText().toString());
        controller.pause();
        // The activity is paused while the clock jumps by the whole cooldownMillis, so resume
        // finds the cooldown over: the countdown hides and the button is selected again.
        ShadowSystemClock.advanceBy(Duration.ofMillis(GiftRewardManager.cooldownMillis));
        controller.resume();
        assertEquals(View.GONE, tab.binding.layoutCountdown.getVisibility());
        assertTrue(tab.binding.btnOpen.isSelected());

        // RecyclerView lays rows out lazily; polled until position 0 has a view holder before it
        // is clicked.
        waitFor(() -> tab.binding.recyclerView.findViewHolderForAdapterPosition(0) != null);
        tab.binding.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(WallpaperDailyGiftActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertEquals(today, WallpaperDailyGiftActivity.dailyGift.getItem_name());
    }

    /** The grid adapter inflates its rows with the parent's context. */
    @Test
    public void theGridAdapterCreatesARow() {
        // A bare FrameLayout on the application context serves as parent, with view type 0.
        assertNotNull(new WallPaperGiftListAdapter().onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0).itemView);
    }
}
