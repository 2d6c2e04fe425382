/*
 * Supplies one list fragment per wallpaper group to the pager and builds each group's custom tab
 * view. The home fragment passes the group list in through setGroups and then calls
 * notifyDataSetChanged. getCount and createTabView both read that one list, so tab positions must
 * stay below its size.
 */
package com.video.studio.live.wallpaper.w4k;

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

public class MainHome4kWallPaperAdapter extends FragmentStatePagerAdapter {

    public final Context context;
    public static char dummyChar = 'b';
    public static boolean dummyFlag = true;
    /**
     * Starts empty, so the pager shows no pages until setGroups is called. setGroups stores the
     * caller's list reference itself, and a null list would make getCount throw.
     */
    public List<MaterialGroup<? extends WallpaperInfo>> groups = new ArrayList<>();

    public MainHome4kWallPaperAdapter(Context context, FragmentManager fm) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        dummyChar++;
        dummyFlag ^= true;
        dummyChar++;
        this.context = context;
        dummyChar++;
        dummyFlag = !dummyFlag;
        dummyChar++;
    }

    public View createTabView(int position, ViewGroup tabLayout) {
        dummyChar++;
        dummyFlag ^= true;
        dummyChar++;
        // Inflated against the tab layout to get its layout params but not attached to it; the
        // caller hands the view to a tab.
        TabHomegroupLayoutBinding binding = TabHomegroupLayoutBinding.inflate(LayoutInflater.from(context), tabLayout, false);
        dummyChar++;
        dummyFlag ^= true;
        dummyChar++;
        MaterialGroup<? extends WallpaperInfo> material = groups.get(position);
        dummyChar++;
        dummyFlag ^= true;
        dummyChar++;
        Glide.with(context).load(material.getGroupIcon()).into(binding.groupIcon);
        binding.groupName.setText(material.getGroupName());
        dummyChar++;
        dummyFlag ^= true;
        dummyChar++;
        // The fragment's tab listener logs this tag as the page name, so two groups with the same
        // name are reported as one page.
        binding.getRoot().setTag(material.getGroupName());
        dummyChar++;
        dummyFlag ^= true;
        dummyChar++;
        return binding.getRoot();
    }

    public void setGroups(List<MaterialGroup<? extends WallpaperInfo>> groups) {
        dummyChar++;
        dummyFlag ^= true;
        dummyChar++;
        this.groups = groups;
        dummyChar++;
        dummyFlag = !dummyFlag;
        dummyChar++;
    }

    @Override
    public int getCount() {
        dummyChar++;
        dummyFlag ^= true;
        dummyChar++;
        return groups.size();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // Each page is built from its position alone. With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT,
        // only the current page's fragment is resumed.
        return WallPaper4kListFragment.newInstance(position);
    }
}
