/*
 * Opens the home activity and clicks the drawer's feedback, share and privacy items, reading each
 * started intent from the activity's shadow. Feedback must be a SENDTO mail with a fixed subject
 * and a body that carries the app version. Share must be a chooser wrapping a plain-text SEND
 * whose text ends with the package id query, and privacy a VIEW of the policy page. A second
 * privacy click with activity checking switched on must show a toast and leave the screen open.
 */
package com.video.studio.live.wallpaper.a.d.b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The home screen's drawer: feedback mail, share and privacy links, started from the real views. */
@RunWith(RobolectricTestRunner.class)
public class DrawerLinksTest {

    @Test
    public void drawerItemsStartTheMailShareAndBrowserIntents() {
        Main2Activity home = Robolectric.buildActivity(Main2Activity.class).setup().get();
        home.binding.leftDrawer.feedbackItem.performClick();
        Intent mail = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:support@mail.example", mail.getDataString());
        assertEquals("for Live WallPaper", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        // Only the version part of the mail body is checked, so other text in it may change.
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("App Version:1.0"));

        home.binding.leftDrawer.shareItem.performClick();
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share intent sits inside the chooser as EXTRA_INTENT, so its action, type and extras
        // are read from there.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals(home.getString(com.video.studio.live.wallpaper.R.string.app_name),
                share.getStringExtra(Intent.EXTRA_SUBJECT));
        // Only the end of the share text is checked: it must end with the package id query.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("?id=com.video.studio.live.wallpaper"));

        home.binding.leftDrawer.privacyItem.performClick();
        Intent page = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("https://docs.example/privacy-policy", page.getDataString());

        // with no browser installed the link says so and the screen stays
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // With activity checking on, starting an intent that no activity resolves throws, and the
        // screen must show a toast instead of failing or finishing.
        home.binding.leftDrawer.privacyItem.performClick();
        // Idling the main looper lets the posted toast appear before its text is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("no browser", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
    }
}
