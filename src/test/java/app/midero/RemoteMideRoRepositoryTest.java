/*
 * Checks that RemoteMideRoRepository reads a fresh cached response from CacheUtils without asking
 * the server. It strips five leading characters from the data field, Base64-decodes the rest and
 * orders the groups by their index.
 */
package app.midero;

import static com.video.studio.live.wallpaper.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.util.Base64;

import b.b.b.n.CacheUtils;

import com.video.studio.live.wallpaper.w4d.RemoteMideRoGroup;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RemoteMideRoRepositoryTest {
    static final String URL = "http://api.wallpaper.example/Material_library/public/V2/NewWallPaper/getGroup4D";

    @After
    public void leaveTheCacheStale() {
        // the store outlives the test's Application: later tests fetch the stub's catalogue again
        CacheUtils.putLong(URL, 0L);
    }

    @Test
    public void aFreshCachedResponseIsDecodedAfterItsFiveFillerCharacters() throws Exception {
        // The groups are listed out of order: "Later" has index 2 and comes first, while "First"
        // has index 1.
        String groups = "[{\"id\":7,\"index\":2,\"name\":\"Later\",\"material\":[]},{\"id\":8,\"index\":1,\"name\":\"First\",\"material\":[]}]";
        // Five filler characters followed by Base64 with NO_WRAP, so no line break lands inside
        // the JSON string.
        String data = "x1Y2z" + Base64.encodeToString(groups.getBytes("UTF-8"), Base64.NO_WRAP);
        CacheUtils.putString(URL, "{\"status\":200,\"data\":\"" + data + "\"}");
        // A timestamp of now marks the cache as fresh, so the cached body is the one decoded.
        CacheUtils.putLong(URL, System.currentTimeMillis());

        RemoteMideRoRepository repository = RemoteMideRoRepository.getInstance(RuntimeEnvironment.getApplication());
        waitFor(() -> repository.getRemoteGroupsLiveData().getValue() != null);

        List<RemoteMideRoGroup> loaded = repository.getRemoteGroupsLiveData().getValue();
        assertEquals(2, loaded.size());
        // Sorted by index, not by list order or id.
        assertEquals("First", loaded.get(0).getGroupName());
        assertEquals("Later", loaded.get(1).getGroupName());
    }
}
