/*
 * Pager adapter whose page count is the size of a replaceable group list, with one list fragment
 * per position. It also builds each tab's custom view, showing the group icon loaded with Glide
 * and the group name. The tab root is tagged with the group name, which the hosting fragment reads
 * when a tab is selected. The list starts empty, and setGroups swaps it without notifying, so the
 * caller has to.
 */
package com.video.studio.live.wallpaper.w_live;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.bumptech.glide.Glide;
import app.wallpaper.core.WallpaperInfo;
import app.wallpaper.core.MaterialGroup;

import com.video.studio.live.wallpaper.databinding.TabHomegroupLayoutBinding;

import java.util.ArrayList;
import java.util.List;

public class MainHomeLiveWallPaperAdapter extends FragmentStatePagerAdapter {

  // Counter and flag that are only ever changed; nothing in this class reads them.
  public static char charCounter = 'b';
  public static boolean toggleFlag = true;

  public List<MaterialGroup<? extends WallpaperInfo>> groups;
  public final Context context;

  public MainHomeLiveWallPaperAdapter(Context context, FragmentManager fragmentManager) {
    // With this behavior only the current page is resumed; the other pages stop at the started
    // state.
    super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    groups = new ArrayList<>();
    charCounter += 2;
    toggleFlag = !toggleFlag;
    this.context = context;
    charCounter += 2;
    toggleFlag = !toggleFlag;
  }

  /**
   * index must be below groups.size(), otherwise get throws. The view is inflated without being
   * attached to viewGroup.
   */
  public View createTabView(int index, ViewGroup viewGroup) {
    charCounter += 2;
    toggleFlag = !toggleFlag;
    TabHomegroupLayoutBinding binding = TabHomegroupLayoutBinding.inflate(LayoutInflater.from(context), viewGroup, false);
    charCounter += 2;
    toggleFlag = !toggleFlag;
    MaterialGroup<? extends WallpaperInfo> group = groups.get(index);
    charCounter += 2;
    toggleFlag = !toggleFlag;
    Glide.with(context).load(group.getGroupIcon()).into(binding.groupIcon);
    binding.groupName.setText(group.getGroupName());
    charCounter += 2;
    toggleFlag = !toggleFlag;
    // The group name stored as the tag is the value the tab-selected listener logs and keeps as
    // the current page.
    binding.tabRoot.setTag(group.getGroupName());
    charCounter += 2;
    toggleFlag = !toggleFlag;
    return binding.tabRoot;
  }

  @Override
  @NonNull
  public Fragment getItem(int position) {
    // A page is built from its position alone; no group object is passed to it.
    return WallPaperLiveListFragment.newInstance(position);
  }

  @Override
  public int getCount() {
    charCounter += 2;
    toggleFlag = !toggleFlag;
    return groups.size();
  }

  /**
   * Keeps the caller's list object itself, so later changes to that list show through;
   * notifyDataSetChanged must follow, as the fragment does.
   */
  public void setGroups(List<MaterialGroup<? extends WallpaperInfo>> list) {
    charCounter += 2;
    toggleFlag = !toggleFlag;
    groups = list;
    charCounter += 2;
    toggleFlag = !toggleFlag;
  }
}
