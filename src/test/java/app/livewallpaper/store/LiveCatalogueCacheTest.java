/*
 * Checks where the store's catalogue comes from. The test seeds the cache with one group and a
 * timestamp, then rebuilds RemoteWallPaperRepository. The static model (groups) and the live model
 * (liveGroups) must both read the same source. A timestamp under a day old serves the cached body,
 * and an older one triggers a server fetch, which rewrites the timestamp.
 */
package app.livewallpaper.store;

import static com.video.studio.live.wallpaper.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import b.b.b.n.CacheUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The store's catalogue, read as the static and the live model, comes from the day-old cache or else from the server. */
@RunWith(RobolectricTestRunner.class)
public class LiveCatalogueCacheTest {
    static final String URL = "https://api.wallpaper.example/Material_library/public/V2/NewWallPaper/getGroupWallPapers";

    @Test
    public void aCachedResponseFeedsBothModelsForADayThenTheServerIsAskedAgain() throws Exception {
        // A one-group body named "Kept". Any other name seen later proves the server was asked.
        CacheUtils.putString(URL, "{\"status\":200,\"msg\":\"success\",\"server_time\":0,\"data\":[{\"id\":9,\"index\":1,"
                + "\"name\":\"Kept\",\"icon\":\"\",\"material\":[{\"id\":1,\"uniqid\":\"k-1\",\"item_name\":\"Old\",\"data_url\":\"https://cdn.example/old.mp4\"}]}]}");
        // One hour old, well inside the day, so the cached body is used.
        CacheUtils.putLong(URL, System.currentTimeMillis() - 3600000L);
        RemoteWallPaperRepository cached = load();
        assertEquals("Kept", cached.groups.getValue().get(0).getGroupName());
        assertEquals("Kept", cached.liveGroups.getValue().get(0).getGroupName());
        assertEquals("https://cdn.example/old.mp4", cached.liveGroups.getValue().get(0).getMaterial().get(0).getMaterialUrl());

        // One day and one second old, just past the limit, so the repository fetches.
        CacheUtils.putLong(URL, System.currentTimeMillis() - 86400000L - 1000L);
        RemoteWallPaperRepository fetched = load();
        assertEquals("Ocean", fetched.liveGroups.getValue().get(0).getGroupName());
        assertEquals("Fire", fetched.groups.getValue().get(1).getGroupName());
        assertTrue(fetched.liveGroups.getValue().get(0).getMaterial().get(0).getMaterialUrl().endsWith("video.mp4"));
        // A completed fetch stores a new timestamp close to now.
        assertTrue(System.currentTimeMillis() - CacheUtils.getLong(URL) < 60000L);
    }

    /**
     * Clearing the singleton makes getInstance build a new repository that reads the cache again.
     * The loop waits for loading to end, then idles the main looper so values delivered there are
     * set before the caller reads them.
     */
    static RemoteWallPaperRepository load() throws InterruptedException {
        RemoteWallPaperRepository.instance = null;
        RemoteWallPaperRepository repository = RemoteWallPaperRepository.getInstance(RuntimeEnvironment.getApplication());
        waitFor(() -> !repository.loadingFlag && repository.liveGroups.getValue() != null);
        shadowOf(Looper.getMainLooper()).idle();
        return repository;
    }
}
