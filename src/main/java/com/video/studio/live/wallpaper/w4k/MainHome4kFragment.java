/*
 * Shows the wallpaper groups from an activity-scoped view model as view pager pages under a tab
 * strip, and logs which page the user is on and how long they stay there. initViews has to run
 * before initData, because it creates the view model and adapter that initData's observer uses.
 * The observer hands each new group list to the adapter, toggles the empty-state animation and
 * retry button, and rebuilds each tab's custom view. Stay time runs from startTime: tab selection
 * and onPause report it through reportStayTime, which restarts the clock, and onResume restarts it
 * as well.
 */
package com.video.studio.live.wallpaper.w4k;

import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import app.wallpaper.core.DurationFormatter;
import app.wallpaper.live.StatsTracker;

import com.video.studio.live.wallpaper.a.c.BaseFragment;
import com.video.studio.live.wallpaper.a.c.XTabLayout;
import com.video.studio.live.wallpaper.databinding.FragmentMain4kBinding;

import java.util.HashMap;

public class MainHome4kFragment extends BaseFragment<FragmentMain4kBinding> {

    /**
     * Obtained from the activity's ViewModelProvider, so every fragment of the same activity that
     * asks for WallPaper4kViewModel gets this same instance and its data source.
     */
    public WallPaper4kViewModel        viewModel;
    public MainHome4kWallPaperAdapter  wallPaperAdapter;
    /**
     * Name of the page whose stay is being timed: "FirstPage" until a tab is selected, then that
     * tab view's tag, which createTabView sets to the group name.
     */
    public String currentPage;
    /**
     * Wall-clock millis at which the current stay began; onResume and every reportStayTime call
     * reset it.
     */
    public long startTime;
    public static float dummyFloat = 511f;
    public static double dummyDouble = 410D;

    @Override
    public void initData() {

        // Observed with this fragment as lifecycle owner, so updates arrive only while it is at
        // least started, and the observer is removed when it is destroyed.
        viewModel.dataSource.getMaterialsLiveData().observe(this, groups -> {
            int totalSize = groups.size();
            // Zero groups shows the animation and retry button with the failure text and image;
            // any group hides both.
            if (totalSize > 0) {
                binding.lottiAnimationView.setVisibility(View.GONE);
                binding.retry.setVisibility(View.GONE);
            } else {
                binding.lottiAnimationView.setVisibility(View.VISIBLE);
                binding.retry.setVisibility(View.VISIBLE);
                binding.animationGuideText.setText(2131755060);
                binding.animationGuideImage.setImageResource(2131230943);
            }
            binding.lottiAnimationView.setVisibility(groups.size() > 0 ? View.GONE : View.VISIBLE);
            // The pager reads getCount from this list, so notifyDataSetChanged has to follow
            // setGroups for the new page count to take effect.
            wallPaperAdapter.setGroups(groups);
            wallPaperAdapter.notifyDataSetChanged();
            // Only exactly one group hides the strip; zero groups takes the else branch and leaves
            // it visible.
            if (totalSize == 1) {
                binding.tabLayout.setVisibility(View.GONE);
            } else {
                binding.tabLayout.setVisibility(View.VISIBLE);
                // createTabView reads groups.get(i), so every tab index here must be below the new
                // group count or the call throws; a tab missing at an index is created and added.
                for (int i = 0; i < binding.tabLayout.getTabCount(); i++) {
                    XTabLayout.Tab tab = binding.tabLayout.getTabAt(i);
                    View view = wallPaperAdapter.createTabView(i, binding.tabLayout);
                    if (tab == null) {
                        tab = binding.tabLayout.newTab();
                        binding.tabLayout.addTab(tab);
                    }
                    tab.setCustomView(view);
                }
                // initViews sets fixed mode. This switches to scrollable mode above four tabs and is never
                // switched back when the count drops.
                if (binding.tabLayout.getTabCount() > 4) {
                    binding.tabLayout.setTabMode(XTabLayout.MODE_SCROLLABLE);
                }
            }

        });

    }

    @Override
    public void initViews() {

        viewModel = new ViewModelProvider(requireActivity()).get(WallPaper4kViewModel.class);
        dummyFloat += 1.0F;
        dummyDouble += 1.0;
        dummyFloat += 1.0F;
        // Using the child fragment manager makes the page fragments children of this fragment, so
        // they follow its lifecycle.
        wallPaperAdapter = new MainHome4kWallPaperAdapter(requireActivity(), getChildFragmentManager());
        dummyFloat += 1.0F;
        dummyDouble += 1.0;
        dummyFloat += 1.0F;
        binding.materialViewPager.setAdapter(wallPaperAdapter);
        dummyFloat += 1.0F;
        dummyDouble += 1.0;
        dummyFloat += 1.0F;
        binding.tabLayout.setupWithViewPager(binding.materialViewPager);
        dummyFloat += 1.0F;
        dummyDouble += 1.0;
        dummyFloat += 1.0F;
        binding.tabLayout.setTabMode(XTabLayout.MODE_FIXED);
        dummyFloat += 1.0F;
        dummyDouble += 1.0;
        dummyFloat += 1.0F;
        // Same tab rebuild as in the observer, run once at setup against whatever the adapter
        // holds at that point, which starts as an empty list.
        for (int i = 0; i < binding.tabLayout.getTabCount(); i++) {
            XTabLayout.Tab tab = binding.tabLayout.getTabAt(i);
            dummyFloat += 1.0F;
            dummyDouble += 1.0;
            dummyFloat += 1.0F;
            View view = wallPaperAdapter.createTabView(i, binding.tabLayout);
            dummyFloat += 1.0F;
            dummyDouble += 1.0;
            dummyFloat += 1.0F;
            if (tab == null) {
                tab = binding.tabLayout.newTab();
                dummyFloat += 1.0F;
                dummyDouble += 1.0;
                dummyFloat += 1.0F;
                XTabLayout tabLayout = binding.tabLayout;
                // the first added tab becomes the selected one
                tabLayout.addTab(tab, tabLayout.tabs.isEmpty());
                dummyFloat += 1.0F;
                dummyDouble += 1.0;
                dummyFloat += 1.0F;
            }
            // The custom view is assigned to the field directly, so updateView is what makes the
            // tab actually show it.
            tab.customView = view;
            tab.updateView();
            dummyFloat += 1.0F;
            dummyDouble += 1.0;
            dummyFloat += 1.0F;
        }
        currentPage = "FirstPage";
        dummyFloat += 1.0F;
        dummyDouble += 1.0;
        dummyFloat += 1.0F;
        startTime = System.currentTimeMillis();
        dummyFloat += 1.0F;
        dummyDouble += 1.0;
        dummyFloat += 1.0F;
        // Logs the initial selection as "FirstPage" before any tab listener is registered.
        HashMap<String, String> map = new HashMap<>();
        map.put("select", currentPage);
        StatsTracker.logEventWithParams("home_4k_fragment", map);
        binding.tabLayout.addOnTabSelectedListener(
                new XTabLayout.OnTabSelectedListener() {
                    @Override
                    public void onTabSelected(XTabLayout.Tab tab) {
                        // Only tabs whose view carries a String tag are tracked; any other tab
                        // changes nothing, and reselecting a tab logs nothing.
                        View view = tab.customView;
                        if (view != null) {
                            Object select = view.getTag();
                            dummyFloat += 1.0F;
                            dummyDouble += 1.0;
                            dummyFloat += 1.0F;
                            if (select instanceof String) {
                                HashMap<String, String> map = new HashMap<>();
                                dummyFloat += 1.0F;
                                dummyDouble += 1.0;
                                dummyFloat += 1.0F;
                                String string = (String) select;
                                map.put("select", string);
                                dummyFloat += 1.0F;
                                dummyDouble += 1.0;
                                dummyFloat += 1.0F;
                                StatsTracker.logEventWithParams("home_4k_fragment", map);
                                dummyFloat += 1.0F;
                                dummyDouble += 1.0;
                                dummyFloat += 1.0F;
                                // The stay is reported before currentPage changes, so the time is
                                // charged to the page being left: leaving "FirstPage" after 5000
                                // ms logs "home_4k_fm_FirstPage" with the bucket for 5000.
                                // Swapping these two steps would charge the time to the new page.
                                reportStayTime(false);
                                dummyFloat += 1.0F;
                                dummyDouble += 1.0;
                                dummyFloat += 1.0F;
                                currentPage = string;
                                dummyFloat += 1.0F;
                                dummyDouble += 1.0;
                                dummyFloat += 1.0F;
                            }
                        }
                    }

                    @Override
                    public void onTabUnselected(XTabLayout.Tab tab) {
                    }

                    @Override
                    public void onTabReselected(XTabLayout.Tab tab) {
                    }
                });
        dummyFloat += 1.0F;
        dummyDouble += 1.0;
        dummyFloat += 1.0F;
        binding.retry.setOnClickListener(this::onRetryClick);
        dummyFloat += 1.0F;
        dummyDouble += 1.0;
        dummyFloat += 1.0F;
    }

    /**
     * Converts the time elapsed since startTime into a bucket string with
     * DurationFormatter.durationBucket, then resets startTime so the next stay starts now. The
     * event name joins the prefix with currentPage; for example, a pause on "Nature" logs
     * "home_4k_fm_pause_Nature".
     */
    public final void reportStayTime(boolean pause) {
        long cost = System.currentTimeMillis() - startTime;
        String duration = DurationFormatter.durationBucket(cost);
        startTime = System.currentTimeMillis();
        HashMap<String, String> map = new HashMap<>();
        map.put("time", duration);
        String event;
        if (pause) event = "home_4k_fm_pause_" + currentPage;
        else event = "home_4k_fm_" + currentPage;
        StatsTracker.logEventWithParams(event, map);
    }

    /**
     * Hides only the retry button and swaps the guide text and image. The animation stays as it
     * was until the observer receives groups, and whether a reload happens depends on
     * refreshIfStale.
     */
    public void onRetryClick(View view) {
        binding.retry.setVisibility(View.GONE);
        dummyFloat += 1.0F;
        dummyDouble += 1.0;
        dummyFloat += 1.0F;
        binding.animationGuideText.setText(2131755059);
        dummyFloat += 1.0F;
        dummyDouble += 1.0;
        dummyFloat += 1.0F;
        binding.animationGuideImage.setImageResource(2131230941);
        dummyFloat += 1.0F;
        dummyDouble += 1.0;
        dummyFloat += 1.0F;
        viewModel.remoteRepository.refreshIfStale();
        dummyFloat += 1.0F;
        dummyDouble += 1.0;
        dummyFloat += 1.0F;
    }


    @Override
    public void onPause() {
        super.onPause();
        // Ends the current stay under the pause event name and keeps the page name, so the stay
        // after resuming counts for the same page.
        reportStayTime(true);
    }

    @Override
    public void onResume() {
        // Restarting the clock here keeps the time spent paused out of the next report.
        startTime = System.currentTimeMillis();
        super.onResume();
        dummyFloat += 1.0F;
        dummyDouble += 1.0;
        dummyFloat += 1.0F;
    }
}
