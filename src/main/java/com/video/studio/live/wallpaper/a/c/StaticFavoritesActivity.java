/*
 * Hosts a three-page favorites screen whose tabs show the 4k, 4d and live favorite fragments.
 * initViews wires the back button, attaches FavoritesPagerAdapter to the ViewPager, links the tab
 * layout and gives each tab a custom view whose tag is its analytics name. It also times how long
 * each tab is viewed: pageStartTime starts in initViews, and each tab selection logs the
 * selection, reports the elapsed time for the tab being left through trackPageDuration, and then
 * switches currentTab. Back presses are reported through trackBackAction as "back_icon" or "sys".
 */
package com.video.studio.live.wallpaper.a.c;

import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.ViewModelProvider;

import b.b.a.a.AnalyticsTracker;
import app.wallpaper.core.DurationFormatter;
import app.wallpaper.live.StatsTracker;

import com.video.studio.live.wallpaper.databinding.ActivityFavoritesBinding;
import com.video.studio.live.wallpaper.databinding.TabMainLayoutBinding;
import com.video.studio.live.wallpaper.w4d.favorite.FavoriteMideRoViewModel;
import com.video.studio.live.wallpaper.w4d.favorite.FavoriteMideroFragment;
import com.video.studio.live.wallpaper.w4k.favorite.FavoriteWallpaper4kFragment;
import com.video.studio.live.wallpaper.w_live.favorite.FavoriteWallpaperLiveFragment;

import java.util.HashMap;

public class StaticFavoritesActivity extends BaseActivity<ActivityFavoritesBinding> {

    public static char eventCounter = 'u';
    public FavoritesPagerAdapter pagerAdapter;
    /**
     * Analytics name of the tab being timed: "FirstPage" at start, then the tag of each selected
     * tab.
     */
    public String currentTab;
    /**
     * Wall-clock milliseconds when the current timing period began; trackPageDuration resets it.
     */
    public long pageStartTime;

    /**
     * Buckets the elapsed time with DurationFormatter.durationBucket, restarts the timer and logs
     * an event named from currentTab. For example, tab "4k" gives "home_fm_4k", or
     * "home_fm_pause_4k" when isInactive is true. Call it before currentTab changes, so the time
     * is credited to the tab being left.
     */
    public static void trackPageDuration(StaticFavoritesActivity activity, boolean isInactive) {
        String duration = DurationFormatter.durationBucket(System.currentTimeMillis() - activity.pageStartTime);
        activity.pageStartTime = System.currentTimeMillis();
        HashMap<String, String> params = AnalyticsTracker.mapOf("time", duration);
        StatsTracker.logEventWithParams(AnalyticsTracker.newBuilder("home_fm_").append(isInactive ? "pause_" : "").append(activity.currentTab).toString(), params);
    }

    @Override
    public void initViews() {
        binding.topBar.backButton.setImageResource(2131230929);
        binding.topBar.backButton.setOnClickListener(v -> {
            finish();
            trackBackAction("back_icon");
        });
        binding.topBar.titleText.setText(2131755177);
        FavoriteMideRoViewModel mFavoriteViewModel = new ViewModelProvider(this).get(FavoriteMideRoViewModel.class);
        pagerAdapter = new FavoritesPagerAdapter(this, getSupportFragmentManager());
        // A limit of 5 is above the 3 pages, so every page stays alive once created.
        binding.viewPager.setOffscreenPageLimit(5);
        binding.viewPager.setAdapter(pagerAdapter);
        binding.tabLayout.setupWithViewPager(binding.viewPager);

        // Each custom tab view is tagged by index: 0 is "4k", 1 is "4d" and 2 is "live". This
        // matches getItem's mapping. Any index past 2 gets no icon or tag, so selecting that tab
        // logs nothing. Bindings are kept in pagerAdapter.tabBindings by the same index.
        for (int i = 0; i < binding.tabLayout.getTabCount(); i++) {
            XTabLayout.Tab tab = binding.tabLayout.getTabAt(i);
            TabMainLayoutBinding tabBinding = TabMainLayoutBinding.inflate(LayoutInflater.from(pagerAdapter.context), binding.tabLayout, false);
            if (i == 0) {
                tabBinding.tabIcon.setImageResource(2131230996);
                tabBinding.tabRoot.setTag("4k");
            } else if (i == 1) {
                tabBinding.tabIcon.setImageResource(2131230995);
                tabBinding.tabRoot.setTag("4d");
            } else if (i == 2) {
                tabBinding.tabIcon.setImageResource(2131230998);
                tabBinding.tabRoot.setTag("live");
            }
            pagerAdapter.tabBindings.put(i, tabBinding);
            // If the tab layout has no tab at this index, a fresh tab is created and added so the
            // custom view still has a host.
            if (tab == null) {
                tab = binding.tabLayout.newTab();
                binding.tabLayout.addTab(tab, binding.tabLayout.tabs.isEmpty());
            }
            tab.customView = tabBinding.tabRoot;
            tab.updateView();
        }
        // The first period is reported as "FirstPage" rather than "4k", so leaving the initial tab
        // logs "home_fm_FirstPage".
        currentTab = "FirstPage";
        pageStartTime = System.currentTimeMillis();
        HashMap<String, String> params = new HashMap<>();
        params.put("select", currentTab);
        StatsTracker.logEventWithParams("main_page", params);
        binding.tabLayout.addOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {

                // Tabs without a String tag are ignored. Reselecting the current tab does nothing.
                if (tab.customView != null) {
                    Object tag = tab.customView.getTag();
                    if (tag instanceof String) {
                        HashMap<String, String> params = new HashMap<>();
                        params.put("select", (String) tag);
                        StatsTracker.logEventWithParams("main_page", params);

                        trackPageDuration(StaticFavoritesActivity.this, false);
                        currentTab = (String) tag;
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
    }

    @Override
    public String getResumeKey() {
        return "open_act_f";
    }

    @Override
    public String getBackAdKey() {
        return "back_act_f";
    }

    @Override
    public void onBackPressed() {
        // System back finishes through the superclass first and then reports "sys".
        super.onBackPressed();
        eventCounter += 1;
        trackBackAction("sys");
        eventCounter += 1;
    }

    @Override
    public void initData() {

    }

    @Override
    public void onStart() {
        super.onStart();
        eventCounter += 1;
        eventCounter += 1;
    }

    @Override
    public void onStop() {
        super.onStop();
        eventCounter += 1;
        eventCounter += 1;
    }

    //region Adapter
    public static class FavoritesPagerAdapter extends FragmentPagerAdapter {
        public Context context;
        public Object currentItem;

        /**
         * Custom tab view bindings keyed by tab index; initViews fills them.
         */
        public final SparseArray<TabMainLayoutBinding> tabBindings;

        public FavoritesPagerAdapter(Context mContext, @NonNull FragmentManager fm) {
            // With this behavior, only the visible page's fragment reaches the resumed state; the
            // others stop at started.
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
            this.context = mContext;
            tabBindings = new SparseArray<>();
        }

        @Override
        public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            super.setPrimaryItem(container, position, object);
            // Remembers the fragment the ViewPager marks as primary, which is the visible page.
            currentItem = object;
        }

        @Override
        public int getCount() {
            // Must stay in step with the three tab tags set up in initViews.
            return 3;
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // Position 2 is live, 1 is the 4d (Midero) fragment, and any other value falls to 4k.
            // FragmentPagerAdapter calls this only when the fragment manager holds no fragment for
            // that position. Each new fragment gets an empty Bundle as its arguments.
            if (position == 2) {
                FavoriteWallpaperLiveFragment.floatCounter += 1;
                FavoriteWallpaperLiveFragment.doubleCounter += 1;
                FavoriteWallpaperLiveFragment.floatCounter += 1;
                Bundle bundle = new Bundle();
                FavoriteWallpaperLiveFragment.floatCounter += 1;
                FavoriteWallpaperLiveFragment.doubleCounter += 1;
                FavoriteWallpaperLiveFragment.floatCounter += 1;
                Fragment fragment = new FavoriteWallpaperLiveFragment();
                FavoriteWallpaperLiveFragment.floatCounter += 1;
                FavoriteWallpaperLiveFragment.doubleCounter += 1;
                FavoriteWallpaperLiveFragment.floatCounter += 1;
                fragment.setArguments(bundle);
                FavoriteWallpaperLiveFragment.floatCounter += 1;
                FavoriteWallpaperLiveFragment.doubleCounter += 1;
                FavoriteWallpaperLiveFragment.floatCounter += 1;
                return fragment;

            }
            if (position == 1) {
                FavoriteMideroFragment.callCount += 1;
                FavoriteMideroFragment.stepCount += 1;
                FavoriteMideroFragment.callCount += 1;
                Bundle bundle = new Bundle();
                FavoriteMideroFragment.callCount += 1;
                FavoriteMideroFragment.stepCount += 1;
                FavoriteMideroFragment.callCount += 1;
                Fragment fragment = new FavoriteMideroFragment();
                FavoriteMideroFragment.callCount += 1;
                FavoriteMideroFragment.stepCount += 1;
                FavoriteMideroFragment.callCount += 1;
                fragment.setArguments(bundle);
                FavoriteMideroFragment.callCount += 1;
                FavoriteMideroFragment.stepCount += 1;
                FavoriteMideroFragment.callCount += 1;
                return fragment;

            } else {
                FavoriteWallpaper4kFragment.pulseCount += 1;
                FavoriteWallpaper4kFragment.pulseTotal += 1;
                FavoriteWallpaper4kFragment.pulseCount += 1;
                Bundle bundle = new Bundle();
                FavoriteWallpaper4kFragment.pulseCount += 1;
                FavoriteWallpaper4kFragment.pulseTotal += 1;
                FavoriteWallpaper4kFragment.pulseCount += 1;
                Fragment fragment = new FavoriteWallpaper4kFragment();
                FavoriteWallpaper4kFragment.pulseCount += 1;
                FavoriteWallpaper4kFragment.pulseTotal += 1;
                FavoriteWallpaper4kFragment.pulseCount += 1;
                fragment.setArguments(bundle);
                FavoriteWallpaper4kFragment.pulseCount += 1;
                FavoriteWallpaper4kFragment.pulseTotal += 1;
                FavoriteWallpaper4kFragment.pulseCount += 1;
                return fragment;
            }
        }

    }
    //endregion
}
