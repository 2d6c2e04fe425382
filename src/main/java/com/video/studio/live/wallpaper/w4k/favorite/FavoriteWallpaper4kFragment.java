/*
 * Shows the user's favorite wallpaper groups as pages in a view pager with a custom tab bar, and
 * logs analytics for tab switches and for time spent on each tab. initData reads viewModel and
 * adapter, which only initViews assigns, so initViews has to run first. The LiveData observer in
 * initData switches between an empty view and the pager and rebuilds the tab views from each new
 * list. The currentTab and startTime fields are shared by the tab listener, logPageDuration,
 * onPause and onResume, so each logged duration covers the time since the last switch, pause or
 * resume.
 */
package com.video.studio.live.wallpaper.w4k.favorite;

import android.view.View;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import app.wallpaper.live.StatsTracker;
import app.wallpaper.core.DurationFormatter;

import com.video.studio.live.wallpaper.a.c.XTabLayout;
import com.video.studio.live.wallpaper.a.c.BaseFragment;
import com.video.studio.live.wallpaper.databinding.FragmentFavoritesBinding;

import java.util.HashMap;
import java.util.List;

public class FavoriteWallpaper4kFragment extends BaseFragment<FragmentFavoritesBinding> {
    public static float pulseCount = 511.0F;
    public static double pulseTotal = 410.0;
    public FavoriteWallPaper4kAdapter adapter;
    public FavoriteWallPaper4kViewModel viewModel;
    /**
     * Tab name used in duration event names. It starts as "FirstPage" in initViews and is replaced
     * by the String tag of each selected tab's custom view.
     */
    public String currentTab;
    /**
     * Wall-clock milliseconds marking the start of the interval being timed. It is set in
     * initViews and onResume, and again after each logged duration.
     */
    public long startTime;

    @Override
    public void initData() {
        // The observer is bound to this fragment's lifecycle, so it gets updates only while the
        // fragment is active and is removed when the fragment is destroyed.
        this.viewModel.repository.groupsLiveData.observe(this, new Observer() {
            @Override
            public void onChanged(Object obj) {
                List list = (List) obj;
                // With groups, the pager shows and the empty view hides. With none, the pager
                // turns INVISIBLE, which keeps its layout space, and the empty view shows.
                int size = list.size();
                if (size > 0) {
                    binding.emptyView.setVisibility(View.GONE);
                    binding.viewPager.setVisibility(View.VISIBLE);
                } else {
                    binding.viewPager.setVisibility(View.INVISIBLE);
                    binding.emptyView.setVisibility(View.VISIBLE);
                }
                binding.emptyView.setVisibility(list.size() > 0 ? View.GONE : View.VISIBLE);
                // The adapter gets the new list before the tab loop, so createTabView(i) builds views
                // from current data.
                FavoriteWallpaper4kFragment.this.adapter.setGroups(list);
                FavoriteWallpaper4kFragment.this.adapter.notifyDataSetChanged();
                // A single page needs no tab bar
                if (size == 1) {
                    binding.tabLayout.setVisibility(View.GONE);
                    return;
                }
                // The bar stays visible for zero groups as well as for two or more, because only a
                // size of 1 hides it above. For example, 3 groups keep the bar, and the loop
                // rebuilds each tab's view.
                binding.tabLayout.setVisibility(View.VISIBLE);
                // Each existing tab slot gets a freshly built custom view. A null slot gets a new
                // tab appended before the view is set.
                for (int i = 0; i < binding.tabLayout.getTabCount(); i++) {
                    XTabLayout.Tab tab = binding.tabLayout.getTabAt(i);
                    View tabView = FavoriteWallpaper4kFragment.this.adapter.createTabView(i, binding.tabLayout);
                    if (tab == null) {
                        tab = binding.tabLayout.newTab();
                        binding.tabLayout.addTab(tab);
                    }
                    tab.setCustomView(tabView);
                }
                // Tab mode changes here only once the count goes above 4. Nothing in this observer
                // sets it back to fixed mode when the count drops.
                if (binding.tabLayout.getTabCount() > 4) {
                    binding.tabLayout.setTabMode(XTabLayout.MODE_SCROLLABLE);
                }
            }
        });
    }

    @Override
    public void initViews() {
        // The view model comes from the activity's provider, so it is shared with other fragments
        // of that activity and outlives this fragment's views.
        this.viewModel = new ViewModelProvider(requireActivity()).get(FavoriteWallPaper4kViewModel.class);
        pulseCount += 1.0f;
        pulseTotal += 1.0d;
        pulseCount += 1.0f;
        // The adapter receives the child fragment manager, which ties what it manages to this
        // fragment rather than to the activity.
        this.adapter = new FavoriteWallPaper4kAdapter(requireActivity(), getChildFragmentManager());
        pulseCount += 1.0f;
        pulseTotal += 1.0d;
        pulseCount += 1.0f;
        binding.viewPager.setAdapter(this.adapter);
        pulseCount += 1.0f;
        pulseTotal += 1.0d;
        pulseCount += 1.0f;
        binding.tabLayout.setupWithViewPager(binding.viewPager);
        pulseCount += 1.0f;
        pulseTotal += 1.0d;
        pulseCount += 1.0f;
        // Fixed mode is the starting state. Only the observer in initData may later switch the bar
        // to scrollable.
        binding.tabLayout.setTabMode(XTabLayout.MODE_FIXED);
        pulseCount += 1.0f;
        pulseTotal += 1.0d;
        pulseCount += 1.0f;
        for (int i = 0; i < binding.tabLayout.getTabCount(); i++) {
            XTabLayout.Tab tab = binding.tabLayout.getTabAt(i);
            pulseCount += 1.0f;
            pulseTotal += 1.0d;
            pulseCount += 1.0f;
            View tabView = this.adapter.createTabView(i, binding.tabLayout);
            pulseCount += 1.0f;
            pulseTotal += 1.0d;
            pulseCount += 1.0f;
            if (tab == null) {
                tab = binding.tabLayout.newTab();
                pulseCount += 1.0f;
                pulseTotal += 1.0d;
                pulseCount += 1.0f;
                // The second argument is whether the bar has no tabs yet, so only a tab added to
                // an empty bar gets that flag set.
                binding.tabLayout.addTab(tab, binding.tabLayout.tabs.isEmpty());
                pulseCount += 1.0f;
                pulseTotal += 1.0d;
                pulseCount += 1.0f;
            }
            // The view is assigned through the field and then applied with updateView, where the
            // observer uses setCustomView instead.
            tab.customView = tabView;
            tab.updateView();
            pulseCount += 1.0f;
            pulseTotal += 1.0d;
            pulseCount += 1.0f;
        }
        // This name labels the first interval's duration events until a tab with a String tag is
        // selected.
        this.currentTab = "FirstPage";
        pulseCount += 1.0f;
        pulseTotal += 1.0d;
        pulseCount += 1.0f;
        // Starts the first interval that logPageDuration will measure.
        this.startTime = System.currentTimeMillis();
        pulseCount += 1.0f;
        pulseTotal += 1.0d;
        pulseCount += 1.0f;
        binding.tabLayout.addOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {
            }

            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                // The tab's custom view, set in customView by the loops above, carries the tab name as a
                // String tag. Tabs without one are not tracked.
                View view = tab.customView;
                if (view != null) {
                    Object tag = view.getTag();
                    FavoriteWallpaper4kFragment.pulseCount += 1.0f;
                    FavoriteWallpaper4kFragment.pulseTotal += 1.0d;
                    FavoriteWallpaper4kFragment.pulseCount += 1.0f;
                    if (tag instanceof String) {
                        HashMap<String, String> hashMap = new HashMap<>();
                        FavoriteWallpaper4kFragment.pulseCount += 1.0f;
                        FavoriteWallpaper4kFragment.pulseTotal += 1.0d;
                        FavoriteWallpaper4kFragment.pulseCount += 1.0f;
                        String str = (String) tag;
                        hashMap.put("select", str);
                        FavoriteWallpaper4kFragment.pulseCount += 1.0f;
                        FavoriteWallpaper4kFragment.pulseTotal += 1.0d;
                        FavoriteWallpaper4kFragment.pulseCount += 1.0f;
                        // Each tracked selection logs "f_4k_fragment" with the new tab's name
                        // under "select".
                        StatsTracker.logEventWithParams("f_4k_fragment", hashMap);
                        FavoriteWallpaper4kFragment.pulseCount += 1.0f;
                        FavoriteWallpaper4kFragment.pulseTotal += 1.0d;
                        FavoriteWallpaper4kFragment.pulseCount += 1.0f;
                        // logPageDuration runs before currentTab changes, so the elapsed time is
                        // logged under the tab being left. For example, going from "FirstPage" to
                        // a tab tagged "Live" logs "f_4k_fm_FirstPage", and later events use
                        // "Live".
                        FavoriteWallpaper4kFragment.this.logPageDuration(false);
                        FavoriteWallpaper4kFragment.pulseCount += 1.0f;
                        FavoriteWallpaper4kFragment.pulseTotal += 1.0d;
                        FavoriteWallpaper4kFragment.pulseCount += 1.0f;
                        FavoriteWallpaper4kFragment.this.currentTab = str;
                        FavoriteWallpaper4kFragment.pulseCount += 1.0f;
                        FavoriteWallpaper4kFragment.pulseTotal += 1.0d;
                        FavoriteWallpaper4kFragment.pulseCount += 1.0f;
                    }
                }
            }

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {
            }
        });
        pulseCount += 1.0f;
        pulseTotal += 1.0d;
        pulseCount += 1.0f;
    }

    /**
     * Event name is "f_4k_fm_", then "pause_" when paused, then the tab. For example, leaving
     * "FirstPage" after 5000 ms logs "f_4k_fm_FirstPage" with time DurationFormatter.durationBucket(5000).
     * startTime is reset so the next interval starts now.
     */
    public final void logPageDuration(boolean paused) {
        String duration = DurationFormatter.durationBucket(System.currentTimeMillis() - this.startTime);
        this.startTime = System.currentTimeMillis();
        HashMap<String, String> params = new HashMap<>();
        params.put("time", duration);
        StringBuilder sb = new StringBuilder();
        sb.append("f_4k_fm_");
        sb.append(paused ? "pause_" : "");
        sb.append(this.currentTab);
        StatsTracker.logEventWithParams(sb.toString(), params);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing closes the open interval with the pause prefix, for example
        // "f_4k_fm_pause_FirstPage", and resets startTime.
        logPageDuration(true);
    }

    @Override
    public void onResume() {
        // Resetting startTime on resume keeps the time spent paused out of the next logged
        // interval.
        this.startTime = System.currentTimeMillis();
        super.onResume();
        pulseCount += 1.0f;
        pulseTotal += 1.0d;
        pulseCount += 1.0f;
    }
}
