/*
 * Seeds one favourite from the remote catalogue, hosts the list fragment in the favourites
 * activity, and follows its single row to the favourites detail activity. The detail must show the
 * same material with a download label until MaterialDownloader caches the file, then an apply
 * label. In the chooser the fourth option must close the dialog without setting the lock item, and
 * the third must set only the lock item to the cached file with type 3, while the home item stays
 * at -1.
 */
package com.video.studio.live.wallpaper.a.e.d.c;

import static com.video.studio.live.wallpaper.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.video.studio.live.wallpaper.R;
import com.video.studio.live.wallpaper.a.c.StaticFavoritesActivity;
import com.video.studio.live.wallpaper.a.d.b.RemoteLiveWallPaperGroup;
import com.video.studio.live.wallpaper.a.d.b.RemoteLiveWallPaperMaterial;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.livewallpaper.store.RemoteWallPaperRepository;
import app.livewallpaper.store.SettingsManager;
import app.rate.dialog.MaterialDownloader;
import app.wallpaper.core.FavoriteWallpaperRepository;

/**
 * The static favourites list shows the favourited picture of a server group, and its detail
 * follows the download of that picture and applies it to the lock screen. No screen of the app
 * hosts this list (its pager adapter is an empty shell), so it is hosted in the favourites screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StaticFavoritesListTest {

    @Test
    public void aFavouriteIsListedAndItsDetailDownloadsAndApplies() throws Exception {
        RemoteWallPaperRepository remote = RemoteWallPaperRepository.getInstance(RuntimeEnvironment.getApplication());
        // An empty observer keeps the groups LiveData active, so the refresh result reaches
        // getValue.
        remote.getGroups().observeForever(groups -> { });
        remote.refreshIfStale();
        // The wait ends once at least one group is loaded, since group 0 is read next.
        waitFor(() -> remote.getGroups().getValue() != null && !remote.getGroups().getValue().isEmpty());
        RemoteLiveWallPaperGroup ocean = remote.getGroups().getValue().get(0);
        // Group 0, material index 1 is the picture favourited here; the cast gives access to its
        // type and uniqid.
        RemoteLiveWallPaperMaterial reef = (RemoteLiveWallPaperMaterial) ocean.getMaterial().get(1);
        uncached(reef);
        // The favourite row is built from the material's type and uniqid, which is what links it
        // to this picture.
        FavoriteWallpaperRepository.getInstance(RuntimeEnvironment.getApplication()).insert(favourite(reef.getMaterialType(), reef.getUniqid()));

        StaticFavoritesActivity favourites = Robolectric.buildActivity(StaticFavoritesActivity.class).setup().get();
        StaticFavoritesListFragment list = StaticFavoritesListFragment.newInstance(0);
        // commitNow attaches the fragment to the content view at once, so its binding exists when
        // the grid is read next.
        favourites.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        RecyclerView grid = list.binding.recyclerView;
        // Exactly one row must appear: the seeded favourite.
        waitFor(() -> grid.getChildCount() == 1);
        grid.getChildAt(0).performClick();
        // The row click is started from the hosting activity, so the intent is read from its
        // shadow.
        Intent open = shadowOf(favourites).getNextStartedActivity();
        assertEquals(StaticFavoritesWallpaperDetailVActivity.class.getName(), open.getComponent().getClassName());

        StaticFavoritesWallpaperDetailVActivity detail = Robolectric.buildActivity(StaticFavoritesWallpaperDetailVActivity.class, open).setup().get();
        waitFor(() -> detail.currentMaterial != null);
        assertEquals(reef.getUniqid(), detail.currentMaterial.getUniqid());
        assertEquals(detail.getString(R.string.download), detail.binding.bottomBar.actionText.getText().toString());
        MaterialDownloader.startDownload(detail.currentMaterial);
        // The label turns to apply only after the download finishes, so the wait also covers the
        // download.
        waitFor(() -> detail.getString(R.string.apply).equals(detail.binding.bottomBar.actionText.getText().toString()));

        SettingsManager settings = SettingsManager.getInstance(detail);
        detail.binding.bottomBar.actionButton.performClick();
        detail.chooserDialog.binding.fourthOption.performClick();
        assertFalse(detail.chooserDialog.dialog.isShowing());
        // A type of -1 after the fourth option shows the lock item was left unset.
        assertEquals(-1, settings.wallpaperItem.getValue().type);
        detail.binding.bottomBar.actionButton.performClick();
        detail.chooserDialog.binding.thirdOption.performClick();
        // The third option writes the lock item with type 3 and the cached file path.
        assertEquals(3, settings.wallpaperItem.getValue().type);
        assertEquals(MaterialDownloader.getMaterialPath(reef), settings.wallpaperItem.getValue().path);
        // The home item stays at -1, so the third option applies to the lock screen only.
        assertEquals(-1, settings.liveItem.getValue().type);
    }
}
