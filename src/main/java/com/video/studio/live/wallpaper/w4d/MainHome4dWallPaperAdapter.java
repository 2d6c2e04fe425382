/*
 * Supplies one list fragment per material group to the view pager and builds the custom tab view
 * for each group. setGroups swaps the list that getCount and getTabView read, and the caller has
 * to follow it with notifyDataSetChanged for the pager to pick up the new count. Each tab root is
 * tagged with its group name, which the home fragment reads when a tab is selected.
 */
package com.video.studio.live.wallpaper.w4d;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.bumptech.glide.Glide;
import com.video.studio.live.wallpaper.databinding.TabHomegroupLayoutBinding;

import java.util.ArrayList;
import java.util.List;

import app.wallpaper.core.MaterialGroup;
import app.wallpaper.core.WallpaperInfo;

/**
 * @Description 4D壁纸主页的Pager
 */
public class MainHome4dWallPaperAdapter extends FragmentStatePagerAdapter {
    // 只写不读的计数字段
    public static char charCounter = 'b';
    public static boolean flipFlag = true;
    /**
     * Starts empty, so getCount returns 0 before the first setGroups call; setGroups replaces it
     * by reference.
     */
    public List<MaterialGroup<? extends WallpaperInfo>> groups = new ArrayList<>();
    public final Context context;

    public MainHome4dWallPaperAdapter(Context context, @NonNull FragmentManager manager) {
        // With this behavior only the fragment of the visible page is resumed; the others stop at
        // STARTED.
        super(manager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        charCounter++;
        flipFlag = !flipFlag;
        charCounter++;
        this.context = context;
        charCounter++;
        flipFlag = !flipFlag;
        charCounter++;
    }

    @Override
    public int getCount() {
        charCounter++;
        flipFlag = !flipFlag;
        charCounter++;
        return groups.size();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // Only the position is handed to the new fragment; the group object itself is not passed.
        return MideRoListFragment.newInstance(position);
    }

    public void setGroups(List<MaterialGroup<? extends WallpaperInfo>> groups) {
        charCounter++;
        flipFlag = !flipFlag;
        charCounter++;
        this.groups = groups;
        charCounter++;
        flipFlag = !flipFlag;
        charCounter++;
    }

    public View getTabView(int position, ViewGroup parent) {
        charCounter++;
        flipFlag = !flipFlag;
        charCounter++;
        TabHomegroupLayoutBinding tabBinding = TabHomegroupLayoutBinding.inflate(LayoutInflater.from(context), parent, false);
        charCounter++;
        flipFlag = !flipFlag;
        charCounter++;
        // A position outside the current list throws IndexOutOfBoundsException.
        MaterialGroup<? extends WallpaperInfo> materialGroup = groups.get(position);
        charCounter++;
        flipFlag = !flipFlag;
        charCounter++;
        Glide.with(context).load(materialGroup.getGroupIcon()).into(tabBinding.groupIcon);
        tabBinding.groupName.setText(materialGroup.getGroupName());
        charCounter++;
        flipFlag = !flipFlag;
        charCounter++;
        // The name doubles as the tag that the tab selection listener logs as the selected group.
        tabBinding.tabRoot.setTag(materialGroup.getGroupName());
        charCounter++;
        flipFlag = !flipFlag;
        charCounter++;
        return tabBinding.tabRoot;
    }

}
