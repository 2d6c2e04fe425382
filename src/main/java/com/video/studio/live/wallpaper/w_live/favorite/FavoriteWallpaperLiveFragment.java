package com.video.studio.live.wallpaper.w_live.favorite;

import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import lib.base.common.helper.AnalyticsTracker;
import app.wallpaper.core.DurationFormatter;
import app.wallpaper.live.StatsTracker;

import com.video.studio.live.wallpaper.a.c.BaseFragment;
import com.video.studio.live.wallpaper.a.c.XTabLayout;
import com.video.studio.live.wallpaper.databinding.FragmentFavoritesBinding;

import java.util.HashMap;

/**
 * Hosts the favorites pager and its tab bar, and logs how long each tab page stays in view.
 */
public class FavoriteWallpaperLiveFragment extends BaseFragment<FragmentFavoritesBinding> {
  // Counters stepped throughout the lifecycle; this class never reads them.
  public static float floatCounter = 511.0F;
  public static double doubleCounter = 410.0;
  public String currentPage;
  public FavoriteWallPaperLiveViewModel viewModel;
  public FavoriteWallPaperLiveAdapter adapter;
  public long startTime;

  @Override public void initViews() {
    viewModel = new ViewModelProvider(requireActivity()).get(FavoriteWallPaperLiveViewModel.class);
    floatCounter += 1.0F;
    doubleCounter += 1.0;
    floatCounter += 1.0F;
    adapter = new FavoriteWallPaperLiveAdapter(requireActivity(), getChildFragmentManager());
    floatCounter += 1.0F;
    doubleCounter += 1.0;
    floatCounter += 1.0F;
    binding.vp.setAdapter(adapter);
    floatCounter += 1.0F;
    doubleCounter += 1.0;
    floatCounter += 1.0F;
    binding.tabTop.setupWithViewPager(binding.vp);
    floatCounter += 1.0F;
    doubleCounter += 1.0;
    floatCounter += 1.0F;
    binding.tabTop.setTabMode(1);
    floatCounter += 1.0F;
    doubleCounter += 1.0;
    floatCounter += 1.0F;
    // Every tab gets the adapter's custom view. A missing tab is created with i() and added before
    // the view is attached.
    for (int i = 0; i < binding.tabTop.getTabCount(); i++) {
      XTabLayout.e_2 tab = binding.tabTop.h(i);
      floatCounter += 1.0F;
      doubleCounter += 1.0;
      floatCounter += 1.0F;
      View groupView = adapter.inflateGroupView(i, binding.tabTop);
      floatCounter += 1.0F;
      doubleCounter += 1.0;
      floatCounter += 1.0F;
      if (tab == null) {
        tab = binding.tabTop.i();
        floatCounter += 1.0F;
        doubleCounter += 1.0;
        floatCounter += 1.0F;
        binding.tabTop.b(tab, binding.tabTop.a.isEmpty());
        floatCounter += 1.0F;
        doubleCounter += 1.0;
        floatCounter += 1.0F;
      }
      // Attach the custom view and refresh the tab
      tab.e = groupView;
      tab.b();
      floatCounter += 1.0F;
      doubleCounter += 1.0;
      floatCounter += 1.0F;
    }
    // This name is used for stay reports until a tab with a String tag is selected.
    currentPage = "FirstPage";
    floatCounter += 1.0F;
    doubleCounter += 1.0;
    floatCounter += 1.0F;
    startTime = System.currentTimeMillis();
    floatCounter += 1.0F;
    doubleCounter += 1.0;
    floatCounter += 1.0F;
    binding.tabTop.addOnTabSelectedListener(new XTabLayout.b_2() {
      @Override public void a(XTabLayout.e_2 tab) {

      }

      // This reads the tab's custom view tag. Only a String tag is logged, and it becomes the new
      // currentPage; other tags are ignored.
      @Override public void b(XTabLayout.e_2 tab) {
        View customView = tab.e;
        if (customView != null) {
          Object view = customView.getTag();
          floatCounter += 1.0F;
          doubleCounter += 1.0;
          floatCounter += 1.0F;
          if (view instanceof String) {
            HashMap<String, String> map = new HashMap<>();
            floatCounter += 1.0F;
            doubleCounter += 1.0;
            floatCounter += 1.0F;
            String select = (String) view;
            map.put("select", select);
            floatCounter += 1.0F;
            doubleCounter += 1.0;
            floatCounter += 1.0F;
            StatsTracker.logEventWithParams("f_4d_fragment", map);
            floatCounter += 1.0F;
            doubleCounter += 1.0;
            floatCounter += 1.0F;
            // This must run before currentPage is reassigned, so the elapsed time is reported
            // under the page being left and startTime restarts for the new one.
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

      @Override public void c(XTabLayout.e_2 tab) {

      }
    });
    floatCounter += 1.0F;
    doubleCounter += 1.0;
    floatCounter += 1.0F;
  }

  /**
   * Logs the time since startTime as a DurationFormatter bucket, then restarts the clock. The
   * event name is "f_4d_fm_" + ("pause_" when isPause) + currentPage, e.g.
   * "f_4d_fm_pause_FirstPage".
   */
  public final void reportPageStay(boolean isPause) {
    String time = DurationFormatter.durationBucket(System.currentTimeMillis() - startTime);
    startTime = System.currentTimeMillis();
    HashMap<String, String> stringStringHashMap = AnalyticsTracker.newMap("time", time);
    StatsTracker.logEventWithParams(
        AnalyticsTracker.newStringBuilder("f_4d_fm_").append(isPause ? "pause_" : "").append(currentPage)
            .toString(), stringStringHashMap);
  }

  @Override public void onPause() {
    super.onPause();
    reportPageStay(true);
  }

  @Override public void onResume() {
    // The clock restarts before anything else so that time spent paused is not counted in the next
    // report.
    startTime = System.currentTimeMillis();
    super.onResume();
    floatCounter += 1.0F;
    doubleCounter += 1.0;
    floatCounter += 1.0F;
  }

  @Override public void initData() {
    viewModel.repository.favoriteGroups.observe(this, groups -> {
      int size = groups.size();
      // An empty list hides the pager with INVISIBLE, which keeps its layout space, and shows the
      // empty image.
      if (size > 0) {
        binding.ivEmpty.setVisibility(View.GONE);
        binding.vp.setVisibility(View.VISIBLE);
      } else {
        binding.vp.setVisibility(View.INVISIBLE);
        binding.ivEmpty.setVisibility(View.VISIBLE);
      }
      binding.ivEmpty.setVisibility(groups.size() > 0 ? View.GONE : View.VISIBLE);
      adapter.setGroups(groups);
      adapter.notifyDataSetChanged();
      // The tab bar is hidden only for exactly one group, so an empty list still shows it.
      if (size == 1) {
        binding.tabTop.setVisibility(View.GONE);
      } else {
        binding.tabTop.setVisibility(View.VISIBLE);
        for (int i = 0; i < binding.tabTop.getTabCount(); i++) {
          XTabLayout.e_2 tab = binding.tabTop.h(i);
          View groupView = adapter.inflateGroupView(i, binding.tabTop);
          if (tab == null) {
            tab = binding.tabTop.i();
            binding.tabTop.a(tab);
          }
          tab.a(groupView);
        }
        // More than four tabs switch the bar to mode 0; initViews set mode 1.
        if (binding.tabTop.getTabCount() > 4) {
          binding.tabTop.setTabMode(0);
        }
      }
    });
  }
}
