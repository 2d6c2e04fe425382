/*
 * Opens the favourites activity and checks its tab strip: three tabs in a fixed order, each with a
 * favourites fragment of the matching kind attached. Selecting the last tab must move the pager to
 * page 2 and set currentTab to live, and a click on the top bar's back button must finish the
 * activity.
 */
package com.video.studio.live.wallpaper.a.c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.video.studio.live.wallpaper.w4d.favorite.FavoriteMideroFragment;
import com.video.studio.live.wallpaper.w4k.favorite.FavoriteWallpaper4kFragment;
import com.video.studio.live.wallpaper.w_live.favorite.FavoriteWallpaperLiveFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The favourites screen: a 4K, a 4D and a live tab, each with its favourites page; the back icon closes it. */
@RunWith(RobolectricTestRunner.class)
public class StaticFavoritesTest {

    @Test
    public void threeTabsWithTheirPagesAndBackCloses() {
        StaticFavoritesActivity favourites = Robolectric.buildActivity(StaticFavoritesActivity.class).setup().get();
        XTabLayout tabs = favourites.binding.tabLayout;
        assertEquals(3, tabs.getTabCount());
        // Tag order follows tab index, so tabs 0, 1 and 2 must carry 4k, 4d and live.
        String[] tags = {"4k", "4d", "live"};
        for (int i = 0; i < 3; i++) {
            assertEquals(tags[i], tabs.getTabAt(i).customView.getTag());
        }
        // The three pages are looked up by type in the activity's fragment manager, so their order
        // there does not matter.
        List<Fragment> pages = favourites.getSupportFragmentManager().getFragments();
        assertTrue(pages.stream().anyMatch(f -> f instanceof FavoriteWallpaper4kFragment));
        assertTrue(pages.stream().anyMatch(f -> f instanceof FavoriteMideroFragment));
        assertTrue(pages.stream().anyMatch(f -> f instanceof FavoriteWallpaperLiveFragment));

        tabs.getTabAt(2).select();
        // Idling the main looper runs any work posted by the selection before the pager position
        // and currentTab are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, favourites.binding.viewPager.getCurrentItem());
        // currentTab holds the selected tab's tag, here the live tag of tab 2.
        assertEquals("live", favourites.currentTab);

        favourites.binding.topBar.backButton.performClick();
        assertTrue(favourites.isFinishing());
    }
}
