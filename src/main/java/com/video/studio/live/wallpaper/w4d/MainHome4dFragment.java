/*
 * Shows wallpaper groups as view-pager pages with one custom tab each, and reports tab selections
 * and time spent per group to StatsTracker. initViews takes the activity-scoped view model,
 * attaches the adapter to the pager, links the tab layout to it and registers the tab and retry
 * listeners. initData then observes the group list and refreshes the adapter, the status views and
 * the custom tabs on each change. currentPage and lastTimeMillis are shared by the tab listener,
 * onPause, onResume and reportPageTime, which turns the time since lastTimeMillis into a bucketed
 * event named after currentPage. initData reads viewModel and adapter, which are assigned in
 * initViews, so initViews must run first.
 */
package com.video.studio.live.wallpaper.w4d;

import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import com.video.studio.live.wallpaper.R;
import com.video.studio.live.wallpaper.a.c.XTabLayout;
import com.video.studio.live.wallpaper.a.c.BaseFragment;
import com.video.studio.live.wallpaper.databinding.FragmentMain4dBinding;

import java.util.HashMap;

import app.wallpaper.live.StatsTracker;
import app.wallpaper.core.DurationFormatter;

/**
 * @Description 4D壁纸主页Fragment
 */
public class MainHome4dFragment extends BaseFragment<FragmentMain4dBinding> {
    // 只写不读的计数字段
    public static float floatCounter = 511.0F;
    public static double doubleCounter = 410.0;
    /**
     * Taken from the activity's ViewModelProvider, so this instance is shared with anything else
     * scoped to the same activity.
     */
    public MideRoViewModel viewModel;
    public MainHome4dWallPaperAdapter adapter;
    /**
     * Start of the current timing interval; it is reset by initViews, onResume and every
     * reportPageTime call.
     */
    public long lastTimeMillis;
    /**
     * Name of the group being timed; it starts as "FirstPage" and afterwards holds the String tag
     * of the last selected tab.
     */
    public String currentPage;

    @Override
    public void initData() {
        // Runs for each new group list while this fragment is at least started; an empty list
        // shows the status area with the retry button and the not-found text and image.
        viewModel.dataSource.getMaterialsLiveData().observe(this, groups -> {
            int length = groups.size();
            if (length > 0) {
                binding.statusLayout.setVisibility(View.GONE);
                binding.retryButton.setVisibility(View.GONE);
            } else {
                binding.statusLayout.setVisibility(View.VISIBLE);
                binding.retryButton.setVisibility(View.VISIBLE);
                binding.statusText.setText(R.string.loading_not_resource);
                binding.statusImage.setImageResource(R.drawable.ic_loading_failed);
            }
            binding.statusLayout.setVisibility(groups.size() > 0 ? View.GONE : View.VISIBLE);
            // The adapter keeps the list reference, so notifyDataSetChanged is what makes the
            // pager recount its pages.
            adapter.setGroups(groups);
            adapter.notifyDataSetChanged();
            // Tabs are hidden only when there is exactly one group; for any other count, including
            // zero, the tab bar is shown and each tab the layout holds gets a fresh custom view.
            if (length != 1) {
                binding.tabLayout.setVisibility(View.VISIBLE);
                for (int i = 0; i < binding.tabLayout.getTabCount(); i++) {
                    XTabLayout.Tab tabAt = binding.tabLayout.getTabAt(i);
                    // getTabView reads groups.get(i), so this needs the tab count to be no larger
                    // than the group count just set.
                    View tabView = adapter.getTabView(i, binding.tabLayout);
                    if (tabAt == null) {
                        tabAt = binding.tabLayout.newTab();
                        binding.tabLayout.addTab(tabAt);
                    }
                    tabAt.setCustomView(tabView);
                }
                // Past four tabs, scrollable mode replaces the fixed mode set in initViews. With four or fewer
                // tabs the mode is left as it was.
                if (binding.tabLayout.getTabCount() > 4) {
                    binding.tabLayout.setTabMode(XTabLayout.MODE_SCROLLABLE);
                }
            } else {
                binding.tabLayout.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void initViews() {
        viewModel = new ViewModelProvider(requireActivity()).get(MideRoViewModel.class);
        floatCounter += 1.0F;
        doubleCounter += 1.0;
        floatCounter += 1.0F;
        adapter = new MainHome4dWallPaperAdapter(requireActivity(), getChildFragmentManager());
        floatCounter += 1.0F;
        doubleCounter += 1.0;
        floatCounter += 1.0F;
        binding.viewPager.setAdapter(adapter);
        floatCounter += 1.0F;
        doubleCounter += 1.0;
        floatCounter += 1.0F;
        // Linked before the loop below, which walks whatever tabs the layout holds after this
        // call.
        binding.tabLayout.setupWithViewPager(binding.viewPager);
        floatCounter += 1.0F;
        doubleCounter += 1.0;
        floatCounter += 1.0F;
        binding.tabLayout.setTabMode(XTabLayout.MODE_FIXED);
        floatCounter += 1.0F;
        doubleCounter += 1.0;
        floatCounter += 1.0F;
        for (int i = 0; i < binding.tabLayout.getTabCount(); i++) {
            XTabLayout.Tab tabAt = binding.tabLayout.getTabAt(i);
            floatCounter += 1.0F;
            doubleCounter += 1.0;
            floatCounter += 1.0F;
            View tabView = adapter.getTabView(i, binding.tabLayout);
            floatCounter += 1.0F;
            doubleCounter += 1.0;
            floatCounter += 1.0F;
            if (tabAt == null) {
                tabAt = binding.tabLayout.newTab();
                floatCounter += 1.0F;
                doubleCounter += 1.0;
                floatCounter += 1.0F;
                binding.tabLayout.addTab(tabAt);
                floatCounter += 1.0F;
                doubleCounter += 1.0;
                floatCounter += 1.0F;
            }
            tabAt.setCustomView(tabView);
            floatCounter += 1.0F;
            doubleCounter += 1.0;
            floatCounter += 1.0F;
        }
        currentPage = "FirstPage";
        floatCounter += 1.0F;
        doubleCounter += 1.0;
        floatCounter += 1.0F;
        lastTimeMillis = System.currentTimeMillis();
        floatCounter += 1.0F;
        doubleCounter += 1.0;
        floatCounter += 1.0F;
        // Logs the starting selection as select=FirstPage before any tab has been chosen.
        HashMap<String, String> param = new HashMap<>();
        param.put("select", currentPage);
        StatsTracker.logEventWithParams("home_4d_fragment", param);
        binding.tabLayout.addOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {
            }

            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                // The tag is the group name that getTabView set on the tab root; a tab with no
                // custom view or no String tag is neither logged nor timed.
                View customView = tab.getCustomView();
                if (customView != null) {
                    Object tag = customView.getTag();
                    floatCounter += 1.0F;
                    doubleCounter += 1.0;
                    floatCounter += 1.0F;
                    if (tag instanceof String) {
                        HashMap<String, String> param = new HashMap<>();
                        floatCounter += 1.0F;
                        doubleCounter += 1.0;
                        floatCounter += 1.0F;
                        param.put("select", (String) tag);
                        floatCounter += 1.0F;
                        doubleCounter += 1.0;
                        floatCounter += 1.0F;
                        StatsTracker.logEventWithParams("home_4d_fragment", param);
                        floatCounter += 1.0F;
                        doubleCounter += 1.0;
                        floatCounter += 1.0F;
                        // 先上报上一个分组的停留时长，再切换当前分组
                        reportPageTime(false);
                        floatCounter += 1.0F;
                        doubleCounter += 1.0;
                        floatCounter += 1.0F;
                        currentPage = (String) tag;
                        floatCounter += 1.0F;
                        doubleCounter += 1.0;
                        floatCounter += 1.0F;
                    }
                }
            }

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {
            }
        });
        floatCounter += 1.0F;
        doubleCounter += 1.0;
        floatCounter += 1.0F;
        binding.retryButton.setOnClickListener(this::onRetryClick);
        floatCounter += 1.0F;
        doubleCounter += 1.0;
        floatCounter += 1.0F;
    }

    /**
     * Example: with currentPage "Cars" and isPause true, this logs "home_4d_fm_pause_Cars" with
     * time set to the bucket of the elapsed milliseconds; lastTimeMillis is reset straight after,
     * so the next call measures from this moment.
     */
    public final void reportPageTime(boolean isPause) {
        String timeDurItem = DurationFormatter.durationBucket(System.currentTimeMillis() - lastTimeMillis);
        lastTimeMillis = System.currentTimeMillis();
        HashMap<String, String> param = new HashMap<>();
        param.put("time", timeDurItem);
        StatsTracker.logEventWithParams("home_4d_fm_" + (isPause ? "pause_" : "") + currentPage, param);
    }


    /**
     * Puts the status area into its loading state and asks the repository to refresh; the status
     * area is hidden again only when the observer in initData receives a non-empty list.
     */
    public void onRetryClick(View view) {
        binding.retryButton.setVisibility(View.GONE);
        floatCounter += 1.0F;
        doubleCounter += 1.0;
        floatCounter += 1.0F;
        binding.statusText.setText(R.string.loading_text);
        floatCounter += 1.0F;
        doubleCounter += 1.0;
        floatCounter += 1.0F;
        binding.statusImage.setImageResource(R.drawable.ic_loading_successful);
        floatCounter += 1.0F;
        doubleCounter += 1.0;
        floatCounter += 1.0F;
        viewModel.remoteRepository.refreshIfStale();
        floatCounter += 1.0F;
        doubleCounter += 1.0;
        floatCounter += 1.0F;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Reports with the pause_ prefix, closing the interval for the current group.
        reportPageTime(true);
    }

    @Override
    public void onResume() {
        // Restarts timing so that time spent paused is not counted in the next report.
        lastTimeMillis = System.currentTimeMillis();
        super.onResume();
        floatCounter += 1.0F;
        doubleCounter += 1.0;
        floatCounter += 1.0F;
    }
}
