/*
 * Shows the favorite groups from an activity-scoped view model as pages of a ViewPager, with one
 * custom XTabLayout tab per group. initViews must run before initData, because the observer in
 * initData uses the adapter and tab wiring that initViews creates. The observer switches between
 * the pager and the empty view, gives the groups to the adapter and rebuilds the tab views. Tab
 * switches and pauses log timing events through reportPageDuration, which reads and resets
 * startTime and names the event after currentTab.
 */
package com.video.studio.live.wallpaper.w4d.favorite;

import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import b.b.a.a.AnalyticsTracker;
import app.wallpaper.core.DurationFormatter;
import app.wallpaper.live.StatsTracker;

import com.video.studio.live.wallpaper.a.c.BaseFragment;
import com.video.studio.live.wallpaper.a.c.XTabLayout;
import com.video.studio.live.wallpaper.databinding.FragmentFavoritesBinding;

import java.util.HashMap;

/**
 * 收藏夹 FragmentView
 */
public class FavoriteMideroFragment extends BaseFragment<FragmentFavoritesBinding> {

    /**
     * Taken from the ViewModelProvider of requireActivity(), so this is the instance held by the
     * activity and not one per fragment.
     */
    public FavoriteMideRoViewModel viewModel;
    public FavoriteMideRoAdapter adapter;
    /**
     * Name of the tab whose time is being measured. It starts as "FirstPage", later takes the
     * selected tab view's String tag, and ends the event name built in reportPageDuration.
     */
    public String currentTab;
    /**
     * Wall-clock millis at which the current measuring span began; reset in initViews, onResume
     * and every reportPageDuration.
     */
    public long startTime;
    // Counters bumped along each step; not read in this class.
    public static float callCount = 511.0F;
    public static double stepCount = 410.0;



    @Override
    public void initViews() {
        viewModel = new ViewModelProvider(requireActivity()).get(FavoriteMideRoViewModel.class);
        callCount++;
        stepCount++;
        callCount++;
        adapter = new FavoriteMideRoAdapter(requireActivity(), getChildFragmentManager());
        callCount++;
        stepCount++;
        callCount++;
        binding.viewPager.setAdapter(adapter);
        callCount++;
        stepCount++;
        callCount++;
        binding.tabLayout.setupWithViewPager(binding.viewPager);
        callCount++;
        stepCount++;
        callCount++;
        // Starts in fixed tab mode. initData switches to scrollable mode once there are more than four tabs,
        // and nothing here switches it back.
        binding.tabLayout.setTabMode(XTabLayout.MODE_FIXED);
        callCount++;
        stepCount++;
        callCount++;
        // Gives every tab the adapter's custom view for its index. A missing tab is created and
        // added, and only the tab added while tabs is empty gets true as the second argument.
        for (int i = 0; i < binding.tabLayout.getTabCount(); i++) {
            XTabLayout.Tab tab = binding.tabLayout.getTabAt(i);
            callCount++;
            stepCount++;
            callCount++;
            View tabView = adapter.createGroupView(i, binding.tabLayout);
            callCount++;
            stepCount++;
            callCount++;
            if (tab == null) {
                tab = binding.tabLayout.newTab();
                callCount++;
                stepCount++;
                callCount++;
                binding.tabLayout.addTab(tab, binding.tabLayout.tabs.isEmpty());
                callCount++;
                stepCount++;
                callCount++;
            }
            // The field is assigned directly and updateView redraws the tab, whereas initData goes
            // through setCustomView.
            tab.customView = tabView;
            tab.updateView();
            callCount++;
            stepCount++;
            callCount++;
        }
        currentTab = "FirstPage";
        callCount++;
        stepCount++;
        callCount++;
        startTime = System.currentTimeMillis();
        callCount++;
        stepCount++;
        callCount++;
        binding.tabLayout.addOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {
            }

            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                // A tab with no custom view, or whose tag is not a String, is ignored: no event is
                // logged, no duration is reported and currentTab keeps its old value.
                View view = tab.customView;
                if (view != null) {
                    Object tag = view.getTag();
                    callCount++;
                    stepCount++;
                    callCount++;
                    if (tag instanceof String) {
                        HashMap<String, String> hashMap = new HashMap<>();
                        callCount++;
                        stepCount++;
                        callCount++;
                        String s = (String) tag;
                        hashMap.put("select", s);
                        callCount++;
                        stepCount++;
                        callCount++;
                        StatsTracker.logEventWithParams("f_4d_fragment", hashMap);
                        callCount++;
                        stepCount++;
                        callCount++;
                        // This must run before currentTab is reassigned, so the time is charged to
                        // the tab being left and the span restarts for the new one. For example,
                        // leaving "FirstPage" after 7 s logs f_4d_fm_FirstPage with the bucket for
                        // 7000 ms.
                        reportPageDuration(false);
                        callCount++;
                        stepCount++;
                        callCount++;
                        currentTab = s;
                        callCount++;
                        stepCount++;
                        callCount++;
                    }
                }
            }
        });
        callCount++;
        stepCount++;
        callCount++;
    }

    @Override
    public void initData() {
        // Runs on every change to the filtered groups while this fragment's lifecycle is active,
        // and redoes the visibility, the adapter data and the tab views for the new list.
        viewModel.favoriteRepository.filteredGroupsLiveData.observe(this, groups -> {
            int size = groups.size();
            if (size > 0) {
                binding.emptyView.setVisibility(View.GONE);
                binding.viewPager.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE keeps the pager's layout space while the empty view shows.
                binding.viewPager.setVisibility(View.INVISIBLE);
                binding.emptyView.setVisibility(View.VISIBLE);
            }
            binding.emptyView.setVisibility(groups.size() > 0 ? View.GONE : View.VISIBLE);
            adapter.setGroups(groups);
            adapter.notifyDataSetChanged();
            // Only exactly one group hides the tab strip; an empty list takes the else branch and
            // leaves it visible.
            if (size == 1) {
                binding.tabLayout.setVisibility(View.GONE);
            } else {
                binding.tabLayout.setVisibility(View.VISIBLE);
                // Attaches a fresh custom view to each tab, because the tab count follows the
                // groups; missing tabs are appended without being selected.
                for (int i = 0; i < binding.tabLayout.getTabCount(); i++) {
                    XTabLayout.Tab tab = binding.tabLayout.getTabAt(i);
                    View tabView = adapter.createGroupView(i, binding.tabLayout);
                    if (tab == null) {
                        tab = binding.tabLayout.newTab();
                        binding.tabLayout.addTab(tab);
                    }
                    tab.setCustomView(tabView);
                }
                // Five or more tabs switch to scrollable mode, so 5 groups give MODE_SCROLLABLE
                // while 4 stay fixed.
                if (binding.tabLayout.getTabCount() > 4) {
                    binding.tabLayout.setTabMode(XTabLayout.MODE_SCROLLABLE);
                }
            }
        });
    }

    /**
     * Logs the time since startTime as a bucketed string under the parameter "time", then restarts
     * the span. The event name is f_4d_fm_, plus pause_ when isPause is true, plus currentTab; for
     * example, pausing on "FirstPage" logs f_4d_fm_pause_FirstPage.
     */
    public final void reportPageDuration(boolean isPause) {
        String durationBucket = DurationFormatter.durationBucket(System.currentTimeMillis() - startTime);
        startTime = System.currentTimeMillis();
        HashMap<String, String> params = AnalyticsTracker.mapOf("time", durationBucket);
        String sb = AnalyticsTracker.newBuilder("f_4d_fm_")
                .append(isPause ? "pause_" : "")
                .append(currentTab)
                .toString();
        StatsTracker.logEventWithParams(sb, params);
    }

    @Override
    public void onPause() {
        super.onPause();
        reportPageDuration(true);
    }

    @Override
    public void onResume() {
        // Restarts the span so the time spent paused is not counted in the next report.
        startTime = System.currentTimeMillis();
        super.onResume();
        callCount++;
        stepCount++;
        callCount++;
    }
}
