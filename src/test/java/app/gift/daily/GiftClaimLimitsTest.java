/*
 * Walks the gift singleton through its loading state, a claim sequence and a day change. It moves
 * the server clock by editing the clock's offset instead of waiting.
 */
package app.gift.daily;

import static com.video.studio.live.wallpaper.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

/** The daily gift's claim rules on the server clock: loading first, one claim a cooldown, three a day, a new day resets. */
@RunWith(RobolectricTestRunner.class)
public class GiftClaimLimitsTest {

    @Test
    public void claimsWaitForTheServerListThenKeepTheDailyLimitUntilTheNextDay() throws Exception {
        // the repository fetches the gift list from the stub, nothing is loaded yet
        GiftRewardManager gifts = GiftRewardManager.getInstance();
        // Before the server list arrives, nextAvailableTime reports -2 and claim() refuses.
        assertEquals(-2, gifts.nextAvailableTime());
        assertFalse(gifts.claim());
        waitFor(() -> gifts.initialized);
        assertEquals("Sunrise", gifts.currentItem.getValue().getItem_name());

        // the server clock at 06:00 of a day; no claim stored yet
        Calendar day = Calendar.getInstance();
        day.set(2026, Calendar.MARCH, 10, 6, 0, 0);
        day.set(Calendar.MILLISECOND, 0);
        ServerTimeClock clock = ServerTimeClock.Holder.instance;
        // The offset is chosen so that elapsed realtime plus the offset equals 06:00 of the chosen
        // day.
        clock.offsetMillis = day.getTimeInMillis() - SystemClock.elapsedRealtime();
        gifts.loadState();
        assertEquals(0, gifts.nextAvailableTime());
        assertTrue(gifts.claim());
        // After a claim, the next available time is the claim time plus the cooldown.
        long cooldownEnd = gifts.lastRefreshTime + GiftRewardManager.cooldownMillis;
        assertEquals(cooldownEnd, gifts.nextAvailableTime());
        // the claim moved the current gift on
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Meadow", gifts.currentItem.getValue().getItem_name());
        // within the cooldown only the limit refuses (the gift tab lets a rewarded ad claim early)
        assertTrue(gifts.claim());
        // One second past the cooldown, so the gift is free again.
        clock.offsetMillis += GiftRewardManager.cooldownMillis + 1000;
        assertEquals(0, gifts.nextAvailableTime());
        assertTrue(gifts.claim());
        // -1 reports that the daily limit of three claims is used up.
        assertEquals(-1, gifts.nextAvailableTime());
        assertFalse(gifts.claim());
        day.set(Calendar.HOUR_OF_DAY, 0);
        // The stored value is that day's midnight in milliseconds, an underscore and the claim
        // count.
        assertEquals(day.getTimeInMillis() + "_3", gifts.prefs.getString("gift_date_info", ""));

        // the next day the count starts again
        clock.offsetMillis += 24 * 3600 * 1000L;
        assertEquals(0, gifts.nextAvailableTime());
        assertTrue(gifts.claim());
        // claimCount restarts at 1 on the new day.
        assertEquals(1, (int) gifts.claimCount);
    }
}
