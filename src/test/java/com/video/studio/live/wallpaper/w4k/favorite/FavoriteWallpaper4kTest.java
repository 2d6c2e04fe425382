/*
 * Tests that the favourites screen's 4K tab lists a stored favourite, that its detail hides the
 * favourite button and applies the cached image through the chooser, and that the favourites
 * detail is let go by the shared downloader when destroyed without finish. The steps must run in
 * order, with waits wherever loading is asynchronous.
 */
package com.video.studio.live.wallpaper.w4k.favorite;

import static com.video.studio.live.wallpaper.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.livewallpaper.store.SettingsManager;
import app.wallpaper.core.FavoriteWallpaperRepository;

import com.video.studio.live.wallpaper.a.c.StaticFavoritesActivity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FavoriteWallpaper4kTest {

    @Test
    public void theFavouritesTabListsAFavouriteAndItsDetailAppliesIt() throws Exception {
        // Stored before the activity exists, so the tab's first load includes it.
        FavoriteWallpaperRepository.getInstance(RuntimeEnvironment.getApplication()).insert(favourite(1, "4k-102-01"));

        StaticFavoritesActivity activity = Robolectric.buildActivity(StaticFavoritesActivity.class).setup().get();
        FavoriteWallpaper4kFragment tab = find(activity.getSupportFragmentManager(), FavoriteWallpaper4kFragment.class);
        RecyclerView[] grid = new RecyclerView[1];
        // The grid lives in a child fragment created later; the stream keeps only list fragments
        // with a view and captures the grid once it has a row.
        waitFor(() -> tab.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof FavoriteWallPaper4kListFragment && f.getView() != null)
                .anyMatch(f -> (grid[0] = ((FavoriteWallPaper4kListFragment) f).binding.recyclerView).getChildCount() > 0));
        // One stored favourite means the empty view is hidden and the grid shows one item.
        assertEquals(View.GONE, tab.binding.emptyView.getVisibility());
        assertEquals(1, grid[0].getAdapter().getItemCount());

        grid[0].getChildAt(0).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(FavoriteWallpaper4kDetailVActivity.class.getName(), started.getComponent().getClassName());
        FavoriteWallpaper4kDetailVActivity detail =
                Robolectric.buildActivity(FavoriteWallpaper4kDetailVActivity.class, started).setup().get();
        waitFor(() -> detail.currentMaterial != null);
        assertEquals("4k-102-01", detail.currentMaterial.getUniqid());
        // The favourites detail hides the favourite button.
        assertEquals(View.GONE, detail.binding.bottomBar.favoriteButton.getVisibility());

        // The Desert image is cached first, so the action applies instead of downloading.
        File file = cached(detail.currentMaterial, new File("stubs/server/run/catalogue/4k/2-desert/4k-102-01/big.png"));
        detail.binding.bottomBar.actionButton.performClick();
        // The third option sets only the wallpaper item, then starts action_apply_success.
        detail.chooserDialog.binding.thirdOption.performClick();
        assertEquals(file.getPath(), SettingsManager.getInstance(detail).wallpaperItem.getValue().path);
        assertEquals("action_apply_success", shadowOf(detail).getNextStartedActivity().getAction());
    }

    /** Destroyed without finish(), as by rotation or the system, the screen leaves the shared downloader. */
    @Test
    public void destroyedWithoutFinishTheDetailLeavesTheSharedDownloader() {
        // This screen needs no extras here, so a plain component intent is enough to build it.
        assertFalse(keptByDownloaderOnceDestroyed(FavoriteWallpaper4kDetailVActivity.class, new Intent(RuntimeEnvironment.getApplication(), FavoriteWallpaper4kDetailVActivity.class)));
    }
}
