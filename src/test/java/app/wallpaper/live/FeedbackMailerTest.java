package app.wallpaper.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
// the app's own application class joins the build with the issue that makes it compile
@Config(application = android.app.Application.class)
public class FeedbackMailerTest {

    @Test
    public void feedbackOpensAMailToTheSupportAddressWithTheAppVersion() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        new FeedbackMailer().sendFeedback(activity);

        Intent sent = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sent.getAction());
        assertEquals("mailto:support@mail.example", sent.getDataString());
        assertEquals("for Live WallPaper", sent.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains("App Version:1.0"));
    }
}
