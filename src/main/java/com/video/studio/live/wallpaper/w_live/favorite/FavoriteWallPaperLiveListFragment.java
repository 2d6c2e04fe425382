/*
 * Shows a three-column grid of wallpapers for one favorites group, chosen by the index passed in
 * through arguments. initViews must run before initData, because initData uses the view model and
 * adapter that initViews creates. Data reaches the grid in steps: the view model publishes the
 * selected group, bindGroup observes that group's wallpaper list, and submitWallpapers hands each
 * list to the adapter's differ. A click records the item and may show an ad first; the detail
 * activity opens either at once or when the ad ends.
 */
package com.video.studio.live.wallpaper.w_live.favorite;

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

import b.b.b.n.CacheUtils;
import app.ads.callback.ActionCallback;
import app.nativeads.NativeAdManager;
import app.wallpaper.core.WallpaperInfo;
import app.wallpaper.core.MaterialGroup;
import app.wallpaper.live.StatsTracker;
import app.wallpaper.live.LiveStatus;
import app.wallpaper.live.RemoteConfig;
import app.rate.dialog.InterstitialAdManager;

import com.video.studio.live.wallpaper.OffsetItemDecoration;
import com.video.studio.live.wallpaper.a.c.BaseFragment;
import com.video.studio.live.wallpaper.adapters.WallPaperListAdapter;
import com.video.studio.live.wallpaper.databinding.FragmentWallpaperListBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FavoriteWallPaperLiveListFragment extends BaseFragment<FragmentWallpaperListBinding> {
    public FavoriteWallPaperLiveListViewModel viewModel;
    public int spanCount = 3;
    public int rowsBeforeAd = 3;
    public ProgressDialog progressDialog;
    public WallPaperListAdapter adapter;
    public MaterialGroup<? extends WallpaperInfo> currentGroup;
    // Set while an ad may be showing; the detail screen opens once it returns.
    public boolean isPending = false;

    /**
     * The index is stored under "group_id" and read back in initViews, where it defaults to 0 if
     * the key is missing.
     */
    public static FavoriteWallPaperLiveListFragment newInstance(int id) {
        Bundle args = new Bundle();
        FavoriteWallPaperLiveListFragment fragment = new FavoriteWallPaperLiveListFragment();
        args.putInt("group_id", id);
        fragment.setArguments(args);
        return fragment;
    }

    public int groupId;
    public WallpaperInfo selectedItem;
    public int selectedIndex;

    @Override
    public void initViews() {
        Bundle args = getArguments();
        if (args != null) {
            groupId = args.getInt("group_id", 0);
        }
        // The view model is scoped to the activity and keyed by the group index as text. Each
        // group keeps its own instance, and a page that is recreated gets the same one back; for
        // example, index 2 gives key "2", which the view model parses back to 2.
        viewModel = new AndroidKeyViewModelProvider(requireActivity()).get(String.valueOf(groupId), FavoriteWallPaperLiveListViewModel.class);
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Processing...");
        GridLayoutManager gridLayoutManager = new GridLayoutManager(requireContext(), spanCount);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (adapter.getItemViewType(position) == WallPaperListAdapter.TYPE_AD)
                    return spanCount;
                return 1;
            }
        });
        binding.recyclerView.setLayoutManager(gridLayoutManager);
        adapter = new WallPaperListAdapter(requireContext());
        adapter.spanCount = spanCount;
        adapter.rowsBeforeAd = rowsBeforeAd;
        int paddingHorizontal = binding.recyclerView.getPaddingLeft();
        // Each item first gets the base offset on all sides. Items at positions 0 to 2 then get
        // side padding, no top gap and padding below. Ads get side padding only. The ad check runs
        // last, so an ad among the first three positions gets the ad offsets; for example, a plain
        // item at position 1 ends with (p, 0, p, p).
        binding.recyclerView.addItemDecoration(new OffsetItemDecoration(paddingHorizontal) {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                outRect.set(offset, offset, offset, offset);
                int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
                if (position == 0 || position == 1 || position == 2) {
                    outRect.set(paddingHorizontal, 0, paddingHorizontal, paddingHorizontal);
                }
                if (adapter.getItemViewType(position) == WallPaperListAdapter.TYPE_AD) {
                    outRect.set(paddingHorizontal, 0, paddingHorizontal, 0);
                }
            }
        });
        // refreshItems marks the whole range as changed. Without an animator, those rows are
        // rebound in place instead of running the default change animation on every item.
        binding.recyclerView.setItemAnimator(null);
        binding.recyclerView.setAdapter(adapter);
        // The item and index are saved before onItemClicked, because openDetail may run later,
        // after an ad closes, and reads these fields rather than the listener's arguments.
        adapter.setOnItemClickListener((index, wallpaperPro) -> {
            selectedItem = wallpaperPro;
            selectedIndex = index;
            onItemClicked();
        });
    }

    @Override
    public void initData() {
        viewModel.selectedGroup.observe(this, this::bindGroup);
        // The status value is not read. Any change rebinds every row, so each one can redraw its
        // state.
        viewModel.repository.liveItem.observe(this, status -> {
            this.refreshItems(status);
        });
    }

    public void refreshItems(LiveStatus status) {
        adapter.notifyItemRangeChanged(0, adapter.getItemCount());
    }

    /**
     * A new list is built from the incoming one because the differ skips a submission that is the
     * same list object it already holds. A fresh copy makes it compute the changes.
     */
    public void submitWallpapers(List wallpapers) {
        adapter.getItemCount();
        List<WallpaperInfo> mutableList = new ArrayList<>(wallpapers);
        adapter.differ.submitList(mutableList);
    }

    /**
     * Does nothing until an item has been clicked. Only the group index and item index are sent,
     * so the detail screen looks up the wallpaper itself. The click event is logged after the
     * activity starts.
     */
    public final void openDetail() {
        if (selectedItem != null) {
            Intent i = new Intent(requireActivity(), FavoriteWallpaperLiveDetailVActivity.class);
            i.putExtra("group_id", groupId);
            i.putExtra("group_index", selectedIndex);
            startActivity(i);
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("name", selectedItem.getItem_name());
            StatsTracker.logEventWithParams("f_live_wallpaper_list_click", hashMap);
        }
    }

    /**
     * Switches only when the group is different by equals. The old group's list loses this
     * fragment's observers first, so a stale group cannot keep submitting lists into the grid.
     */
    public final void bindGroup(MaterialGroup<? extends WallpaperInfo> mGroup) {
        if (currentGroup == null || !currentGroup.equals(mGroup)) {
            if (currentGroup != null) {
                currentGroup.getWallpaperList().removeObservers(this);
            }

            currentGroup = mGroup;
            currentGroup.getWallpaperList().observe(this,
                    FavoriteWallPaperLiveListFragment.this::submitWallpapers);
        }
    }

    /**
     * The interstitial callbacks in onItemClicked call this when the ad finishes.
     */
    public static void onAdClosed(FavoriteWallPaperLiveListFragment fragment) {
        fragment.openDetail();
    }

    // Shows an ad every few clicks, as configured remotely, before opening the detail screen.
    public void onItemClicked() {
        // A persisted "theme_click" counter decides when to show an ad: one is tried when the
        // count is a multiple of interval + 1. With an interval of 2, counts 0, 3 and 6 try an ad,
        // and the others open the detail at once. An interval of -1 divides by zero, and like any
        // other exception here it falls through to opening the detail directly.
        isPending = false;
        try {
            if (RemoteConfig.getBoolean("as_js", "click_as")) {
                int e = RemoteConfig.getInt("as_js", "click_interval");
                final int m = CacheUtils.getInt("theme_click", 0);
                if (m % (e + 1) == 0) {
                    // The "click_st" flag sets the order: the native ad is tried first, else the
                    // interstitial first, with the other as fallback. isPending stays true only
                    // while a native ad was shown, because that path returns through
                    // onActivityResult. The interstitial path opens the detail from onComplete. If
                    // neither ad shows, the detail opens immediately.
                    if (RemoteConfig.getBoolean("click_st")) {
                        isPending = true;
                        boolean res;
                        isPending = res = NativeAdManager.getInstance().showAdFromFragment(this, "f_live_wallpaper_list");
                        if (!res) {
                            isPending = false;
                            res = InterstitialAdManager.getInstance().showInterstitial(getContext(), new ActionCallback() {
                                @Override
                                public void onComplete() {
                                    FavoriteWallPaperLiveListFragment.onAdClosed(FavoriteWallPaperLiveListFragment.this);
                                }
                            }, "f_live_wallpaper_list");
                        }
                        if (!res) {
                            openDetail();
                        }
                    } else {
                        isPending = false;
                        boolean res = InterstitialAdManager.getInstance().showInterstitial(getContext(), new ActionCallback() {
                            @Override
                            public void onComplete() {
                                FavoriteWallPaperLiveListFragment.onAdClosed(FavoriteWallPaperLiveListFragment.this);
                            }
                        }, "f_live_wallpaper_list");
                        if (!res) {
                            isPending = true;
                            res = NativeAdManager.getInstance().showAdFromFragment(this, "f_live_wallpaper_list");
                        }
                        if (!res) {
                            isPending = false;
                            openDetail();
                        }
                    }
                } else {
                    openDetail();
                }
                // The count goes up after every click while the feature is on, including clicks
                // that showed an ad. An exception thrown earlier skips the increment.
                CacheUtils.putInt("theme_click", m + 1);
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
        // This is where a shown native ad comes back. The flag is cleared after one use, so later
        // results do not open the detail again.
        if (isPending) {
            openDetail();
            isPending = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The adapter exists only after initViews. Because the pager resumes only the visible
        // page, this check and the one in onResume leave ads enabled on that page alone.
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
