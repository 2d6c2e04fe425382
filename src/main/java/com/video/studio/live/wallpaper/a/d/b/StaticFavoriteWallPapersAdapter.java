/*
 * Fragment pager adapter that builds each page with StaticFavoritesListFragment.newInstance and
 * the page position, so page 2 gets the fragment for position 2. As a FragmentStatePagerAdapter,
 * it may destroy off-screen pages and later restore them from saved state.
 */
package com.video.studio.live.wallpaper.a.d.b;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.video.studio.live.wallpaper.a.e.d.c.StaticFavoritesListFragment;

public class StaticFavoriteWallPapersAdapter extends FragmentStatePagerAdapter {

    // No page count is available; always throws
    @Override
    public int getCount() {
        throw null;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return StaticFavoritesListFragment.newInstance(position);
    }

    protected StaticFavoriteWallPapersAdapter() {
        super(null);
    }
}
