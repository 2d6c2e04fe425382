/*
 * Supplies a view pager with one wallpaper list page per group and builds the matching tab views.
 * Pages are identified only by position. getItem hands the position to
 * FavoriteWallPaper4kListFragment, which uses it to pick its group from the repository.
 * createTabView reads the same position from groups, so the tabs line up with the pages only while
 * both see the groups in the same order.
 */
package com.video.studio.live.wallpaper.w4k.favorite;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.wallpaper.core.MaterialGroup;
import app.wallpaper.core.WallpaperInfo;

import com.bumptech.glide.Glide;
import com.video.studio.live.wallpaper.databinding.TabHomegroupLayoutBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter cho các nhóm wallpaper 4k
 */
public class FavoriteWallPaper4kAdapter extends FragmentStatePagerAdapter {
    public final Context context;
    public List<MaterialGroup<? extends WallpaperInfo>> groups = new ArrayList<>();

    public FavoriteWallPaper4kAdapter(Context context, @NonNull FragmentManager fm) {
        // Only the page on screen is moved to the resumed state; the other pages stay started.
        // That matters because the list fragment turns its ads on and off in onResume and onPause.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.context = context;
    }

    /**
     * Inflates a detached tab with the group's icon and name. position must be a valid index into
     * groups. The root is tagged with the group name, so callers can tell tabs apart by that tag.
     */
    public View createTabView(int position, ViewGroup parent) {
        TabHomegroupLayoutBinding viewBinding = TabHomegroupLayoutBinding.inflate(LayoutInflater.from(context), parent, false);
        MaterialGroup<? extends WallpaperInfo> group = groups.get(position);
        Glide.with(context)
                .load(group.getGroupIcon())
                .into(viewBinding.groupIcon);
        viewBinding.groupName.setText(group.getGroupName());
        viewBinding.tabRoot.setTag(group.getGroupName());
        return viewBinding.tabRoot;
    }


    public void setGroups(List<MaterialGroup<? extends WallpaperInfo>> groups) {
        // Keeps the caller's list itself, so getCount reads that list's current size.
        this.groups = groups;
    }

    @Override
    public int getCount() {
        return groups.size();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // The position becomes the page's group id. For example, page 2 gets group_id 2, and its
        // view model key is "2".
        return FavoriteWallPaper4kListFragment.newInstance(position);
    }


}
