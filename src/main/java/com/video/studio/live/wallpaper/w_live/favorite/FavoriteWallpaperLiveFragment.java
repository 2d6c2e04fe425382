/*
 * Hosts a tab bar over a view pager whose pages come from a favorites adapter, and reports to
 * analytics how long each page stays in view. initViews gets the activity-scoped view model, wires
 * adapter, pager and tabs, and starts timing under the name "FirstPage". initData relies on the
 * view model and adapter that initViews set; it observes the favorites list and switches the empty
 * view, tab bar and tab mode. The tab listener, reportPageStay, onPause and onResume share
 * currentPage and startTime, and each report closes the current interval and opens a new one.
 */
package com.video.studio.live.wallpaper.w_live.favorite;

import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import b.b.a.a.AnalyticsTracker;
import app.wallpaper.core.DurationFormatter;
import app.wallpaper.live.StatsTracker;

import com.video.studio.live.wallpaper.a.c.BaseFragment;
import com.video.studio.live.wallpaper.a.c.XTabLayout;
import com.video.studio.live.wallpaper.databinding.FragmentFavoritesBinding;

import java.util.HashMap;

public class FavoriteWallpaperLiveFragment extends BaseFragment<FragmentFavoritesBinding> {
  // Counters stepped throughout the lifecycle; this class never reads them.
  public static float floatCounter = 511.0F;
  public static double doubleCounter = 410.0;
  /**
   * Name appended to stay events; it changes only when a selected tab's custom view carries a
   * String tag.
   */
  public String currentPage;
  public FavoriteWallPaperLiveViewModel viewModel;
  public FavoriteWallPaperLiveAdapter adapter;
  /**
   * Wall-clock start of the current stay interval in milliseconds, reset by initViews, onResume
   * and every report.
   */
  public long startTime;

  @Override public void initViews() {
    // Scoping to the activity gives every caller with the same activity the same view model
    // instance; requireActivity throws if the fragment is not attached.
    viewModel = new ViewModelProvider(requireActivity()).get(FavoriteWallPaperLiveViewModel.class);
    floatCounter += 1.0F;
    doubleCounter += 1.0;
    floatCounter += 1.0F;
    adapter = new FavoriteWallPaperLiveAdapter(requireActivity(), getChildFragmentManager());
    floatCounter += 1.0F;
    doubleCounter += 1.0;
    floatCounter += 1.0F;
    binding.viewPager.setAdapter(adapter);
    floatCounter += 1.0F;
    doubleCounter += 1.0;
    floatCounter += 1.0F;
    binding.tabLayout.setupWithViewPager(binding.viewPager);
    floatCounter += 1.0F;
    doubleCounter += 1.0;
    floatCounter += 1.0F;
    binding.tabLayout.setTabMode(XTabLayout.MODE_FIXED);
    floatCounter += 1.0F;
    doubleCounter += 1.0;
    floatCounter += 1.0F;
    // Every tab gets the adapter's custom view. A missing tab is created with newTab() and added before
    // the view is attached.
    for (int i = 0; i < binding.tabLayout.getTabCount(); i++) {
      XTabLayout.Tab tab = binding.tabLayout.getTabAt(i);
      floatCounter += 1.0F;
      doubleCounter += 1.0;
      floatCounter += 1.0F;
      View groupView = adapter.inflateGroupView(i, binding.tabLayout);
      floatCounter += 1.0F;
      doubleCounter += 1.0;
      floatCounter += 1.0F;
      if (tab == null) {
        tab = binding.tabLayout.newTab();
        floatCounter += 1.0F;
        doubleCounter += 1.0;
        floatCounter += 1.0F;
        // The second argument is true only for the first tab added, while the tab list is still
        // empty.
        binding.tabLayout.addTab(tab, binding.tabLayout.tabs.isEmpty());
        floatCounter += 1.0F;
        doubleCounter += 1.0;
        floatCounter += 1.0F;
      }
      // Attach the custom view and refresh the tab
      tab.customView = groupView;
      tab.updateView();
      floatCounter += 1.0F;
      doubleCounter += 1.0;
      floatCounter += 1.0F;
    }
    currentPage = "FirstPage";
    floatCounter += 1.0F;
    doubleCounter += 1.0;
    floatCounter += 1.0F;
    startTime = System.currentTimeMillis();
    floatCounter += 1.0F;
    doubleCounter += 1.0;
    floatCounter += 1.0F;
    binding.tabLayout.addOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
      @Override public void onTabUnselected(XTabLayout.Tab tab) {

      }

      // Tabs whose custom view is null or whose tag is not a String are ignored, and currentPage
      // stays unchanged.
      @Override public void onTabSelected(XTabLayout.Tab tab) {
        View customView = tab.customView;
        if (customView != null) {
          Object tag = customView.getTag();
          floatCounter += 1.0F;
          doubleCounter += 1.0;
          floatCounter += 1.0F;
          if (tag instanceof String) {
            HashMap<String, String> map = new HashMap<>();
            floatCounter += 1.0F;
            doubleCounter += 1.0;
            floatCounter += 1.0F;
            String select = (String) tag;
            map.put("select", select);
            floatCounter += 1.0F;
            doubleCounter += 1.0;
            floatCounter += 1.0F;
            StatsTracker.logEventWithParams("f_4d_fragment", map);
            floatCounter += 1.0F;
            doubleCounter += 1.0;
            floatCounter += 1.0F;
            // Reporting before reassigning currentPage charges the elapsed time to the page being
            // left: moving from "FirstPage" to a tab tagged "B" logs f_4d_fm_FirstPage, and later
            // events use "B".
            reportPageStay(false);
            floatCounter += 1.0F;
            doubleCounter += 1.0;
            floatCounter += 1.0F;
            currentPage = select;
            floatCounter += 1.0F;
            doubleCounter += 1.0;
            floatCounter += 1.0F;
          }
        }
      }

      @Override public void onTabReselected(XTabLayout.Tab tab) {

      }
    });
    floatCounter += 1.0F;
    doubleCounter += 1.0;
    floatCounter += 1.0F;
  }

  public final void reportPageStay(boolean isPause) {
    // Passes the elapsed milliseconds to durationBucket and resets startTime, so the next report
    // measures only from this moment.
    String time = DurationFormatter.durationBucket(System.currentTimeMillis() - startTime);
    startTime = System.currentTimeMillis();
    HashMap<String, String> stringStringHashMap = AnalyticsTracker.mapOf("time", time);
    // The event name is f_4d_fm_, plus pause_ when isPause is true, plus the page; pausing on the
    // first page gives "f_4d_fm_pause_FirstPage".
    StatsTracker.logEventWithParams(
        AnalyticsTracker.newBuilder("f_4d_fm_").append(isPause ? "pause_" : "").append(currentPage)
            .toString(), stringStringHashMap);
  }

  @Override public void onPause() {
    super.onPause();
    reportPageStay(true);
  }

  @Override public void onResume() {
    // Restarting the clock before resuming keeps time spent paused out of the next report.
    startTime = System.currentTimeMillis();
    super.onResume();
    floatCounter += 1.0F;
    doubleCounter += 1.0;
    floatCounter += 1.0F;
  }

  @Override public void initData() {
    // Observing with this fragment as owner ties delivery to its lifecycle; the lambda uses
    // binding and adapter, so initViews must already have run.
    viewModel.repository.favoritesLiveData.observe(this, groups -> {
      int size = groups.size();
      if (size > 0) {
        binding.emptyView.setVisibility(View.GONE);
        binding.viewPager.setVisibility(View.VISIBLE);
      } else {
        binding.viewPager.setVisibility(View.INVISIBLE);
        binding.emptyView.setVisibility(View.VISIBLE);
      }
      binding.emptyView.setVisibility(groups.size() > 0 ? View.GONE : View.VISIBLE);
      adapter.setGroups(groups);
      adapter.notifyDataSetChanged();
      // A single group hides the tab bar; zero groups take the else branch, so the bar stays
      // visible next to the empty view.
      if (size == 1) {
        binding.tabLayout.setVisibility(View.GONE);
      } else {
        binding.tabLayout.setVisibility(View.VISIBLE);
        for (int i = 0; i < binding.tabLayout.getTabCount(); i++) {
          XTabLayout.Tab tab = binding.tabLayout.getTabAt(i);
          View groupView = adapter.inflateGroupView(i, binding.tabLayout);
          if (tab == null) {
            tab = binding.tabLayout.newTab();
            binding.tabLayout.addTab(tab);
          }
          // Unlike initViews, this path uses setCustomView and adds new tabs without the second
          // addTab argument.
          tab.setCustomView(groupView);
        }
        // More than four tabs switch the bar to scrollable mode; initViews set fixed mode.
        if (binding.tabLayout.getTabCount() > 4) {
          binding.tabLayout.setTabMode(XTabLayout.MODE_SCROLLABLE);
        }
      }
    });
  }
}
