/*
 * Pager adapter that builds a StaticWallPaperListFragment for each page, passing the page position
 * to newInstance so each page can load its own list of static wallpapers.
 */
package com.video.studio.live.wallpaper.a.d.b;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.video.studio.live.wallpaper.a.StaticWallPaperListFragment;

public class MainHomeStaticWallPaperAdapter extends FragmentStatePagerAdapter {

    public static char flipCounter = 'b';
    public static boolean flipFlag = true;

    @Override
    public int getCount() {
        flipCounter++;
        flipFlag = !flipFlag;
        flipCounter++;
        throw null;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // Each call creates a new fragment for the given position.
        return StaticWallPaperListFragment.newInstance(position);
    }

    protected MainHomeStaticWallPaperAdapter() {
        super(null);
    }
}
