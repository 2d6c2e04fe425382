/*
 * Shows the wallpapers of one group as a grid and routes each tap through an optional ad before
 * opening a detail screen. initViews reads the group id and gets a view model keyed by that id
 * within the activity. initData observes the selected group, and observeGroup then observes that
 * group's wallpaper list, whose updates reach the adapter through onWallpaperListChanged. A tap
 * records selectedWallpaper and selectedIndex. onItemClicked then opens the detail screen right
 * away, from an interstitial's completion callback, or from onActivityResult when pendingAdShow
 * was set before a native ad was shown.
 */
package com.video.studio.live.wallpaper.w4k.favorite;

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
import app.nativeads.NativeAdManager;
import app.rate.dialog.InterstitialAdManager;
import app.wallpaper.core.MaterialGroup;
import app.wallpaper.core.WallpaperInfo;
import app.wallpaper.live.LiveStatus;
import app.wallpaper.live.RemoteConfig;
import app.wallpaper.live.StatsTracker;

import b.b.b.n.CacheUtils;

import com.video.studio.live.wallpaper.OffsetItemDecoration;
import com.video.studio.live.wallpaper.a.c.BaseFragment;
import com.video.studio.live.wallpaper.adapters.WallPaperListAdapter;
import com.video.studio.live.wallpaper.databinding.FragmentWallpaperListBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FavoriteWallPaper4kListFragment extends BaseFragment<FragmentWallpaperListBinding> {

    /**
     * Passed to both the layout manager and the adapter. The span lookup reads it again each time
     * it is called.
     */
    public int spanCount = 3;
    public int rowsBeforeAd = 3;
    public WallPaperListAdapter adapter;
    public MaterialGroup<? extends WallpaperInfo> currentGroup;
    public FavoriteWallPaper4kListViewModel viewModel;
    public ProgressDialog progressDialog;

    public int groupId;
    /**
     * Set just before a native ad is requested. onActivityResult then opens the detail screen once
     * and clears the flag.
     */
    public boolean pendingAdShow = false;
    /**
     * Written by the item click listener before onItemClicked runs. openDetail does nothing while
     * this is null.
     */
    public WallpaperInfo selectedWallpaper;
    public int selectedIndex;


    /**
     * The group id travels as the "group_id" argument, so it survives the fragment being recreated
     * from saved state.
     */
    public static FavoriteWallPaper4kListFragment newInstance(int groupId) {
        Bundle args = new Bundle();
        FavoriteWallPaper4kListFragment fra = new FavoriteWallPaper4kListFragment();
        args.putInt("group_id", groupId);
        fra.setArguments(args);
        return fra;
    }

    @Override
    public void initViews() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            // A missing argument leaves groupId at 0, which selects the first group.
            groupId = arguments.getInt("group_id", 0);
        }
        // Scoped to the activity and keyed by the id as a string, so each page gets its own view
        // model. The view model parses the key back into its group index.
        viewModel = new AndroidKeyViewModelProvider(requireActivity()).get(String.valueOf(groupId), FavoriteWallPaper4kListViewModel.class);
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Processing...");
        GridLayoutManager lm = new GridLayoutManager(requireContext(), spanCount);
        // custom span của grid
        lm.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // View type 1 spans all spanCount columns. Other items take one cell, so with
                // spanCount 3 each row holds three items.
                if (adapter.getItemViewType(position) == WallPaperListAdapter.TYPE_AD) {
                    return spanCount;
                }
                return 1;
            }
        });
        binding.recyclerView.setLayoutManager(lm);
        adapter = new WallPaperListAdapter(requireContext());
        adapter.spanCount = spanCount;
        adapter.rowsBeforeAd = rowsBeforeAd;
        // The recycler's left padding is reused as the outer gap for the first row and for ad
        // rows.
        final int padding = binding.recyclerView.getPaddingLeft();
        binding.recyclerView.addItemDecoration(new OffsetItemDecoration(padding) {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Every item first gets the base offset on all sides. Positions 0 to 2, the first
                // row at three columns, get no top gap. An ad item gets horizontal padding only.
                // The ad check runs last, so an ad at position 1 ends as (padding, 0, padding, 0).
                outRect.set(offset, offset, offset, offset);
                int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
                if (position == 0 || position == 1 || position == 2) {
                    outRect.set(padding, 0, padding, padding);
                }
                if (adapter.getItemViewType(position) == WallPaperListAdapter.TYPE_AD) {
                    outRect.set(padding, 0, padding, 0);
                }
            }
        });
        // No item animator, so the full rebind in onLiveStatusChanged redraws in place without
        // change animations.
        binding.recyclerView.setItemAnimator(null);
        binding.recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((index, data) -> {
            selectedWallpaper = data;
            selectedIndex = index;
            onItemClicked();
        });


    }

    @Override
    public void initData() {
        // Both observers are tied to this fragment's lifecycle, so they stop when it is destroyed.
        viewModel.selectedGroup.observe(this, this::observeGroup);
        viewModel.settings.liveItem.observe(this, this::onLiveStatusChanged);
    }


    public void onLiveStatusChanged(LiveStatus liveStatus) {
        // The status value is not read; every item is rebound so it can show the current live
        // state.
        adapter.notifyItemRangeChanged(0, adapter.getItemCount());
    }

    // Danh sách wallpaper của nhóm hiện tại thay đổi
    public void onWallpaperListChanged(List<? extends WallpaperInfo> data) {
        adapter.getItemCount();
        // The list is copied into a new list, because AsyncListDiffer ignores a submit of the same
        // list instance.
        List<WallpaperInfo> objects = new ArrayList<>(data);
        adapter.differ.submitList(objects);
    }

    /**
     * Sends the group id and the tapped index, not the wallpaper itself, so the detail screen has
     * to find the item again from those two numbers. The click is logged with the item name.
     */
    public final void openDetail() {
        if (selectedWallpaper != null) {
            Intent i = new Intent(requireActivity(), FavoriteWallpaper4kDetailVActivity.class);
            i.putExtra("group_id", groupId);
            i.putExtra("group_index", selectedIndex);
            startActivity(i);
            HashMap<String, String> ext = new HashMap<>();
            ext.put("name", selectedWallpaper.getItem_name());
            StatsTracker.logEventWithParams("f_4k_wallpaper_list_click", ext);
        }
    }

    public final void observeGroup(MaterialGroup<? extends WallpaperInfo> group) {
        // An equal group arriving again keeps the current subscription, so the list is not
        // resubmitted.
        if (currentGroup == null || !currentGroup.equals(group)) {
            if (currentGroup != null) {
                // Drops the old group's observer so its later updates cannot overwrite the new
                // group's list.
                currentGroup.getWallpaperList().removeObservers(this);
            }
            currentGroup = group;
            group.getWallpaperList().observe(this, this::onWallpaperListChanged);
        }


    }

    /**
     * Picks whether an ad goes before the detail screen. Ads are tried only when the "click_as"
     * flag is on and the stored tap counter fits the interval. Any exception falls back to opening
     * the detail screen directly.
     */
    public void onItemClicked() {
        pendingAdShow = false;
        try {
            if (RemoteConfig.getBoolean("as_js", "click_as")) {
                int cutoff = RemoteConfig.getInt("as_js", "click_interval");
                int ct = CacheUtils.getInt("theme_click", 0);
                // With click_interval 2, the modulus is 3, so ads are tried on taps with counter
                // 0, 3, 6 and so on. With 0, every tap tries an ad.
                if (ct % (cutoff + 1) == 0) {
                    boolean showed;
                    boolean isStAds = RemoteConfig.getBoolean("click_st");
                    // In this branch the native ad is tried first, then an interstitial, then the
                    // detail screen opens directly.
                    if (isStAds) {
                        pendingAdShow = true;

                        pendingAdShow = true;
                        showed = NativeAdManager.getInstance().showAdFromFragment(this, "f_4k_wallpaper_list");
                        if (!showed) {
                            pendingAdShow = false;
                            showed = InterstitialAdManager.getInstance().showInterstitial(getContext(), new ActionCallback() {
                                @Override
                                public void onComplete() {
                                    openDetail();
                                }
                            }, "f_4k_wallpaper_list");
                        }

                        if (!showed) {
                            openDetail();
                        }

                    } else {
                        // In this branch the order is reversed: an interstitial first, then a
                        // native ad, then a direct open.
                        pendingAdShow = false;
                        showed = InterstitialAdManager.getInstance().showInterstitial(getContext(), new ActionCallback() {
                            @Override
                            public void onComplete() {
                                openDetail();
                            }
                        }, "f_4k_wallpaper_list");
                        if (!showed) {
                            pendingAdShow = true;
                            showed = NativeAdManager.getInstance().showAdFromFragment(this, "f_4k_wallpaper_list");
                        }
                        if (!showed) {
                            pendingAdShow = false;
                            openDetail();
                        }
                    }
                } else {
                    openDetail();
                }
                // The counter advances on every tap that gets this far, whether or not an ad was
                // shown.
                CacheUtils.putInt("theme_click", ct + 1);
            } else {
                openDetail();
            }
        } catch (Exception ex) {
            openDetail();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reached when the fragment next gets an activity result while a native ad was pending.
        if (pendingAdShow) {
            openDetail();
            pendingAdShow = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // adapter is only created in initViews, hence the null check.
        if (adapter != null) {
            adapter.setAdEnabled(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null) {
            adapter.setAdEnabled(true);
        }
    }


    @Override
    public void onStop() {
        super.onStop();
    }


}
