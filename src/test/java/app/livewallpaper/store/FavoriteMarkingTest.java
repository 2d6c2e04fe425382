/*
 * Checks how a stored favourite reaches the catalogue's groups and the favourites screen. One test
 * inserts a favourite through FavoriteWallpaperRepository and then rebuilds
 * FavoriteWallpaperManager and FavoritesViewModel. Those singletons read favourites only when they
 * start, so the insert must be visible first. The other test checks that a list the manager has
 * already published is not changed in place when a shorter list arrives.
 */
package app.livewallpaper.store;

import static com.video.studio.live.wallpaper.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Context;

import androidx.lifecycle.LiveData;

import app.wallpaper.core.FavoriteWallpaperRepository;
import app.wallpaper.core.MaterialGroup;
import app.wallpaper.core.WallpaperInfo;
import app.wallpaper.live.FavoritesViewModel;

import com.video.studio.live.wallpaper.database.models.FavoriteWallpapers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.function.Predicate;

@RunWith(RobolectricTestRunner.class)
public class FavoriteMarkingTest {

    /** Observes the LiveData until its value passes the check (at most 10 s). */
    private static <T> T await(LiveData<T> data, Predicate<T> check) throws Exception {
        // An empty observer keeps the LiveData active so it produces values. It is never removed,
        // so the observation lasts for the rest of the process.
        data.observeForever(value -> { });
        waitFor(() -> data.getValue() != null && check.test(data.getValue()));
        return data.getValue();
    }

    @Test
    public void aStoredFavouriteIsMarkedInItsGroupAndListedForTheFavouritesScreen() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Waits for a non-empty catalogue and takes its first group. The test needs at least two
        // materials in that group.
        MaterialGroup<? extends WallpaperInfo> group = await(RemoteWallPaperRepository.getInstance(app).getGroups(),
                groups -> !groups.isEmpty()).get(0);
        List<? extends WallpaperInfo> materials = group.getMaterial();
        for (WallpaperInfo material : materials) material.setFavorite(false); // the repository outlives a test
        // The second material is marked so the first can serve as the unmarked control checked
        // below.
        String uniqid = materials.get(1).getUniqid();
        FavoriteWallpapers favourite = new FavoriteWallpapers();
        favourite.setMaterialType(group.getMaterialType());
        favourite.setUniqid(uniqid);
        favourite.setTimeMils(System.currentTimeMillis());
        FavoriteWallpaperRepository favourites = FavoriteWallpaperRepository.getInstance(app);
        favourites.insert(favourite);
        // Waits until the insert can be read back, because the manager and view model started next
        // see only favourites stored before they start.
        await(favourites.getFavorites(), list -> list.stream().anyMatch(f -> uniqid.equals(f.getUniqid())));

        // both read the favourites once they start: start them afresh in this test's application
        FavoriteWallpaperManager.instance = null;
        // The check ignores the emitted groups and reads the material object itself, so it passes
        // only if the manager marks the very instances the repository handed out.
        await(FavoriteWallpaperManager.getInstance(app).liveItems, groups -> materials.get(1).isFavorite());
        assertFalse(materials.get(0).isFavorite());

        FavoritesViewModel.instance = null;
        List<MaterialGroup<? extends WallpaperInfo>> shown = await(FavoritesViewModel.getInstance(app).favoritesLiveData,
                groups -> !groups.isEmpty());
        // Groups are matched by id. The favourites screen is expected to show this group holding
        // just the one favourite.
        MaterialGroup<? extends WallpaperInfo> listed = shown.stream()
                .filter(g -> g.getGroupId() == group.getGroupId()).findFirst().orElse(null);
        assertNotNull(listed);
        assertEquals(1, listed.getMaterial().size());
        assertEquals(uniqid, listed.getMaterial().get(0).getUniqid());
    }

    @Test
    public void theGroupsAlreadyShownStayAsTheyWereWhenTheNextListArrives() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        List<? extends MaterialGroup<? extends WallpaperInfo>> groups = await(RemoteWallPaperRepository.getInstance(app).getGroups(),
                list -> list.size() > 1);
        FavoriteWallpaperManager.instance = null;
        FavoriteWallpaperManager manager = FavoriteWallpaperManager.getInstance(app);
        // shown is the list object the manager published, sized to the full catalogue.
        List<MaterialGroup<? extends WallpaperInfo>> shown = await(manager.liveItems, list -> list.size() == groups.size());

        // A one-group load must not clear or shrink the list already shown. The assertion compares
        // the size of that same object, so only an in-place change would fail it.
        manager.onItemsLoaded(groups.subList(0, 1));
        assertEquals(groups.size(), shown.size());
    }
}
