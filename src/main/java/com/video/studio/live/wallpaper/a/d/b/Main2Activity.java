/*
 * Main screen of the app: a drawer layout that holds a four-tab pager, plus the drawer's settings
 * entries. initViews wires the status bar, ad setup, tab headers, tab analytics and drawer
 * actions, and may show a rate or update dialog. initData observes the settings and gift live
 * data. Tab selection and reportPageDuration share currentTab and lastTabSwitchTime, so the time
 * spent on each tab is logged under that tab's name. After a wallpaper is applied, reported by an
 * apply-success intent or a permission result, refreshAfterApply goes through an optional rate
 * dialog to checkOverlayPermission, whose check runs at most once per activity instance.
 */
package com.video.studio.live.wallpaper.a.d.b;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.ViewModelProvider;

import com.blankj.utilcode.util.SPUtils;
import com.bumptech.glide.Glide;
import com.flurry.android.FlurryAgent;
import app.nativeads.AdsInitializer;
import app.nativeads.ExitCallback;
import app.nativeads.ExitDialog;
import app.nativeads.SafeToast;
import app.gift.daily.DailyGiftDialog;
import app.gift.daily.GiftRewardManager;
import app.gift.daily.ServerTimeClock;
import app.livewallpaper.store.RateAppHelper;
import app.livewallpaper.store.SettingsManager;
import app.livewallpaper.store.UpdateInfo;
import app.rate.dialog.AppRecommendDialog;
import app.rate.dialog.OverlayPermissionDialog;
import app.rate.dialog.RateDialog;
import app.wallpaper.live.FeedbackMailer;
import app.wallpaper.live.HostActivityCallback;
import app.wallpaper.live.LiveStatus;
import app.wallpaper.live.LockScreenToggleListener;
import app.wallpaper.live.PermissionUtil;
import app.wallpaper.live.ShareUtil;
import app.wallpaper.live.StatsTracker;
import app.wallpaper.live.StatusBarHelper;
import app.wallpaper.core.AdConfigParser;
import app.wallpaper.core.DurationFormatter;
import app.wallpaper.core.RateDialogHelper;
import app.wallpaper.core.WallpaperInfo;

import com.video.studio.live.wallpaper.R;
import com.video.studio.live.wallpaper.a.c.BaseActivity;
import com.video.studio.live.wallpaper.a.c.StaticFavoritesActivity;
import com.video.studio.live.wallpaper.a.c.SuperWallPaperApplication;
import com.video.studio.live.wallpaper.a.c.XTabLayout;
import com.video.studio.live.wallpaper.databinding.ActivityMain2Binding;
import com.video.studio.live.wallpaper.databinding.TabMainLayoutBinding;
import com.video.studio.live.wallpaper.w4d.MainHome4dFragment;
import com.video.studio.live.wallpaper.w4k.MainHome4kFragment;
import com.video.studio.live.wallpaper.w_live.MainHomeLiveFragment;
import com.video.studio.live.wallpaper.wgift.GiftHomeFragment;

import java.util.Calendar;
import java.util.HashMap;

public class Main2Activity extends BaseActivity<ActivityMain2Binding> {

    /**
     * Root drawer, set in initViews; toggleDrawer opens and closes drawerContent on it, so it must
     * not be called before initViews.
     */
    public DrawerLayout drawerLayout;
    public ScrollView drawerContent;
    /**
     * Scoped to this activity; checkOverlayPermission reads the lock switch state from its
     * repository.
     */
    public SettingViewModel settingViewModel;
    /**
     * Latest live item posted by SettingsManager. It is only applied in onActivityResult after a
     * successful permission request, and is null until something is posted.
     */
    public LiveStatus pendingData;

    /**
     * Set on the first checkOverlayPermission call, before the check itself, so later calls on
     * this instance return at once, even if the first check failed.
     */
    public boolean permissionChecked;

    /**
     * Start of the current tab's stay in milliseconds; reportPageDuration measures from here and
     * then resets it.
     */
    public long lastTabSwitchTime;

    /**
     * Tab name used in the duration event. It starts as "FirstPage" and then takes the selected
     * header's tag: "4k", "4d", "live" or "gift".
     */
    public String currentTab;

    public TabPagerAdapter pagerAdapter;

    /**
     * The lock switch's listener; LockScreenToggleListener reaches this screen through activity.
     */
    public static class LockToggleOwner extends LockScreenToggleListener {
        public final Main2Activity activity;

        public LockToggleOwner(Main2Activity activity) {
            this.activity = activity;
        }
    }

    /**
     * The exit dialog's listener; ExitDialog reaches this screen through activity.
     */
    public static class ExitDialogCallback implements ExitCallback {
        public final Main2Activity activity;

        public ExitDialogCallback(Main2Activity activity) {
            this.activity = activity;
        }
    }

    /**
     * Fixed four-page adapter. With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible
     * fragment reaches the resumed state. bindingsByPosition keeps each tab header's binding, and
     * initViews fills it.
     */
    public static class TabPagerAdapter extends FragmentPagerAdapter {

        public Context context;

        /**
         * Object last passed to setPrimaryItem, which is the page currently shown; null until the
         * pager first sets one.
         */
        public Object primaryItem;

        public final SparseArray<TabMainLayoutBinding> bindingsByPosition;

        public TabPagerAdapter(Context context1, FragmentManager fm) {
            super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
            context = context1;
            bindingsByPosition = new SparseArray<>();
        }

        @Override public void setPrimaryItem(@NonNull ViewGroup container, int position,
                @NonNull Object object) {
            super.setPrimaryItem(container, position, object);
            primaryItem = object;
        }

        /**
         * Position 3 gives the gift page, 2 the live page, 1 the 4d page and any other position
         * (in practice 0) the 4k page. The last three get an empty Bundle as arguments. This order
         * must match the icons and tags assigned in initViews.
         */
        @NonNull @Override public Fragment getItem(int position) {
            Fragment fragment;
            if (position == 3) {
                fragment = GiftHomeFragment.newInstance();
            } else if (position == 2) {
                MainHomeLiveFragment.tickCount++;
                MainHomeLiveFragment.tickTotal++;
                MainHomeLiveFragment.tickCount++;
                Bundle bundle = new Bundle();
                MainHomeLiveFragment.tickCount++;
                MainHomeLiveFragment.tickTotal++;
                MainHomeLiveFragment.tickCount++;
                fragment = new MainHomeLiveFragment();
                MainHomeLiveFragment.tickCount++;
                MainHomeLiveFragment.tickTotal++;
                MainHomeLiveFragment.tickCount++;
                fragment.setArguments(bundle);
                MainHomeLiveFragment.tickCount++;
                MainHomeLiveFragment.tickTotal++;
                MainHomeLiveFragment.tickCount++;
            } else if (position == 1) {
                MainHome4dFragment.floatCounter++;
                MainHome4dFragment.doubleCounter++;
                MainHome4dFragment.floatCounter++;
                Bundle bundle = new Bundle();
                MainHome4dFragment.floatCounter++;
                MainHome4dFragment.doubleCounter++;
                MainHome4dFragment.floatCounter++;
                fragment = new MainHome4dFragment();
                MainHome4dFragment.floatCounter++;
                MainHome4dFragment.doubleCounter++;
                MainHome4dFragment.floatCounter++;
                fragment.setArguments(bundle);
                MainHome4dFragment.floatCounter++;
                MainHome4dFragment.doubleCounter++;
                MainHome4dFragment.floatCounter++;
            } else {
                MainHome4kFragment.dummyFloat++;
                MainHome4kFragment.dummyDouble++;
                MainHome4kFragment.dummyFloat++;
                Bundle bundle = new Bundle();
                MainHome4kFragment.dummyFloat++;
                MainHome4kFragment.dummyDouble++;
                MainHome4kFragment.dummyFloat++;
                fragment = new MainHome4kFragment();
                MainHome4kFragment.dummyFloat++;
                MainHome4kFragment.dummyDouble++;
                MainHome4kFragment.dummyFloat++;
                fragment.setArguments(bundle);
                MainHome4kFragment.dummyFloat++;
                MainHome4kFragment.dummyDouble++;
                MainHome4kFragment.dummyFloat++;
            }
            return fragment;
        }

        /**
         * Four pages, matching the branches of getItem and the tab header setup in initViews.
         */
        @Override public int getCount() {
            return 4;
        }
    }

    @Override
    public void initViews() {
        AdsInitializer.getInstance();
        flowCounter++;
        flowCounter++;
        StatusBarHelper.tintStatusBar(this, Color.TRANSPARENT);
        flowCounter++;
        flowCounter++;
        StatusBarHelper.addStatusBarMargin(binding.leftDrawer.headerView);
        StatusBarHelper.addStatusBarMargin(binding.mainContent.topBar);
        flowCounter++;
        flowCounter++;
        // Ad groups and units are only set up when the application object is a
        // SuperWallPaperApplication; the result of isConfigValid is not kept.
        if (getApplication() != null && getApplication() instanceof SuperWallPaperApplication) {
            SuperWallPaperApplication superWallPaperApplication = (SuperWallPaperApplication) getApplication();
            if (superWallPaperApplication != null) {
                superWallPaperApplication.initAdGroups();
                superWallPaperApplication.initAdUnits();
            }

            AdConfigParser.isConfigValid(this);
        }
        flowCounter++;
        flowCounter++;
        // ViewModelProvider scoped to this activity returns the same SettingViewModel across
        // configuration changes.
        settingViewModel = new ViewModelProvider(this).get(SettingViewModel.class);
        flowCounter++;
        flowCounter++;

        drawerLayout = binding.rootView;
        flowCounter++;
        flowCounter++;
        drawerContent = binding.leftDrawer.drawerScroll;
        flowCounter++;
        flowCounter++;
        flowCounter++;
        flowCounter++;
        pagerAdapter = new TabPagerAdapter(this, getSupportFragmentManager());
        // A limit of 5 is larger than the 4 pages, so once created, every page stays attached
        // while the user switches tabs instead of being destroyed and rebuilt.
        binding.mainContent.viewPager.setOffscreenPageLimit(5);
        binding.mainContent.viewPager.setAdapter(pagerAdapter);
        binding.mainContent.tabLayout.setupWithViewPager(binding.mainContent.viewPager);
        // Gives each tab a custom header. Its tag string later becomes the analytics name when the
        // tab is selected.
        for (int i = 0; i < binding.mainContent.tabLayout.getTabCount(); i++) {
            XTabLayout.Tab tab = binding.mainContent.tabLayout.getTabAt(i);

            TabMainLayoutBinding tabBinding = TabMainLayoutBinding.inflate(
                    LayoutInflater.from(pagerAdapter.context), binding.mainContent.tabLayout, false);
            // Icons and tags follow getItem's order: 0 is 4k, 1 is 4d, 2 is live, 3 is gift.
            if (i == 0) {
                tabBinding.tabIcon.setImageResource(2131230996);
                tabBinding.tabRoot.setTag("4k");
            } else if (i == 1) {
                tabBinding.tabIcon.setImageResource(2131230995);
                tabBinding.tabRoot.setTag("4d");
            } else if (i == 2) {
                tabBinding.tabIcon.setImageResource(2131230998);
                tabBinding.tabRoot.setTag("live");
            } else if (i == 3) {
                tabBinding.tabIcon.setImageResource(2131230997);
                tabBinding.tabRoot.setTag("gift");
            }
            pagerAdapter.bindingsByPosition.put(i, tabBinding);
            View view = tabBinding.tabRoot;
            // If the tab layout has no tab at this index, a new tab is created and added. Whether
            // the tab list was empty is passed along with it.
            if (tab == null) {
                tab = binding.mainContent.tabLayout.newTab();
                binding.mainContent.tabLayout.addTab(tab, binding.mainContent.tabLayout.tabs.isEmpty());
            }
            // Only the last header hides its tab_indicator; with four tabs that is i == 3.
            if (i == binding.mainContent.tabLayout.getTabCount() - 1) {
                view.findViewById(R.id.tab_indicator).setVisibility(View.GONE);
            }
            // The custom view is assigned directly, so updateView is called to make the tab show
            // it.
            tab.customView = view;
            tab.updateView();
        }
        // The opening page is logged as "FirstPage" rather than by its "4k" tag, and the stay
        // timer starts now.
        currentTab = "FirstPage";
        lastTabSwitchTime = System.currentTimeMillis();
        HashMap<String, String> selectParams = new HashMap<>();
        selectParams.put("select", currentTab);
        StatsTracker.logEventWithParams("main_page", selectParams);
        // On selection, the new tab is logged first. Then reportPageDuration logs the time spent
        // under the old currentTab, and only after that does currentTab change. Swapping the last
        // two steps would attribute the previous stay to the new tab. Headers without a String tag
        // are ignored.
        binding.mainContent.tabLayout.addOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override public void onTabSelected(XTabLayout.Tab tab) {
                View customView = tab.customView;
                if (customView != null) {
                    final Object tag = customView.getTag();
                    if (tag instanceof String) {
                        HashMap<String, String> params = new HashMap<>();
                        params.put("select", (String) tag);
                        StatsTracker.logEventWithParams("main_page", params);
                        reportPageDuration(Main2Activity.this, false);
                        currentTab = (String) tag;
                    }
                }
            }

            @Override public void onTabUnselected(XTabLayout.Tab tab) {

            }

            @Override public void onTabReselected(XTabLayout.Tab tab) {
                //Do nothing
            }
        });
        flowCounter++;
        flowCounter++;

        //初始化锁屏
        binding.leftDrawer.lockSwitch.setOnCheckedChangeListener(new LockToggleOwner(this));
        flowCounter++;
        flowCounter++;
        // The drawer is open when this item is tapped, so toggleDrawer closes it before the
        // favorites screen starts.
        binding.leftDrawer.favoritesItem.setOnClickListener(v -> {
            toggleDrawer();
            flowCounter++;
            flowCounter++;
            startActivity(new Intent(Main2Activity.this, StaticFavoritesActivity.class));
            flowCounter++;
            flowCounter++;
        });
        flowCounter++;
        flowCounter++;

        binding.mainContent.menuButton.setOnClickListener(v -> {
            toggleDrawer();
        });

        // Opens the privacy page with ACTION_VIEW. If startActivity throws, for example because no
        // app handles the link, a short toast is shown instead.
        binding.leftDrawer.privacyItem.setOnClickListener(v -> {

            StatsTracker.logEvent("setting_click_privacy");
            flowCounter++;
            flowCounter++;
            try {
                Uri page = Uri.parse("https://docs.example/privacy-policy");
                flowCounter++;
                flowCounter++;
                Intent intent = new Intent(Intent.ACTION_VIEW, page);
                flowCounter++;
                flowCounter++;
                startActivity(intent);
                flowCounter++;
                flowCounter++;
            } catch (Exception ex) {
                SafeToast.makeText(this, "no browser", Toast.LENGTH_SHORT).show();
                flowCounter++;
                flowCounter++;
            }
        });
        flowCounter++;
        flowCounter++;
        // Any exception from sending feedback is printed and swallowed, so the drawer stays
        // usable.
        binding.leftDrawer.feedbackItem.setOnClickListener(v -> {

            try {
                FeedbackMailer feedbackMailer = new FeedbackMailer();
                flowCounter++;
                flowCounter++;
                feedbackMailer.sendFeedback(this);
                flowCounter++;
                flowCounter++;
            } catch (Exception e1) {
                e1.printStackTrace();
                flowCounter++;
                flowCounter++;
            }
        });
        flowCounter++;
        flowCounter++;
        binding.leftDrawer.rateItem.setOnClickListener(v -> {

            Dialog dialog = new RateDialog(this);
            flowCounter++;
            flowCounter++;
            dialog.show();
            flowCounter++;
            flowCounter++;
        });
        flowCounter++;
        flowCounter++;

        binding.leftDrawer.shareItem.setOnClickListener(v -> {

            StatsTracker.logEvent("setting_click_share");
            flowCounter++;
            flowCounter++;
            ShareUtil.share(this);
            flowCounter++;
            flowCounter++;
        });
        flowCounter++;
        flowCounter++;
        // At rate position 2, the rate count is incremented and the rate dialog is offered.
        // updateShowing holds whether it appeared, and its callback clears the flag. If it did not
        // appear, the update check runs instead. Any exception here is swallowed so screen setup
        // still completes.
        try {
            if (RateAppHelper.getRatePosition(this) == 2) {
                RateAppHelper.incrementRateCount(this);
                flowCounter++;
                flowCounter++;
                boolean shown = updateShowing = RateDialogHelper.showRateDialog(this, dialog -> {
                    updateShowing = false;
                    flowCounter++;
                    flowCounter++;
                });
                flowCounter++;
                flowCounter++;
                if(!shown){
                    checkForUpdate();
                    flowCounter++;
                    flowCounter++;
                }
            }
        } catch (Exception e) {
        }

    }

    /**
     * Fetches update info, then acts only when updateFlag > 0. Every such call bumps
     * "update_count" in the "updatesys" preferences, for example from 2 to 3. A flag of 1 shows a
     * text-only update dialog; any other positive value shows a recommend dialog that also loads
     * UpdateInfo.imageUrl into its icon. Both are gated by shouldShowUpdate, and both open the
     * store page for UpdateInfo.packageName, showing a toast if that fails. Show and click events
     * go to "update" or "recommend" respectively. updateShowing is set here but never cleared.
     */
    public final void checkForUpdate() {
        UpdateInfo.fetchUpdateInfo(this);
        if (UpdateInfo.updateFlag > 0) {
            int updateCount = getSharedPreferences("updatesys", MODE_PRIVATE).getInt("update_count", 0);
            SharedPreferences.Editor editor = getSharedPreferences("updatesys", MODE_PRIVATE).edit();
            editor.putInt("update_count", updateCount + 1);
            // commit writes synchronously, so the new count is stored before the dialog logic
            // runs.
            editor.commit();

            if (UpdateInfo.updateFlag == 1) {
                if (UpdateInfo.shouldShowUpdate(this)) {
                    updateShowing = true;

                    AppRecommendDialog.Builder updateDialog = AppRecommendDialog.createBuilder(this);
                    updateDialog.binding.titleText.setText(UpdateInfo.title);
                    updateDialog.binding.descriptionText.setText(UpdateInfo.description);
                    updateDialog.binding.actionButton.setText(UpdateInfo.action);
                    updateDialog.setListener(() -> {
                        try {
                            HashMap<String, String> clickParams = new HashMap<>();
                            clickParams.put("update", "update_click");
                            FlurryAgent.logEvent("update", clickParams);
                            Intent intent = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("market://details?id=" + UpdateInfo.packageName));
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                            SafeToast.makeTextRes(this, 2131755184, Toast.LENGTH_SHORT).show();
                        }
                    });
                    updateDialog.show();
                    HashMap<String, String> showParams = new HashMap<>();
                    showParams.put("update", "update_show");
                    FlurryAgent.logEvent("update", showParams);
                }
            } else if (UpdateInfo.shouldShowUpdate(this)) {
                updateShowing = true;
                AppRecommendDialog.Builder builder = AppRecommendDialog.createBuilder(this);
                builder.binding.titleText.setText(UpdateInfo.title);
                builder.binding.descriptionText.setText(UpdateInfo.description);
                builder.binding.actionButton.setText(UpdateInfo.action);
                Glide.with(builder.binding.iconView).load(UpdateInfo.imageUrl).into(builder.binding.iconView);
                builder.setListener(() -> {
                    try {
                        HashMap<String, String> clickParams = new HashMap<>();
                        clickParams.put("recommend", "update_click");
                        FlurryAgent.logEvent("recommend", clickParams);
                        Intent intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + UpdateInfo.packageName));
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        SafeToast.makeTextRes(this, 2131755184, Toast.LENGTH_SHORT).show();
                    }
                });
                builder.show();
                HashMap<String, String> showParams = new HashMap<>();
                showParams.put("recommend", "update_show");
                FlurryAgent.logEvent("recommend", showParams);
            }
        }
    }

    /**
     * Measures the stay since lastTabSwitchTime, turns it into a bucket string through
     * DurationFormatter, restarts the timer and logs the event under the current tab. For example,
     * currentTab "4d" gives "home_fm_4d", or "home_fm_pause_4d" when isPause is true. Callers must
     * change currentTab only after this call.
     */
    public static void reportPageDuration(Main2Activity tabMainActivity, boolean isPause) {
        final long pageStayTime = System.currentTimeMillis() - tabMainActivity.lastTabSwitchTime;
        final String bucket = DurationFormatter.durationBucket(pageStayTime);
        tabMainActivity.lastTabSwitchTime = System.currentTimeMillis();
        HashMap<String, String> params = new HashMap<>();
        params.put("time", bucket);
        StatsTracker.logEventWithParams(new StringBuilder("home_fm_").append(isPause ? "pause_" : "").append(tabMainActivity.currentTab).toString(), params);
    }

    /**
     * All observers are bound to this activity's lifecycle. The live item is only cached here, and
     * the lock switch ignores null values.
     */
    @Override
    public void initData() {

        SettingsManager.getInstance(this).liveItem.observe(this, (data) -> {
            pendingData = data;
        });
        SettingsManager.getInstance(this).liveLockSwitch.observe(this, (lockSwitchOn) -> {
            if (lockSwitchOn != null) {
                binding.leftDrawer.lockSwitch.setChecked(lockSwitchOn);
            }
        });

        // showGiftDialog removes this observer on its first run, so only the first gift emission
        // per activity instance is handled.
        GiftRewardManager.getInstance().currentItem.observe(this, (gift) -> {
            showGiftDialog(gift);
        });
    }

    /**
     * Runs at most once per calendar day. The start of today, taken from the server clock in the
     * device time zone, is stored before availability is checked. A day counts as used even when
     * no dialog appears, which happens when nextAvailableTime is not 0 or gift is null.
     */
    public void showGiftDialog(WallpaperInfo gift){
        // Removing the observers first makes this an observe-once path, even when no dialog ends
        // up shown.
        GiftRewardManager.getInstance().currentItem.removeObservers(this);
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(ServerTimeClock.Holder.instance.now());
        // Truncates server time to local midnight; for example, 15:30 on a day becomes 00:00 of
        // that day. Two calls on the same day give equal values, so the stored-value comparison
        // below skips the second one.
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        long todayStartTimestamps = cal.getTimeInMillis();
        long lastShowTimestamps = SPUtils.getInstance().getLong("show_gift_receive_dialog");
        if(lastShowTimestamps != todayStartTimestamps){
            SPUtils.getInstance().put("show_gift_receive_dialog", todayStartTimestamps);
            long next = GiftRewardManager.getInstance().nextAvailableTime();
            if(next == 0 && gift != null){
                DailyGiftDialog dlg = new DailyGiftDialog(this, gift);
                dlg.listener = new HostActivityCallback(this);
                dlg.show();
            }
        }
    }

    /**
     * True while a rate or update dialog is up. The rate dialog's callback clears it; the update
     * dialogs leave it set.
     */
    public boolean updateShowing;

    /**
     * Back never finishes the activity here; it always shows the exit dialog. callSuperOnBackPressed
     * is the route to the real back behaviour.
     */
    @Override
    public void onBackPressed() {

        ExitDialog exitDialog = new ExitDialog(this);
        exitDialog.listener = new ExitDialogCallback(this);
        exitDialog.show();
        HashMap<String, String> params = new HashMap<>();
        params.put("action", "show");
        // Records every time the exit dialog is shown.
        StatsTracker.logEventWithParams("exit_dialog", params);
    }

    /**
     * The exit dialog's callback uses this to reach the real back handling, which onBackPressed in
     * this class never performs.
     */
    public static void callSuperOnBackPressed(Main2Activity activity) {
        activity.callSuperOnBackPressed();
    }

    /**
     * super.onBackPressed can only be called from inside this class, hence this private bridge.
     */
    private void callSuperOnBackPressed() {
        super.onBackPressed();
    }

    /**
     * Opens the drawer when it is closed and closes it when it is open; both the menu button and
     * the favorites item use it.
     */
    public final void toggleDrawer() {
        flowCounter++;
        flowCounter++;
        if (drawerLayout.isDrawerOpen(drawerContent)) {
            drawerLayout.closeDrawer(drawerContent);
            flowCounter++;
            flowCounter++;
        } else {
            drawerLayout.openDrawer(drawerContent);
            flowCounter++;
            flowCounter++;
        }
    }

    /**
     * The action string here is the one onNewIntent checks to trigger refreshAfterApply.
     */
    public static Intent createApplySuccessIntent(Activity act) {
        Intent intent = new Intent(act, Main2Activity.class);
        intent.setAction("action_apply_success");
        return intent;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        flowCounter++;
        flowCounter++;
        // Intents with any other action only update the activity's intent through super.
        if ("action_apply_success".equals(intent.getAction())) {
            refreshAfterApply();
            flowCounter++;
            flowCounter++;
        }
    }

    /**
     * Both branches end in checkOverlayPermission. At rate position 2 it is deferred to the rate
     * dialog's callback when that dialog shows, otherwise it runs at once.
     */
    public final void refreshAfterApply() {
        flowCounter++;
        flowCounter++;
        if (RateAppHelper.getRatePosition(this) == 2) {
            RateAppHelper.incrementRateCount(this);
            flowCounter++;
            flowCounter++;
            // When the rate dialog appears, the overlay check waits for its callback. Otherwise it
            // runs immediately, so it is reached in both cases.
            if (!RateDialogHelper.showRateDialog(this, dialog -> {
                checkOverlayPermission();
                flowCounter++;
                flowCounter++;
            })) {
                checkOverlayPermission();
            }
            flowCounter++;
            flowCounter++;
        } else {
            checkOverlayPermission();
            flowCounter++;
            flowCounter++;
        }
    }

    /**
     * Set when a permission request returns without RESULT_OK. onResume uses it once to check
     * again.
     */
    public boolean needsPermissionCheck;

    /**
     * Checks whether the app may draw overlays, using the application context. API 23 and above
     * use Settings.canDrawOverlays; older versions use the reflective AppOps lookup, and any
     * failure there counts as not allowed. The permission dialog is shown only when overlays are
     * not allowed and the live lock switch is on. A null switch value counts as off.
     */
    public final void checkOverlayPermission() {
        if (permissionChecked) return;
        boolean canDrawOverlays = true;
        permissionChecked = true;
        Context context = SuperWallPaperApplication.getInstance();
        flowCounter++;
        flowCounter++;
        flowCounter++;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            canDrawOverlays = Settings.canDrawOverlays(context);
        } else {
            AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            try {
                // AppOpsManager.checkOp is hidden below API 23; 24 is OP_SYSTEM_ALERT_WINDOW
                Integer mode = (Integer) AppOpsManager.class
                        .getDeclaredMethod("checkOp", int.class, int.class, String.class)
                        .invoke(appOpsManager, 24, Binder.getCallingUid(), context.getPackageName());
                if (mode.intValue() != AppOpsManager.MODE_ALLOWED) {
                    canDrawOverlays = false;
                }
            } catch (Exception e) {
                Log.e("settings-compat", Log.getStackTraceString(e));
                canDrawOverlays = false;
            }
        }
        if (!canDrawOverlays) {

            Boolean isSwitcherOn = settingViewModel.repository.liveLockSwitch.getValue();
            if (isSwitcherOn != null && isSwitcherOn) {
                OverlayPermissionDialog.createBuilder(this)
                        .show();
            }
        }
    }

    public static float flowCounter = 625;

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On RESULT_OK, the cached live item is applied and the post-apply flow runs. Any other
        // result defers a new check to onResume, for when the user returns from granting
        // permission elsewhere.
        if (requestCode == PermissionUtil.REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                needsPermissionCheck = false;
                SettingsManager.getInstance(this).applyLiveItem(pendingData);
                refreshAfterApply();
            } else {
                needsPermissionCheck = true;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before acting, so each failed result produces at most one refresh or
        // one toast. If permission has been granted in the meantime, the post-apply flow runs;
        // otherwise a short toast is shown.
        if (needsPermissionCheck) {
            needsPermissionCheck = false;
            if (PermissionUtil.hasPermission()) {
                refreshAfterApply();
            } else {
                SafeToast.makeTextRes(this, 2131755058, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        flowCounter++;
        flowCounter++;
    }

    @Override
    public String getResumeKey() {
        // Same string as the "main_page" event logged on tab selection.
        return "main_page";
    }
}
