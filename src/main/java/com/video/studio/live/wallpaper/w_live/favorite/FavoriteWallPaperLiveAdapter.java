/*
 * Supplies one pager page per favorites group, using the list in the groups field. getCount
 * reports the size of that list. getItem builds a list fragment from the page position alone.
 * inflateGroupView builds a tab view for the group at a position, with its icon, its name and a
 * tag. setGroups has to be called before the pager asks for pages, or the count stays at the
 * initial empty list.
 */
package com.video.studio.live.wallpaper.w_live.favorite;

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

public class FavoriteWallPaperLiveAdapter extends FragmentStatePagerAdapter {

    // Static counters updated on every call; they have no other effect.
    public static char opCounter = 'b';

    public static boolean toggleFlag = true;
    public final Context context;
    public List<MaterialGroup<? extends WallpaperInfo>> groups = new ArrayList<>();

    public FavoriteWallPaperLiveAdapter(Context context, FragmentManager fragmentManager) {
        // With this behavior only the page on screen reaches the resumed state, and the others
        // stop at started. So the list fragment's onResume and onPause turn ads on only for the
        // visible page.
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.opCounter = (char) (this.opCounter + 2);
        this.toggleFlag = !this.toggleFlag;
        this.context = context;
        this.opCounter = (char) (this.opCounter + 1);
        this.toggleFlag = !this.toggleFlag;
        this.opCounter = (char) (this.opCounter + 1);
    }

    /**
     * The position must be between 0 and groups.size() - 1, or groups.get throws. The view is
     * inflated without being attached, so the caller adds it to its tab container. The root is
     * tagged with the group name, so a tab can be traced back to its group.
     */
    public View inflateGroupView(int position, ViewGroup parent) {
        this.opCounter = (char) (this.opCounter + 2);
        this.toggleFlag = !this.toggleFlag;
        TabHomegroupLayoutBinding binding = TabHomegroupLayoutBinding.inflate(LayoutInflater.from(context), parent, false);
        this.opCounter = (char) (this.opCounter + 2);
        this.toggleFlag = !this.toggleFlag;
        MaterialGroup<? extends WallpaperInfo> group = groups.get(position);
        this.opCounter = (char) (this.opCounter + 2);
        this.toggleFlag = !this.toggleFlag;
        Glide.with(context).load(group.getGroupIcon()).into(binding.groupIcon);
        binding.groupName.setText(group.getGroupName());
        this.opCounter = (char) (this.opCounter + 2);
        this.toggleFlag = !this.toggleFlag;
        binding.tabRoot.setTag(group.getGroupName());
        this.opCounter = (char) (this.opCounter + 2);
        this.toggleFlag = !this.toggleFlag;
        return binding.tabRoot;
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later changes to that list are seen by
     * getCount and inflateGroupView.
     */
    public void setGroups(List<MaterialGroup<? extends WallpaperInfo>> groups) {
        this.opCounter = (char) (this.opCounter + 2);
        this.toggleFlag = !this.toggleFlag;
        this.groups = groups;
        this.opCounter = (char) (this.opCounter + 1);
        this.toggleFlag = !this.toggleFlag;
        this.opCounter = (char) (this.opCounter + 1);
    }

    @Override
    public int getCount() {
        this.opCounter = (char) (this.opCounter + 2);
        this.toggleFlag = !this.toggleFlag;
        return groups.size();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // Only the position is passed. The fragment finds its group through its own view model,
        // which indexes the favorites list with this number, not through the groups field.
        return FavoriteWallPaperLiveListFragment.newInstance(position);
    }

}
