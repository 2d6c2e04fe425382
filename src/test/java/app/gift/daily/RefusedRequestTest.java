/*
 * Checks that RemoteGiftRepository gives up after three refused requests when the request body
 * cannot be built, and then publishes an empty gift list with loading cleared.
 */
package app.gift.daily;

import static com.video.studio.live.wallpaper.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContextWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class RefusedRequestTest {

    @Test
    public void aRequestWithoutDataIsRefusedThreeTimesThenTheGiftsAreEmpty() throws Exception {
        // Each getPackageName call counts as one request attempt. The assertion of three therefore
        // holds only while every attempt reads the package name exactly once.
        AtomicInteger requests = new AtomicInteger();
        // a package name too long for one RSA block: encryption fails and `data` stays empty
        ContextWrapper context = new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override public String getPackageName() {
                requests.incrementAndGet();
                // Builds a string of 300 'p' characters by replacing the NUL characters of a fresh
                // 300-element char array.
                return new String(new char[300]).replace('\0', 'p');
            }
        };

        RemoteGiftRepository repository = new RemoteGiftRepository(context);
        // A null value means nothing has been published yet, so the wait ends at the first
        // published list, even an empty one.
        waitFor(() -> repository.gifts.getValue() != null);
        assertTrue(repository.gifts.getValue().isEmpty());
        assertEquals(3, requests.get());
        assertFalse(repository.loading);
    }
}
