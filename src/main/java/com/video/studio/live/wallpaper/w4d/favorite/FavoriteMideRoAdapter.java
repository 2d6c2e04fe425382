/*
 * Feeds a view pager with one list fragment per favorite group, using the size of groups as the
 * page count and building a tab header from each group's icon and name. The groups list starts
 * empty and setGroups replaces it whole without calling notifyDataSetChanged itself.
 */
package com.video.studio.live.wallpaper.w4d.favorite;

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

public class FavoriteMideRoAdapter extends FragmentStatePagerAdapter {
public final Context context;
public List<MaterialGroup<? extends WallpaperInfo>> groups;

public FavoriteMideRoAdapter(Context context, FragmentManager fm) {
        // With this behavior only the page on screen reaches the resumed state, so the list
        // fragment's onResume and onPause follow which page is visible.
        super(fm, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.groups = new ArrayList<>();
        this.context = context;
        }

@Override
@NonNull
public Fragment getItem(int position) {
        // The position is passed as the group id, and the fragment resolves its group by that
        // index through its own view model rather than from groups here.
        return FavoriteMideRoListFragment.newInstance(position);
        }

public View createGroupView(int groupId, ViewGroup parent) {
        TabHomegroupLayoutBinding binding = TabHomegroupLayoutBinding.inflate(LayoutInflater.from(context), parent, false);
        // groupId is used as a list index, so a value outside 0..groups.size()-1 throws
        // IndexOutOfBoundsException.
        MaterialGroup<? extends WallpaperInfo> group = groups.get(groupId);
        Glide.with(context).load(group.getGroupIcon()).into(binding.groupIcon);
        binding.groupName.setText(group.getGroupName());
        // The group name is set as the tab's tag so the tab can be matched back to its group.
        binding.getRoot().setTag(group.getGroupName());
        return binding.getRoot();
        }

@Override
public int getCount() {
        return groups.size();
        }

public void setGroups(List<MaterialGroup<? extends WallpaperInfo>> groups) {
        this.groups = groups;
        }
        }
