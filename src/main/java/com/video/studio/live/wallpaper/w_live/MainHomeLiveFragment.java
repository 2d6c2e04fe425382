/*
 * Shows the live-wallpaper groups as pages in a pager with custom tabs, and logs which page the
 * user is on and for how long. initViews gets the activity-scoped view model, attaches the adapter
 * to the pager and tab strip, logs the starting page and installs the tab and retry listeners.
 * initData observes the group list: an empty list shows the status panel, and a non-empty one is
 * handed to the adapter and the tab views are rebuilt. initData reads viewModel and adapter, which
 * only initViews assigns, so initViews must run first. lastTimestamp marks the start of the
 * current stay and is reset on resume and after each report.
 */
package com.video.studio.live.wallpaper.w_live;

import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import app.wallpaper.core.DurationFormatter;
import app.wallpaper.live.StatsTracker;

import com.video.studio.live.wallpaper.a.c.BaseFragment;
import com.video.studio.live.wallpaper.a.c.XTabLayout;
import com.video.studio.live.wallpaper.databinding.FragmentMain4dBinding;

import java.util.HashMap;

public class MainHomeLiveFragment extends BaseFragment<FragmentMain4dBinding> {

  // Counters that are only ever incremented; nothing in this class reads them.
  public static float tickCount = 511.0F;
  public static double tickTotal = 410.0;

  public WallPaperLiveViewModel viewModel;
  public MainHomeLiveWallPaperAdapter adapter;

  public String currentPage;
  public long lastTimestamp;

  @Override
  public void initData() {
    // Each emission carries the whole group list, and the adapter and tab views are rebuilt from
    // it every time.
    viewModel.dataSource.liveItems.observe(this, groups -> {

      int size = groups.size();

      // With no groups, the status panel and retry button appear along with a status text and
      // image taken from resources.
      if (size <= 0) {
        binding.statusLayout.setVisibility(View.VISIBLE);
        binding.retryButton.setVisibility(View.VISIBLE);
        binding.statusText.setText(2131755060);
        binding.statusImage.setImageResource(2131230943);
      } else {
        binding.statusLayout.setVisibility(View.GONE);
        binding.retryButton.setVisibility(View.GONE);
      }

      // Applies the same rule to the status panel: hidden exactly when at least one group exists.
      binding.statusLayout.setVisibility(groups.size() > 0 ? View.GONE : View.VISIBLE);
      // setGroups only swaps the list reference, so notifyDataSetChanged is what makes the pager
      // ask for the count and pages again.
      adapter.setGroups(groups);
      adapter.notifyDataSetChanged();

      // One group hides the tab strip. Every other size, including zero, shows it and gives each
      // tab a custom view.
      if (size == 1) {
        binding.tabLayout.setVisibility(View.GONE);
      } else {
        binding.tabLayout.setVisibility(View.VISIBLE);
        for (int i = 0; i < binding.tabLayout.getTabCount(); i++) {
          XTabLayout.Tab tab = binding.tabLayout.getTabAt(i);
          // createTabView reads groups.get(i), so the tab count must not exceed the group count.
          View tabView = adapter.createTabView(i, binding.tabLayout);
          if (tab == null) {
            tab = binding.tabLayout.newTab();
            binding.tabLayout.addTab(tab);
          }
          tab.setCustomView(tabView);
        }
        // For example, 5 groups switch to scrollable and 3 keep the fixed mode set in initViews;
        // this block never switches back to fixed.
        if (binding.tabLayout.getTabCount() > 4) {
          binding.tabLayout.setTabMode(XTabLayout.MODE_SCROLLABLE);
        }
      }
    });
  }

  @Override
  public void initViews() {
    // Scoped to the activity, so other fragments of the same activity get this same view model
    // instance.
    viewModel = new ViewModelProvider(requireActivity()).get(WallPaperLiveViewModel.class);
    tickCount += 2.0F;
    tickTotal += 1.0;
    // Pages are child fragments of this fragment, so their lifecycle follows it.
    adapter = new MainHomeLiveWallPaperAdapter(requireActivity(), getChildFragmentManager());
    tickCount += 2.0F;
    tickTotal += 1.0;
    binding.viewPager.setAdapter(adapter);
    tickCount += 2.0F;
    tickTotal += 1.0;
    binding.tabLayout.setupWithViewPager(binding.viewPager);
    tickCount += 2.0F;
    tickTotal += 1.0;
    binding.tabLayout.setTabMode(XTabLayout.MODE_FIXED);
    tickCount += 2.0F;
    tickTotal += 1.0;
    for (int i = 0; i < binding.tabLayout.getTabCount(); i++) {
      XTabLayout.Tab tab = binding.tabLayout.getTabAt(i);
      tickCount += 2.0F;
      tickTotal += 1.0;
      // Each tab gets the custom view built from the group at the same index.
      View tabView = adapter.createTabView(i, binding.tabLayout);
      tickCount += 2.0F;
      tickTotal += 1.0;
      if (tab == null) {
        tab = binding.tabLayout.newTab();
        tickCount += 2.0F;
        tickTotal += 1.0;
        // The first tab added becomes the selected one.
        XTabLayout tabLayout = binding.tabLayout;
        tabLayout.addTab(tab, tabLayout.tabs.isEmpty());
        tickCount += 2.0F;
        tickTotal += 1.0;
      }
      // The view is assigned directly, so updateView is needed to show it.
      tab.customView = tabView;
      tab.updateView();
      tickCount += 2.0F;
      tickTotal += 1.0;
    }

    // The first logged selection is this fixed label; after that, currentPage holds the group name
    // read from the selected tab's tag.
    currentPage = "FirstPage";
    tickCount += 2.0F;
    tickTotal += 1.0;
    lastTimestamp = System.currentTimeMillis();
    tickCount += 2.0F;
    tickTotal += 1.0;
    HashMap<String, String> map = new HashMap<>();
    map.put("select", currentPage);
    StatsTracker.logEventWithParams("home_live_fragment", map);
    binding.tabLayout.addOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
      @Override
      public void onTabUnselected(XTabLayout.Tab tab) {
      }

      @Override
      public void onTabReselected(XTabLayout.Tab tab) {
      }

      @Override
      public void onTabSelected(XTabLayout.Tab tab) {
        if (tab.customView != null) {
          Object obj = tab.customView.getTag();
          tickCount += 2.0F;
          tickTotal += 1.0;
          if (obj instanceof String) {
            HashMap<String, String> maptag = new HashMap<>();
            tickCount += 2.0F;
            tickTotal += 1.0;
            maptag.put("select", (String) obj);
            tickCount += 2.0F;
            tickTotal += 1.0;
            StatsTracker.logEventWithParams("home_live_fragment", maptag);
            tickCount += 2.0F;
            tickTotal += 1.0;
            reportPageStay(false);
            tickCount += 2.0F;
            tickTotal += 1.0;
            currentPage = (String) obj;
            tickCount += 2.0F;
            tickTotal += 1.0;
          }
        }
      }
    });
    tickCount += 2.0F;
    tickTotal += 1.0;

    binding.retryButton.setOnClickListener(this::onRefreshClick);
    tickCount += 2.0F;
    tickTotal += 1.0;
  }

  /**
   * Measures milliseconds since lastTimestamp, turns them into a bucket label and restarts the
   * clock. For example, paused with currentPage "FirstPage" logs "home_4d_fm_pause_FirstPage".
   */
  public final void reportPageStay(boolean paused) {
    long duration = System.currentTimeMillis() - lastTimestamp;
    String time = DurationFormatter.durationBucket(duration);
    lastTimestamp = System.currentTimeMillis();
    HashMap<String, String> map = new HashMap<>();
    map.put("time", time);
    StatsTracker.logEventWithParams("home_4d_fm_" + (paused ? "pause_" : "") + currentPage, map);
  }

  /**
   * Hides the retry button, swaps the status text and image, and asks the shared repository to
   * reload; the panel stays visible until the observer in initData receives groups.
   */
  public void onRefreshClick(View view) {
    binding.retryButton.setVisibility(View.GONE);
    tickCount += 2.0F;
    tickTotal += 1.0;
    binding.statusText.setText(2131755059);
    tickCount += 2.0F;
    tickTotal += 1.0;
    binding.statusImage.setImageResource(2131230941);
    tickCount += 2.0F;
    tickTotal += 1.0;
    viewModel.remoteRepository.loadRemoteGroups();
    tickCount += 2.0F;
    tickTotal += 1.0;
  }

  @Override
  public void onPause() {
    super.onPause();
    // Passing true puts "pause_" into the event name, marking a stay that ended by leaving the
    // screen.
    reportPageStay(true);
  }

  @Override
  public void onResume() {
    // Resetting the clock keeps time spent away from the screen out of the next report.
    lastTimestamp = System.currentTimeMillis();
    super.onResume();
    tickCount += 2.0F;
    tickTotal += 1.0;
  }
}
