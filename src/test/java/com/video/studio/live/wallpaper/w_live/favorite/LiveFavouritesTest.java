/*
 * Tests the favourites screen's live tab with two stored live favourites from one group. It opens
 * the detail on the cached one, checks that the label switches between Apply and download2 as the
 * pager moves, then applies the cached video to the lock screen. Positions are found by item name,
 * not assumed, because the grid's order comes from the loaded list. index is the shared lookup.
 */
package com.video.studio.live.wallpaper.w_live.favorite;

import static com.video.studio.live.wallpaper.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import app.livewallpaper.store.SettingsManager;
import app.rate.dialog.MaterialDownloader;
import app.wallpaper.core.FavoriteWallpaperRepository;
import app.wallpaper.core.WallpaperInfo;

import com.video.studio.live.wallpaper.R;
import com.video.studio.live.wallpaper.a.c.StaticFavoritesActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/** The favourites screen's live tab: stored live favourites, their detail, its Apply/Download label and the lock apply. */
@RunWith(RobolectricTestRunner.class)
public class LiveFavouritesTest {

    @Test
    public void liveFavouritesOpenTheirDetailWhichLabelsAndAppliesToTheLockScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Both favourites use type 2, the live type, so both land in the live tab's Ocean group.
        FavoriteWallpaperRepository.getInstance(app).insert(favourite(2, "live-301-03"));
        FavoriteWallpaperRepository.getInstance(app).insert(favourite(2, "live-301-04"));
        StaticFavoritesActivity favourites = Robolectric.buildActivity(StaticFavoritesActivity.class).setup().get();
        FavoriteWallpaperLiveFragment tab = find(favourites.getSupportFragmentManager(), FavoriteWallpaperLiveFragment.class);
        // The wait holds until the first group is Ocean, since groups arrive asynchronously.
        waitFor(() -> tab.adapter.getCount() > 0 && tab.adapter.groups.get(0).getGroupName().equals("Ocean"));
        find(tab.getChildFragmentManager(), FavoriteWallPaperLiveListFragment.class);
        // The cast assumes every child fragment is a list fragment; any other child type throws
        // ClassCastException.
        FavoriteWallPaperLiveListFragment grid = tab.getChildFragmentManager().getFragments().stream()
                .map(f -> (FavoriteWallPaperLiveListFragment) f).filter(f -> f.groupId == 0).findFirst().get();
        // The differ publishes its list asynchronously; waiting for Foam ensures the list is
        // present.
        waitFor(() -> index(grid.adapter.differ.getCurrentList(), "Foam") >= 0);
        List<WallpaperInfo> items = grid.adapter.differ.getCurrentList();
        int deep = index(items, "Deep"), foam = index(items, "Foam");
        assertTrue(items.stream().allMatch(WallpaperInfo::isFavorite));
        String deepPath = MaterialDownloader.getMaterialPath(items.get(deep));
        new File(deepPath).getParentFile().mkdirs();
        // An empty file at Deep's material path is enough for the detail to show Apply, as the
        // check below confirms.
        new FileOutputStream(deepPath).close();
        uncached(items.get(foam));

        waitFor(() -> grid.binding.recyclerView.findViewHolderForAdapterPosition(deep) != null);
        grid.binding.recyclerView.findViewHolderForAdapterPosition(deep).itemView.performClick();
        Intent open = shadowOf(favourites).getNextStartedActivity();
        assertEquals(FavoriteWallpaperLiveDetailVActivity.class.getName(), open.getComponent().getClassName());
        FavoriteWallpaperLiveDetailVActivity detail = Robolectric.buildActivity(FavoriteWallpaperLiveDetailVActivity.class, open).setup().get();
        waitFor(() -> detail.currentMaterial != null);
        // a cached item offers Apply, one not yet downloaded offers Download
        assertEquals("Deep", detail.binding.bottomBar.wallpaperName.getText().toString());
        assertEquals(detail.getString(R.string.apply), detail.binding.bottomBar.actionText.getText().toString());
        // Jumping without smooth scroll and then idling the main looper lets the page change reach
        // the bottom bar before it is read.
        detail.binding.viewPager.setCurrentItem(foam, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Foam", detail.binding.bottomBar.wallpaperName.getText().toString());
        assertEquals(detail.getString(R.string.download2), detail.binding.bottomBar.actionText.getText().toString());

        // apply the cached one to the lock screen through the chooser
        detail.binding.viewPager.setCurrentItem(deep, false);
        shadowOf(Looper.getMainLooper()).idle();
        detail.binding.bottomBar.actionButton.performClick();
        // The third option stores Deep's path as the wallpaper item and turns the live lock switch
        // on.
        detail.homeLockChooser.binding.thirdOption.performClick();
        SettingsManager settings = SettingsManager.getInstance(app);
        assertEquals(deepPath, settings.wallpaperItem.getValue().path);
        assertEquals(Boolean.TRUE, settings.liveLockSwitch.getValue());
        assertEquals("action_apply_success", shadowOf(detail).getNextStartedActivity().getAction());
    }

    /**
     * Returns the first position whose item name equals name, or -1 if there is none; for example
     * Foam at position 1 gives 1. An item with a null name simply does not match, but a null name
     * argument would throw.
     */
    static int index(List<WallpaperInfo> items, String name) {
        for (int i = 0; i < items.size(); i++) {
            if (name.equals(items.get(i).getItem_name())) {
                return i;
            }
        }
        return -1;
    }
}
