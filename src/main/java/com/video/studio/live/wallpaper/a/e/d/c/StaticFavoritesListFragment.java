package com.video.studio.live.wallpaper.a.e.d.c;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.AndroidKeyViewModelProvider;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import b.b.b.n.CacheUtils;
import app.ads.callback.ActionCallback;
import app.nativeads.NativeAdManager;
import app.wallpaper.core.MaterialGroup;
import app.wallpaper.core.WallpaperInfo;
import app.wallpaper.live.LiveStatus;
import app.wallpaper.live.RemoteConfig;
import app.wallpaper.live.StatsTracker;
import app.rate.dialog.InterstitialAdManager;

import com.video.studio.live.wallpaper.OffsetItemDecoration;
import com.video.studio.live.wallpaper.a.c.BaseFragment;
import com.video.studio.live.wallpaper.a.d.b.StaticFavoriteWallPapersListViewModel;
import com.video.studio.live.wallpaper.adapters.WallPaperListAdapter;
import com.video.studio.live.wallpaper.databinding.FragmentWallpaperListBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Fragment displaying a list of static wallpapers in a material group.  The group's items
 * are rendered inside a {@link WallPaperListAdapter} within a {@link GridLayoutManager}.  The
 * fragment decorates the list with offsets and appends a placeholder entry for
 * the "DIY" group.  When an item is selected an ad may be shown before the static
 * wallpaper detail activity is opened.
 */
public class StaticFavoritesListFragment extends BaseFragment<FragmentWallpaperListBinding> {

    // Counters that are incremented throughout this class
    public static float floatCounter = 301F;
    public boolean awaitingAd;
    public static char charCounter = 'l';
    public static int intCounter = 630;
    public int groupId;
    public MaterialGroup<? extends WallpaperInfo> currentGroup;
    public StaticFavoriteWallPapersListViewModel viewModel;
    public WallPaperListAdapter adapter;
    public boolean isDiyGroup;
    public WallpaperInfo selectedItem;
    public int selectedIndex;

    /**
     * The ad callbacks call this to open the detail once an interstitial finishes.
     */
    public static void openDetailAfterAd(StaticFavoritesListFragment fragment) {
        fragment.openDetail();
    }

    /**
     * The group id travels in the arguments, so it is read back in initViews after the fragment is
     * recreated.
     */
    public static StaticFavoritesListFragment newInstance(int groupId) {
        Bundle args = new Bundle();
        StaticFavoritesListFragment fragment = new StaticFavoritesListFragment();
        args.putInt("group_id", groupId);
        fragment.setArguments(args);
        return fragment;
    }

    public int spanCount = 3;
    public int rowsBeforeAd = 3;

    @Override
    public void initData() {
        // viewModel is only assigned in initViews, so this code depends on initViews having run
        // first.
        viewModel.selectedGroup.observe(this, this::bindGroup);
        StaticFavoriteWallPapersListViewModel.flag = !StaticFavoriteWallPapersListViewModel.flag;
        StaticFavoriteWallPapersListViewModel.counter++;
        StaticFavoriteWallPapersListViewModel.flag = !StaticFavoriteWallPapersListViewModel.flag;
        StaticFavoriteWallPapersListViewModel.weight += 1.0;
        StaticFavoriteWallPapersListViewModel.flag = !StaticFavoriteWallPapersListViewModel.flag;
        StaticFavoriteWallPapersListViewModel.counter++;
        StaticFavoriteWallPapersListViewModel.flag = !StaticFavoriteWallPapersListViewModel.flag;
        viewModel.repository.liveItem.observe(this, this::onDataChanged);
    }

    @Override
    public void initViews() {
        floatCounter += 1.0F;
        charCounter++;
        floatCounter += 1.0F;
        intCounter++;
        floatCounter += 1.0F;
        charCounter++;
        floatCounter += 1.0F;
        Bundle arguments = getArguments();
        floatCounter += 1.0F;
        charCounter++;
        floatCounter += 1.0F;
        intCounter++;
        floatCounter += 1.0F;
        charCounter++;
        floatCounter += 1.0F;
        if (arguments != null) {
            // If the key is missing, groupId is 0.
            groupId = arguments.getInt("group_id", 0);
            floatCounter += 1.0F;
            charCounter++;
            floatCounter += 1.0F;
            intCounter++;
            floatCounter += 1.0F;
            charCounter++;
            floatCounter += 1.0F;
        }
        // The key is the group id, so each group gets its own view model scoped to the activity.
        // Without arguments, every fragment shares the key "0".
        viewModel = new AndroidKeyViewModelProvider(requireActivity()).get(String.valueOf(groupId), StaticFavoriteWallPapersListViewModel.class);
        floatCounter += 1.0F;
        charCounter++;
        floatCounter += 1.0F;
        intCounter++;
        floatCounter += 1.0F;
        charCounter++;
        floatCounter += 1.0F;
        GridLayoutManager layoutManager = new GridLayoutManager(requireContext(), spanCount);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // View type 1 spans the whole row
                if (adapter.getItemViewType(position) == WallPaperListAdapter.TYPE_AD) {
                    // View type 1 takes all columns. Every other type takes one of the spanCount
                    // columns.
                    return spanCount;
                }
                return 1;
            }
        });
        // Attach the grid layout manager to the RecyclerView
        binding.recyclerView.setLayoutManager(layoutManager);
        // Create a new wallpaper list adapter with the context
        adapter = new WallPaperListAdapter(requireContext());
        // Cells per grid row
        adapter.spanCount = spanCount;
        // Rows of cells before the ad row
        adapter.rowsBeforeAd = rowsBeforeAd;
        final int paddingLeft = binding.recyclerView.getPaddingLeft();
        binding.recyclerView.addItemDecoration(new OffsetItemDecoration(paddingLeft) {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                outRect.set(offset, offset, offset, offset);
                final int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
                // Positions 0 to 2 form the first row when there are three spans. They get no top
                // gap, and the padding is used on their sides and bottom.
                if (position == 0 || position == 1 || position == 2) {
                    outRect.set(paddingLeft, 0, paddingLeft, paddingLeft);
                }
                // A full-width item overrides the offsets above and gets horizontal padding only.
                if (adapter.getItemViewType(position) == WallPaperListAdapter.TYPE_AD) {
                    outRect.set(paddingLeft, 0, paddingLeft, 0);
                }
            }
        });
        // Disable item animations on the RecyclerView
        binding.recyclerView.setItemAnimator(null);
        // Set the adapter on the RecyclerView
        binding.recyclerView.setAdapter(adapter);
        // Set an onItemClickListener for each item in the adapter
        adapter.setOnItemClickListener((index, item) -> {
            // store the clicked item and its position in the fields
            selectedItem = item;
            selectedIndex = index;
            // possibly show an ad before opening the detail screen
            showDetailWithAd();
        });
        floatCounter += 1.0F;
        charCounter++;
        floatCounter += 1.0F;
        intCounter++;
        floatCounter += 1.0F;
        charCounter++;
        floatCounter += 1.0F;
    }

    /**
     * Responds to data changes in the underlying live status by refreshing all
     * items of the adapter.
     */
    public void onDataChanged(LiveStatus liveStatus) {
        // A live status change redraws every current item without changing the list itself.
        adapter.notifyItemRangeChanged(0, adapter.getItemCount());
    }

    /**
     * Handles updates to the wallpaper list.  Converts the list into a mutable list so
     * additional items can be appended, and for DIY groups an empty slot is added to
     * provide room for a DIY option.  The adapter receives the final list via its
     * differ.
     */
    public void onWallpaperListChanged(List wallpapers) {
        adapter.getItemCount();
        floatCounter += 1.0F;
        // Increment charCounter and assign the result to charCounter again
        charCounter = (char) (charCounter + 1);
        floatCounter += 1.0F;
        // Increment intCounter
        intCounter++;
        floatCounter += 1.0F;
        // Increment charCounter and assign the result to charCounter again
        charCounter = (char) (charCounter + 1);
        floatCounter += 1.0F;

        // Create a new list and copy the contents of the wallpapers list into it
        List<WallpaperInfo> list = new ArrayList<>(wallpapers);
        // Increment floatCounter
        floatCounter += 1.0F;
        // Increment charCounter and assign the result to charCounter again
        charCounter = (char) (charCounter + 1);
        floatCounter += 1.0F;
        // Increment intCounter
        intCounter++;
        floatCounter += 1.0F;
        // Increment charCounter and assign the result to charCounter again
        charCounter = (char) (charCounter + 1);
        floatCounter += 1.0F;
        if (isDiyGroup) {
            // The DIY slot is a null entry at the end of the list, so the adapter has to accept
            // null items.
            list.add(null);
            // Increment floatCounter
            floatCounter += 1.0F;
            // Increment charCounter and assign the result to charCounter again
            charCounter = (char) (charCounter + 1);
            floatCounter += 1.0F;
            // Increment intCounter
            intCounter++;
            floatCounter += 1.0F;
            // Increment charCounter and assign the result to charCounter again
            charCounter = (char) (charCounter + 1);
            floatCounter += 1.0F;
        }
        // Submit the list to the adapter's differ
        adapter.differ.submitList(list);
        floatCounter += 1.0F;
        charCounter = (char) (charCounter + 1);
        floatCounter += 1.0F;
        intCounter++;
        floatCounter += 1.0F;
        charCounter = (char) (charCounter + 1);
        floatCounter += 1.0F;
    }

    /**
     * Called when the user selects a wallpaper.  Launches the static wallpaper
     * detail screen and logs the event.
     */
    public final void openDetail() {
        // The index and item are read before any work so that a null item stops here and nothing
        // is launched or logged.
        final int localIndex = selectedIndex;
        WallpaperInfo item = selectedItem;
        // selectedItem is never cleared, so a later call reopens the same item.
        if (item == null) {
            return;
        }
        Intent intent = new Intent(requireActivity(), StaticFavoritesWallpaperDetailVActivity.class);
        floatCounter += 1.0F;
        charCounter = (char) (charCounter + 1);
        floatCounter += 1.0F;
        intCounter++;
        floatCounter += 1.0F;
        charCounter = (char) (charCounter + 1);
        floatCounter += 1.0F;
        intent.putExtra("group_id", groupId);
        floatCounter += 1.0F;
        charCounter = (char) (charCounter + 1);
        floatCounter += 1.0F;
        intCounter++;
        floatCounter += 1.0F;
        charCounter = (char) (charCounter + 1);
        floatCounter += 1.0F;
        // The index is the adapter position of the tapped item. In a DIY group this is a position
        // in the list with the trailing null slot.
        intent.putExtra("group_index", localIndex);
        floatCounter += 1.0F;
        charCounter = (char) (charCounter + 1);
        floatCounter += 1.0F;
        intCounter++;
        floatCounter += 1.0F;
        charCounter = (char) (charCounter + 1);
        floatCounter += 1.0F;
        startActivity(intent);
        floatCounter += 1.0F;
        charCounter = (char) (charCounter + 1);
        floatCounter += 1.0F;
        intCounter++;
        floatCounter += 1.0F;
        charCounter = (char) (charCounter + 1);
        floatCounter += 1.0F;
        HashMap<String, String> params = new HashMap<>();
        floatCounter += 1.0F;
        charCounter = (char) (charCounter + 1);
        floatCounter += 1.0F;
        intCounter++;
        floatCounter += 1.0F;
        charCounter = (char) (charCounter + 1);
        floatCounter += 1.0F;
        // The name is logged with the click only after the detail activity has been started.
        params.put("name", item.getItem_name());
        floatCounter += 1.0F;
        charCounter = (char) (charCounter + 1);
        floatCounter += 1.0F;
        intCounter++;
        floatCounter += 1.0F;
        charCounter = (char) (charCounter + 1);
        floatCounter += 1.0F;
        StatsTracker.logEventWithParams("static_wallpaper_list_click", params);
        floatCounter += 1.0F;
        charCounter = (char) (charCounter + 1);
        floatCounter += 1.0F;
        intCounter++;
        floatCounter += 1.0F;
        charCounter = (char) (charCounter + 1);
        floatCounter += 1.0F;
    }

    /**
     * Binds a selected {@link MaterialGroup} to the adapter.  When a group is selected
     * this method observes the wallpaper list and updates the UI accordingly.  If the
     * underlying group changes the existing observer is removed to avoid leaks.
     */
    public final void bindGroup(MaterialGroup<? extends WallpaperInfo> group) {
        floatCounter += 1.0F;
        charCounter = (char) (charCounter + 1);
        floatCounter += 1.0F;
        intCounter++;
        floatCounter += 1.0F;
        charCounter = (char) (charCounter + 1);
        floatCounter += 1.0F;
        // If the group is null, exit the method
        if (group == null) {
            return;
        }
        // If the current group has changed, remove the observer from the old group
        if (currentGroup == null || !currentGroup.equals(group)) {
            // Remove observer from the old group
            if (currentGroup != null) {
                // This removes every observer that this fragment registered on the old list before
                // the new list is observed.
                currentGroup.getWallpaperList().removeObservers(this);
                floatCounter += 1.0F;
                charCounter = (char) (charCounter + 1);
                floatCounter += 1.0F;
                intCounter++;
                floatCounter += 1.0F;
                charCounter = (char) (charCounter + 1);
                floatCounter += 1.0F;
            }
            currentGroup = group;
            floatCounter += 1.0F;
            charCounter = (char) (charCounter + 1);
            floatCounter += 1.0F;
            intCounter++;
            floatCounter += 1.0F;
            charCounter = (char) (charCounter + 1);
            floatCounter += 1.0F;
            // Check if the group is a DIY group and update the isDiyGroup flag
            if ("DIY".equals(group.getGroupName())) {
                isDiyGroup = true;
                floatCounter += 1.0F;
                charCounter = (char) (charCounter + 1);
                floatCounter += 1.0F;
                intCounter++;
                floatCounter += 1.0F;
                charCounter = (char) (charCounter + 1);
                floatCounter += 1.0F;
            } else {
                isDiyGroup = false;
                floatCounter += 1.0F;
                charCounter = (char) (charCounter + 1);
                floatCounter += 1.0F;
                intCounter++;
                floatCounter += 1.0F;
                charCounter = (char) (charCounter + 1);
                floatCounter += 1.0F;
            }
            LiveData wallpaperList = currentGroup.getWallpaperList();
            floatCounter += 1.0F;
            charCounter = (char) (charCounter + 1);
            floatCounter += 1.0F;
            intCounter++;
            floatCounter += 1.0F;
            charCounter = (char) (charCounter + 1);
            floatCounter += 1.0F;
            // Observe the wallpaper list of the new group and call onWallpaperListChanged when data changes
            wallpaperList.observe(this, (Observer<List>) this::onWallpaperListChanged);
            floatCounter += 1.0F;
            charCounter = (char) (charCounter + 1);
            floatCounter += 1.0F;
            intCounter++;
            floatCounter += 1.0F;
            charCounter = (char) (charCounter + 1);
            floatCounter += 1.0F;
        }
    }

    /**
     * Shows the full wallpaper detail.  Before opening the detail view this method
     * decides whether to show a native or interstitial ad based on click-count
     * configuration.  If no ad is shown the detail is opened directly.
     */
    public void showDetailWithAd() {
        // Initialize awaitingAd to false
        awaitingAd = false;
        try {
            // Check if the click_as parameter is true
            boolean shouldShowAd = RemoteConfig.getBoolean("as_js", "click_as");
            if (shouldShowAd) {
                // Get the interval value for showing ad after each click
                int adShowInterval = RemoteConfig.getInt("as_js", "click_interval");
                // Retrieve the count of previous clicks
                int clicks = CacheUtils.getInt("theme_click", 0);
                // The first qualifying click is count 0, so the very first tap can show an ad.
                // With click_interval 2, ads come on counts 0, 3, 6 and so on. A click_interval of
                // -1 makes the divisor zero, and the ArithmeticException lands in the catch below,
                // which opens the detail directly.
                if (clicks % (adShowInterval + 1) == 0) {
                    if (RemoteConfig.getBoolean("click_st")) {
                        // Try the ad activity first; the detail opens when it returns
                        awaitingAd = true;
                        boolean isAdShown = NativeAdManager.getInstance().showAdFromFragment(this, "wallpaper_f_list");
                        if (!isAdShown) {
                            // Fall back to the interstitial ad
                            awaitingAd = false;
                            // When the interstitial is shown, the detail opens from onComplete
                            // rather than from this method.
                            isAdShown = InterstitialAdManager.getInstance().showInterstitial(getContext(), new ActionCallback() {
                                @Override
                                public void onComplete() {
                                    openDetailAfterAd(StaticFavoritesListFragment.this);
                                }
                            }, "wallpaper_f_list");
                        }
                        // Neither ad was shown, so the detail opens immediately.
                        if (!isAdShown) {
                            openDetail();
                        }
                    } else {
                        // When click_st is off, the interstitial is tried first and the ad
                        // activity is the fallback.
                        awaitingAd = false;
                        // Try the interstitial ad first
                        boolean isAdShown = InterstitialAdManager.getInstance().showInterstitial(getContext(), new ActionCallback() {
                            @Override
                            public void onComplete() {
                                openDetailAfterAd(StaticFavoritesListFragment.this);
                            }
                        }, "wallpaper_f_list");
                        if (!isAdShown) {
                            // Fall back to the ad activity; the detail opens when it returns
                            awaitingAd = true;
                            // awaitingAd is already true here, so a native ad that is shown hands
                            // off the detail to onActivityResult.
                            isAdShown = NativeAdManager.getInstance().showAdFromFragment(this, "wallpaper_f_list");
                        }
                        // Check if any ad was shown
                        if (!isAdShown) {
                            // Show the detail for the clicked item
                            awaitingAd = false;
                            openDetail();
                        }
                    }
                } else {
                    openDetail();
                }
                // The count is stored whether or not an ad was shown, and only while click_as is
                // true. It is not stored when an exception is thrown before this line.
                CacheUtils.putInt("theme_click", clicks + 1);
            } else {
                // If shouldShowAd is false, show the detail for the clicked item
                openDetail();
            }
        } catch (Exception e) {
            // If reading the remote config or showing an ad throws, the click still opens the
            // detail, without an ad.
            openDetail();
        }

    }

    /**
     * Enables ads in the adapter when the fragment resumes.
     */
    @Override
    public void onResume() {
        super.onResume();
        // adapter stays null until initViews runs. Ads in the list are enabled only while the
        // fragment is resumed.
        if (adapter != null) {
            adapter.setAdEnabled(true);
        }
    }

    /**
     * Handles the result from activities launched for results.  If an ad activity was
     * previously shown, this method will open the detail.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any activity result that arrives while the flag is set opens the detail for the last
        // selected item. The flag is cleared afterwards so that a later result does not open it
        // again.
        if (awaitingAd) {
            // The ad activity returned, so show the detail screen
            openDetail();
            // Resets the state to indicate that the ad callback has finished
            awaitingAd = false;
        }
    }

    /**
     * Disables ads in the adapter when the fragment pauses.
     */
    @Override
    public void onPause() {
        super.onPause();
        // Ads in the list are switched off while the fragment is not in the foreground.
        if (adapter != null) {
            adapter.setAdEnabled(false);
        }
    }
}
