/*
 * Tests the 4k repository's one-day cache. The catalogue text and the time it was saved are both
 * stored in CacheUtils under the request URL. loadWithCacheAged seeds both, drops the singleton so
 * that a new repository reads them, and waits for its groups LiveData to fill. A fresh cache is
 * used as it is; a stale one is fetched again and overwritten. The last test checks that
 * FavoriteWallpaperManager does not change a list it has already handed out.
 */
package app.wallpaper.repo;

import static com.video.studio.live.wallpaper.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.wallpaper.core.MaterialGroup;
import app.wallpaper.core.WallpaperInfo;

import b.b.b.n.CacheUtils;

import com.video.studio.live.wallpaper.w4k.RemoteWallPaper4kGroup;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RemoteWallPaper4kRepositoryTest {
    /**
     * The same URL is the key for both the catalogue string and its save time.
     */
    static final String URL = "http://s2.materials.example/Material_library/public/V2/NewWallPaper/getGroupWallPapers";
    /**
     * One group named "Cached" with no materials, so a result with that name can only have come
     * from the cache.
     */
    static final String CACHED = "{\"status\":200,\"data\":[{\"id\":9,\"index\":1,\"name\":\"Cached\",\"material\":[]}]}";

    @After
    public void leaveTheCacheStale() {
        // the store outlives the test's Application: later tests fetch the stub's catalogue again
        CacheUtils.putLong(URL, 0L);
    }

    static List<RemoteWallPaper4kGroup> loadWithCacheAged(long ageMillis) throws InterruptedException {
        CacheUtils.putString(URL, CACHED);
        // The stored time is now minus the age. One hour is under a day and reads as fresh; 25
        // hours is over a day and reads as stale.
        CacheUtils.putLong(URL, System.currentTimeMillis() - ageMillis);
        // Clearing the instance makes getInstance build a repository that reads the cache just
        // seeded.
        RemoteWallPaper4kRepository.instance = null;
        RemoteWallPaper4kRepository repository = RemoteWallPaper4kRepository.getInstance(RuntimeEnvironment.getApplication());
        waitFor(() -> repository.getGroups().getValue() != null);
        return repository.getGroups().getValue();
    }

    @Test
    public void aCatalogueCachedUnderADayAgoLoadsWithoutTheNetwork() throws Exception {
        List<RemoteWallPaper4kGroup> groups = loadWithCacheAged(3600_000L);

        assertEquals(1, groups.size());
        assertEquals("Cached", groups.get(0).getGroupName());
    }

    @Test
    public void aStaleCacheIsFetchedAgainAndReplaced() throws Exception {
        List<RemoteWallPaper4kGroup> groups = loadWithCacheAged(25 * 3600_000L);

        assertEquals("Mountains", groups.get(0).getGroupName());
        assertEquals("Desert", groups.get(1).getGroupName());
        assertTrue(CacheUtils.getString(URL).contains("Mountains"));
        // The save time was rewritten during this test, less than a minute ago.
        assertTrue(System.currentTimeMillis() - CacheUtils.getLong(URL) < 60_000L);
    }

    @Test
    public void theGroupsAlreadyShownStayAsTheyWereWhenTheNextListArrives() throws Exception {
        List<RemoteWallPaper4kGroup> groups = loadWithCacheAged(25 * 3600_000L);
        // A new manager is built, and the test waits until it publishes its first list.
        FavoriteWallpaperManager.instance = null;
        FavoriteWallpaperManager manager = FavoriteWallpaperManager.getInstance(RuntimeEnvironment.getApplication());
        waitFor(() -> manager.getMaterialsLiveData().getValue() != null);
        List<MaterialGroup<? extends WallpaperInfo>> shown = manager.getMaterialsLiveData().getValue();

        // One group is passed in while the earlier list is still held. That list keeps its size,
        // so the manager did not change it in place.
        manager.onGroupsChanged(groups.subList(0, 1));
        assertEquals(groups.size(), shown.size());
    }
}
