/*
 * Shows one favorite group's wallpapers in a three-column grid with full-width ad rows, and routes
 * taps through an ad gate before opening the detail screen. initViews reads the group id, gets the
 * view model keyed by it and creates the adapter, all of which initData's observers use. When the
 * view model publishes the group, onGroupChanged subscribes to that group's wallpaper list and
 * each emission is copied into the adapter's differ, while live-status changes just rebind every
 * row. A tap stores the item and index, then handleItemClick picks a native ad, an interstitial or
 * a direct open.
 */
package com.video.studio.live.wallpaper.w4d.favorite;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.AndroidKeyViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.callback.ActionCallback;
import b.b.b.n.CacheUtils;
import app.nativeads.NativeAdManager;
import app.rate.dialog.InterstitialAdManager;
import app.wallpaper.core.MaterialGroup;
import app.wallpaper.core.WallpaperInfo;
import app.wallpaper.live.LiveStatus;
import app.wallpaper.live.RemoteConfig;
import app.wallpaper.live.StatsTracker;

import com.video.studio.live.wallpaper.OffsetItemDecoration;
import com.video.studio.live.wallpaper.a.c.BaseFragment;
import com.video.studio.live.wallpaper.adapters.WallPaperListAdapter;
import com.video.studio.live.wallpaper.databinding.FragmentWallpaperListBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FavoriteMideRoListFragment extends BaseFragment<FragmentWallpaperListBinding> {

public ProgressDialog progressDialog;
public FavoriteMideRoListViewModel viewModel;
public int groupId;
public int selectedIndex;
public WallpaperInfo selectedItem;
public int spanCount = 3;
public int rowsBeforeAd = 3;

public WallPaperListAdapter wallpaperAdapter;
public MaterialGroup<? extends WallpaperInfo> group;
/**
 * Set while a native ad launched from this fragment is pending, so onActivityResult knows to open
 * the detail screen when it returns.
 */
public boolean waitingForAd;

public static FavoriteMideRoListFragment newInstance(int groupId) {
        Bundle args = new Bundle();
        FavoriteMideRoListFragment fragment = new FavoriteMideRoListFragment();
        // Read back in initViews, where a missing key falls back to group 0.
        args.putInt("group_id", groupId);
        fragment.setArguments(args);
        return fragment;
        }

@Override
public void initData() {
        viewModel.selectedGroup.observe(FavoriteMideRoListFragment.this, this::onGroupChanged);
        viewModel.wallpaperRepository.liveItem.observe(FavoriteMideRoListFragment.this, this::refreshItems);

        }

public void refreshItems(LiveStatus status) {
      // The LiveStatus value itself is not used; every row is rebound so each can redraw its own
      // state.
      wallpaperAdapter.notifyItemRangeChanged(0, wallpaperAdapter.getItemCount());
        }

@Override
public void initViews() {
        Bundle args = getArguments();
        if (args != null) {
        groupId = args.getInt("group_id", 0);
        }
        // Keying by the group id gives each page its own activity-scoped view model, which parses
        // this same string back into the group index.
        viewModel = new AndroidKeyViewModelProvider(requireActivity()).get(String.valueOf(groupId), FavoriteMideRoListViewModel.class);

        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Processing...");

        GridLayoutManager layout = new GridLayoutManager(requireContext(), spanCount);
        layout.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
@Override
public int getSpanSize(int position) {
        // View type 1 spans the whole row
        if (wallpaperAdapter.getItemViewType(position) == WallPaperListAdapter.TYPE_AD) {
        // Ad rows take all spanCount columns, 3 here, so they fill a row; every other item takes
        // one column.
        return spanCount;
        }
        return 1;
        }
        });
        binding.recyclerView.setLayoutManager(layout);
        wallpaperAdapter = new WallPaperListAdapter(requireContext());
        wallpaperAdapter.spanCount = spanCount;
        wallpaperAdapter.rowsBeforeAd = rowsBeforeAd;
        // The RecyclerView's left padding is reused as the gap on every side of each item.
        int padding = binding.recyclerView.getPaddingLeft();
        binding.recyclerView.addItemDecoration(new OffsetItemDecoration(padding) {
@Override
public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        outRect.set(offset, offset, offset, offset);
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
        int position = params.getViewLayoutPosition();
        // Positions 0 to 2 are the first row at spanCount 3 and get no top gap.
        if (position == 0 || position == 1 || position == 2) {
        outRect.set(padding, 0, padding, padding);
        }

        int itemViewType = wallpaperAdapter.getItemViewType(position);
        // Checked last, so ad rows keep only horizontal padding even in the first row.
        if (itemViewType == WallPaperListAdapter.TYPE_AD) {
        outRect.set(padding, 0, padding, 0);
        }
        }
        });
        // Without an animator the full-range changes from refreshItems are applied without change
        // animations.
        binding.recyclerView.setItemAnimator(null);
        binding.recyclerView.setAdapter(wallpaperAdapter);
        wallpaperAdapter.setOnItemClickListener((pos, item) -> {
        selectedItem = item;
        selectedIndex = pos;
        handleItemClick();
        });
        }

public void submitWallpapers(List wallpapers) {
        int itemCount = wallpaperAdapter.getItemCount();
        // A fresh copy is submitted, so later changes to the source list do not alter what the
        // differ holds.
        List<WallpaperInfo> wallpaperInfoList =new ArrayList<>(wallpapers);
        wallpaperAdapter.differ.submitList(wallpaperInfoList);
        }

public final void openDetail() {
        if (selectedItem != null) {
        // Only the group id and index are sent, so the detail screen looks the item up itself; the
        // click event is logged after launch.
        Intent intent = new Intent(requireActivity(), FavoriteMideroDetailVActivity.class);
        intent.putExtra("group_id", groupId);
        intent.putExtra("group_index", selectedIndex);
        startActivity(intent);

        HashMap<String, String> map = new HashMap<>();
        map.put("name", selectedItem.getItem_name());
        StatsTracker.logEventWithParams("f_4d_wallpaper_list_click", map);
        }
        }

public final void onGroupChanged(MaterialGroup<? extends WallpaperInfo> group) {
        // Republishing the same group does nothing; a different one first drops this fragment's
        // observers on the old list so only one list feeds the adapter.
        if (this.group == null || !this.group.equals(group)) {
        if (this.group != null) {
        this.group.getWallpaperList().removeObservers(FavoriteMideRoListFragment.this);
        }
        this.group = group;
        group.getWallpaperList().observe(FavoriteMideRoListFragment.this, this::submitWallpapers);
        }
        }

// Shows an ad every (interval + 1) clicks before opening the detail screen
public void handleItemClick() {
        waitingForAd = false;
        try {
        // When click_as is off the detail opens at once and the click counter is not advanced.
        if (RemoteConfig.getBoolean("as_js", "click_as")) {
        int adFrequency = RemoteConfig.getInt("as_js", "click_interval");
        int clickCount = CacheUtils.getInt("theme_click", 0);
        // The stored count starts at 0, so the first click is gated; with click_interval 2, counts
        // 0, 3 and 6 try an ad and 1, 2, 4 and 5 open directly.
        if (clickCount % (adFrequency + 1) == 0) {
        // click_st sets the order: native ad first with interstitial fallback, or interstitial
        // first with native fallback.
        if (RemoteConfig.getBoolean("click_st")) {
        waitingForAd = true;
        waitingForAd = true;
        // If the native ad shows, the detail opens later in onActivityResult.
        boolean isShow = NativeAdManager.getInstance().showAdFromFragment(this, "f_4d_wallpaper_list");
        if (!isShow) {
        waitingForAd = false;
        // If the interstitial shows, the detail opens from its onComplete callback.
        isShow = InterstitialAdManager.getInstance().showInterstitial(getContext(), new ActionCallback() {
@Override
public void onComplete() {
        openDetail();
        }
        }, "f_4d_wallpaper_list");
        }
        // Neither ad could be shown, so the detail opens immediately.
        if (!isShow) {
        openDetail();
        }
        } else {
        waitingForAd = false;
        boolean isShow = InterstitialAdManager.getInstance().showInterstitial(getContext(), new ActionCallback() {
@Override
public void onComplete() {
        openDetail();
        }
        }, "f_4d_wallpaper_list");
        if (!isShow) {
        waitingForAd = true;
        isShow = NativeAdManager.getInstance().showAdFromFragment(this, "f_4d_wallpaper_list");
        }
        if (!isShow) {
        waitingForAd = false;
        openDetail();
        }

        }
        } else {
        openDetail();
        }
        // Advanced on every click while click_as is on, whether or not an ad was due.
        CacheUtils.putInt("theme_click", clickCount + 1);
        } else {
        openDetail();
        }
        } catch (Exception e) {
        openDetail();
        }
        }

@Override
public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The flag is cleared after opening so later results do not reopen the detail.
        if (waitingForAd) {
        openDetail();
        waitingForAd = false;
        }
        }

@Override
public void onPause() {
        super.onPause();
        if (wallpaperAdapter != null) {
        // With resume-only-current paging, ads stay enabled only in the visible page's adapter.
        wallpaperAdapter.setAdEnabled(false);
        }
        }

@Override
public void onResume() {
        super.onResume();
        if (wallpaperAdapter != null) {
        wallpaperAdapter.setAdEnabled(true);
        }
        }

@Override
public void onStop() {
       super.onStop();
        }
        }
