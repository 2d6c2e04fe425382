/*
 * Tests that the favourites screen's 4D tab lists a stored favourite and that the detail it opens
 * applies that wallpaper, plus a check on the group copy behind the tab. The first test runs
 * insert, tab, grid, detail and chooser in that order, waiting at each asynchronous step. The
 * second builds a group by hand and needs no activity.
 */
package com.video.studio.live.wallpaper.w4d.favorite;

import static com.video.studio.live.wallpaper.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.livewallpaper.store.SettingsManager;
import app.wallpaper.core.FavoriteWallpaperRepository;

import com.video.studio.live.wallpaper.a.c.StaticFavoritesActivity;
import com.video.studio.live.wallpaper.w4d.RemoteMideRoGroup;
import com.video.studio.live.wallpaper.w4d.RemoteMideRoMaterial;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FavoriteMideroTest {

    @Test
    public void theFavouritesTabListsAFavouriteAndItsDetailAppliesIt() throws Exception {
        // The insert comes before the activity is built, so the tab's first load already sees the
        // favourite.
        FavoriteWallpaperRepository.getInstance(RuntimeEnvironment.getApplication()).insert(favourite(5, "4d-202-03"));

        StaticFavoritesActivity activity = Robolectric.buildActivity(StaticFavoritesActivity.class).setup().get();
        FavoriteMideroFragment tab = find(activity.getSupportFragmentManager(), FavoriteMideroFragment.class);
        RecyclerView[] grid = new RecyclerView[1];
        // The tab's list fragments appear asynchronously; the condition keeps only those with a
        // view and captures the grid as a side effect once it has a row.
        waitFor(() -> tab.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof FavoriteMideRoListFragment && f.getView() != null)
                .anyMatch(f -> (grid[0] = ((FavoriteMideRoListFragment) f).binding.recyclerView).getChildCount() > 0));
        // With one favourite stored, the empty view must be hidden and the grid holds exactly that
        // one item.
        assertEquals(View.GONE, tab.binding.emptyView.getVisibility());
        assertEquals(1, grid[0].getAdapter().getItemCount());

        grid[0].getChildAt(0).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(FavoriteMideroDetailVActivity.class.getName(), started.getComponent().getClassName());
        FavoriteMideroDetailVActivity detail =
                Robolectric.buildActivity(FavoriteMideroDetailVActivity.class, started).setup().get();
        waitFor(() -> detail.currentMaterial != null);
        assertEquals("4d-202-03", detail.currentMaterial.getUniqid());
        // The favourites detail hides its favourite button, unlike the catalogue detail.
        assertEquals(View.GONE, detail.binding.bottomBar.favoriteButton.getVisibility());

        // The file is cached before the click, so the action applies straight away instead of
        // starting a download.
        File file = cached(detail.currentMaterial, new File("stubs/server/run/catalogue/4d/2-forest/4d-202-03/layers.zip"));
        detail.binding.bottomBar.actionButton.performClick();
        // The third option writes only the wallpaper item, which is all this test asserts.
        detail.chooser.binding.thirdOption.performClick();
        assertEquals(file.getPath(), SettingsManager.getInstance(detail).wallpaperItem.getValue().path);
        assertEquals(4, SettingsManager.getInstance(detail).wallpaperItem.getValue().type);
        assertEquals("action_apply_success", shadowOf(detail).getNextStartedActivity().getAction());
    }

    /** A favourites copy of a group keeps the group's wallpapers, and the stream its copies share shows them. */
    @Test
    public void aCopyOfAGroupKeepsItsWallpapers() {
        RemoteMideRoGroup group = new RemoteMideRoGroup();
        RemoteMideRoMaterial item = new RemoteMideRoMaterial();
        item.uniqid = "4d-202-03";
        group.material = Arrays.asList(item);
        // The copy's stream must emit the original list itself, compared with equals, rather than
        // an empty or rebuilt list.
        assertEquals(group.material, new app.rate.dialog.MaterialGroup(group).getWallpaperList().getValue());
    }
}
