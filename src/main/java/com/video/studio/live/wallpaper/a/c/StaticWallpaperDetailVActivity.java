/*
 * Shows a swipeable pager of static wallpapers from one group and lets the user favorite, share,
 * download or apply the visible one, keeping the bottom bar in step with download events.
 * initViews reads the group id and start index from the intent and builds a view model keyed by
 * that id. initData observes the model's group, whose list feeds the adapter. updateCurrentItem is
 * the only method that sets currentMaterial and redraws the bottom bar; page changes, download
 * callbacks, resume and control toggling all go through it. Ads may run before a download or after
 * applying, and pendingAction records what onActivityResult must do when an ad returns with
 * request code 34.
 */
package com.video.studio.live.wallpaper.a.c;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.lifecycle.AndroidKeyViewModelProvider;
import androidx.viewpager2.widget.MarginPageTransformer;
import androidx.viewpager2.widget.ViewPager2;

import b.b.a.a.AnalyticsTracker;
import b.b.b.n.CacheUtils;
import app.ads.callback.ActionCallback;
import app.nativeads.NativeAdManager;
import app.nativeads.SafeToast;
import app.wallpaper.core.WallpaperInfo;
import app.wallpaper.core.MaterialGroup;
import app.wallpaper.core.WallpaperDetailCallback;
import app.wallpaper.core.WallpaperDetailAdCallback;
import app.wallpaper.live.StatsTracker;
import app.wallpaper.live.ShareUtil;
import app.wallpaper.live.PermissionUtil;
import app.wallpaper.live.LiveStatus;
import app.wallpaper.live.RemoteConfig;
import app.wallpaper.live.DownloadManager;
import app.wallpaper.live.StatusBarHelper;
import app.rate.dialog.MaterialDownloader;
import app.rate.dialog.InterstitialAdManager;
import app.livewallpaper.store.WallpaperSettingChooser;

import com.video.studio.live.wallpaper.OverScrollLayout;
import com.video.studio.live.wallpaper.R;
import com.video.studio.live.wallpaper.WallPaperListViewModel;
import com.video.studio.live.wallpaper.WallpaperDownloadActivity;
import com.video.studio.live.wallpaper.a.d.b.Main2Activity;
import com.video.studio.live.wallpaper.a.d.b.RemoteLiveWallPaperMaterial;
import com.video.studio.live.wallpaper.database.models.FavoriteWallpapers;
import com.video.studio.live.wallpaper.databinding.ActivityStaticWallpaperDetailVBinding;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Registers itself in MaterialDownloader's listener list so that progress, completion and failure
 * events for the shown material update the bottom bar; it removes itself again in finishDirectly
 * and onDestroy.
 */
public class StaticWallpaperDetailVActivity extends BaseActivity<ActivityStaticWallpaperDetailVBinding> implements DownloadManager.DownloadListener {

    // 0: nothing pending, 1: open download after ad, 2: open main screen after ad
    public int pendingAction;
    public StaticWallPaperDetailVAdapter adapter;
    /**
     * Group currently observed; replacing it in observeWallpaperList detaches the old group's list
     * observers first.
     */
    public MaterialGroup<? extends WallpaperInfo> wallpaperSource;
    /**
     * Read from the "group_id" extra (default 0) and used as the string key of the view model.
     */
    public int groupId;
    /**
     * Page to jump to once, when the first list arrives; default 0.
     */
    public int groupIndex;
    /**
     * Cleared after the first list so later list updates keep the user's current page.
     */
    public boolean firstLoad = true;
    /**
     * Set only by updateCurrentItem, so it stays null until a page with an item has been selected;
     * handlers check for null or use instanceof before touching it.
     */
    public WallpaperInfo currentMaterial;
    /**
     * Created lazily on the first showChooser call and reused afterwards with the same listener.
     */
    public WallpaperSettingChooser.ChooserDialog wallpaperChooser;
    public WallPaperListViewModel wallPaperListViewModel;
    /**
     * Kept in a field because the chooser listener is built once and must read the path of the
     * latest showChooser call, not the first.
     */
    public String wallpaperPath;
    /**
     * When true, the action layout stays hidden for local and already cached wallpapers; uncached
     * remote ones still show Download.
     */
    public boolean downloadMode;
    /**
     * Toggled by page taps; while true, updateCurrentItem leaves the action layout's visibility
     * alone so the hidden state sticks.
     */
    public boolean controlsHidden;
    /**
     * The check in onFavoriteClick only passes when the clock has moved on, so a second click
     * within the same millisecond is ignored.
     */
    public long lastFavoriteClickTime;

    /**
     * Static entry point that lets code holding only an activity reference redraw the bottom bar.
     */
    public static void refreshCurrentItem(StaticWallpaperDetailVActivity activity) {
        activity.updateCurrentItem();
    }

    /**
     * Static entry point to open the main screen from code holding an activity reference.
     */
    public static void openMainPage(StaticWallpaperDetailVActivity activity) {
        activity.openMainActivity();
    }

    @Override
    public void finishDirectly() {
        MaterialDownloader.getInstance().listeners.remove(this);
        super.finishDirectly();
    }

    @Override
    public void initViews() {
        StatusBarHelper.tintStatusBar(this, Color.TRANSPARENT);
        StatusBarHelper.addStatusBarMargin(binding.topBar.toolbarLayout);
        // Missing extras fall back to group 0, index 0 and download mode off.
        groupId = getIntent().getIntExtra("group_id", 0);
        groupIndex = getIntent().getIntExtra("group_index", 0);
        downloadMode = getIntent().getBooleanExtra("download_mode", false);
        binding.topBar.backButton.setImageResource(R.drawable.scale_btn_backani_white_bg);
        binding.topBar.backButton.setOnClickListener(view -> {
            finish();
            trackBackAction("back_icon");
        });
        binding.topBar.titleText.setText(R.string.wallpaper_detail);
        // Keying by the group id string gives each group its own view model instance within this
        // activity.
        wallPaperListViewModel = new AndroidKeyViewModelProvider(this).get(String.valueOf(groupId), WallPaperListViewModel.class);
        adapter = new StaticWallPaperDetailVAdapter(this);
        // Adds a 3 dp gap between pages while swiping.
        binding.viewPager.setPageTransformer(new MarginPageTransformer(CacheUtils.dpToPx(3.0F)));
        binding.viewPager.setAdapter(adapter);
        binding.viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // Each page selection redraws the bottom bar for the newly visible item.
                StaticWallpaperDetailVActivity.this.updateCurrentItem();
            }
        });
        // Both edges show the same message; reset does nothing.
        binding.scrollLayout.setScrollListener(new OverScrollLayout.ScrollListener() {
            @Override
            public void onOverScrollTop() {
                SafeToast.makeTextRes(StaticWallpaperDetailVActivity.this, R.string.already_scroll_to_top, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onOverScrollBottom() {
                SafeToast.makeTextRes(StaticWallpaperDetailVActivity.this, R.string.already_scroll_to_top, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onOverScrollReset() {

            }
        });
        // A tap on a page hides or shows the top and bottom controls.
        adapter.setOnItemClickListener(this::toggleControls);
        binding.bottomBar.shareButton.setOnClickListener(view -> {
            StatsTracker.logEvent("static_wallpaper_detail_click_share");
            ShareUtil.share(this);
        });
        MaterialDownloader downloader = MaterialDownloader.getInstance();
        // The contains check keeps a single entry, so each download event reaches this activity
        // once.
        if (!downloader.listeners.contains(this)) {
            downloader.listeners.add(this);
        }
        binding.bottomBar.actionButton.setOnClickListener(view -> {
            // Taps while the pager is dragging or settling are ignored, so the action runs only on
            // a page that has come to rest.
            if (binding.viewPager.getScrollState() != ViewPager2.SCROLL_STATE_IDLE) {
                return;
            }

            // Local wallpapers need no download and go straight to the chooser with their big
            // image path.
            if (currentMaterial instanceof LocalWallpaper) {

                LocalWallpaper localWallpaper = (LocalWallpaper) currentMaterial;
                HashMap<String, String> analyticsEventParams = AnalyticsTracker.mapOf("name", "DIY");
                StatsTracker.logEventWithParams(tag + "_apply_chooser", analyticsEventParams);
                showChooser(localWallpaper.getBig_image());
                return;
            }

            // Items that are neither local nor remote have no action.
            if (!(currentMaterial instanceof RemoteLiveWallPaperMaterial)) {
                return;
            }

            RemoteLiveWallPaperMaterial wallPaperMaterial = (RemoteLiveWallPaperMaterial) currentMaterial;
            // A cached remote file is applied from its local path instead of being downloaded
            // again.
            if (MaterialDownloader.isFileCached(wallPaperMaterial)) {

                HashMap<String, String> analyticsEventParams = new HashMap<>();
                analyticsEventParams.put("name", wallPaperMaterial.getItem_name());
                StatsTracker.logEventWithParams(tag + "_apply_chooser", analyticsEventParams);
                showChooser(MaterialDownloader.getMaterialPath(wallPaperMaterial));
                return;
            }

            // A download already in progress is left alone; progress callbacks keep updating the
            // bar.
            if (MaterialDownloader.isDownloading(wallPaperMaterial)) {
                return;
            }

            HashMap<String, String> analyticsEventParams = new HashMap<>();
            analyticsEventParams.put("name", wallPaperMaterial.getItem_name());
            AnalyticsTracker.trackEvent(new StringBuilder(), tag, "_download", analyticsEventParams);

            // Switches the button to progress look right away, matching what onDownloadProgress
            // shows.
            binding.bottomBar.progressBar.setVisibility(View.VISIBLE);
            binding.bottomBar.actionText.setBackground(null);
            startDownload();
        });

        binding.bottomBar.favoriteButton.setOnClickListener(this::onFavoriteClick);
    }

    /**
     * Opens the download screen, optionally behind an ad. The "as_js"/"download_as" config turns
     * ads on, and "download_st" picks the order: native ad first, then interstitial, or the
     * reverse. A native ad sets pendingAction to 1 so onActivityResult launches the download when
     * it returns. An interstitial launches it from its completion callback. If neither ad shows,
     * or anything throws, the download screen opens directly. Example: download_st false, the
     * interstitial fails and the native ad shows, so pendingAction ends at 1.
     */
    public void startDownload() {
        pendingAction = 0;
        try {
            if (RemoteConfig.getBoolean("as_js", "download_as")) {
                if (RemoteConfig.getBoolean("download_st")) {
                    pendingAction = 1;
                    boolean success = NativeAdManager.getInstance().showAd(this, "static_detail_download");
                    if (!success) {
                        pendingAction = 0;
                        success = InterstitialAdManager.getInstance().showInterstitial(this, new ActionCallback() {
                            @Override
                            public void onComplete() {
                                WallpaperDownloadActivity.launch(StaticWallpaperDetailVActivity.this, currentMaterial);
                            }
                        }, "static_detail_download");
                    }
                    // Reached with success false only when neither the native ad nor the
                    // interstitial was shown.
                    if (!success) {
                        WallpaperDownloadActivity.launch(this, currentMaterial);
                    }
                } else {
                    pendingAction = 0;
                    boolean success = InterstitialAdManager.getInstance().showInterstitial(this, new ActionCallback() {
                        @Override
                        public void onComplete() {
                            WallpaperDownloadActivity.launch(StaticWallpaperDetailVActivity.this, currentMaterial);
                        }
                    }, "static_detail_download");
                    if (!success) {
                        // Set before the native call so the ad's return through onActivityResult
                        // finds the download pending.
                        pendingAction = 1;
                        success = NativeAdManager.getInstance().showAd(this, "static_detail_download");
                    }
                    if (!success) {
                        // Cleared again because no ad is showing and nothing will come back.
                        pendingAction = 0;
                        WallpaperDownloadActivity.launch(this, currentMaterial);
                    }
                }
            } else {
                WallpaperDownloadActivity.launch(this, currentMaterial);
            }
        } catch (Exception e) {
            WallpaperDownloadActivity.launch(this, currentMaterial);
        }
    }

    @Override
    public void initData() {
        // The model emits a group, and observeWallpaperList then observes that group's own list.
        wallPaperListViewModel.resultLiveData.observe(this, this::observeWallpaperList);
    }

    public final void observeWallpaperList(MaterialGroup<? extends WallpaperInfo> source) {
        // An equal group is ignored, so observers are not stacked on the same list.
        if (wallpaperSource != null && wallpaperSource.equals(source)) {
            return;
        }
        if (wallpaperSource != null) {
            // Detaches the previous group's list so only one list feeds the adapter.
            wallpaperSource.getWallpaperList().removeObservers(this);
        }
        wallpaperSource = source;
        wallpaperSource.getWallpaperList().observe(this, wallpapers -> {
            // Passes a fresh copy of the list on every emission.
            adapter.submitList(new ArrayList<>(wallpapers));
            if (firstLoad) {
                firstLoad = false;
                // Jumps without animation, and only for the first list, so refreshes don't move
                // the user.
                binding.viewPager.setCurrentItem(groupIndex, false);
            }
        });
    }

    /**
     * Reads the adapter item at the pager's current position. A null item, such as before the list
     * arrives, leaves the state and bar unchanged. Otherwise it hides the progress bar, stores the
     * item as currentMaterial, sets the favorite state and name, then picks the action button by
     * type: local or cached remote gives "set as" (hidden in download mode), and uncached remote
     * gives Download. With controls hidden it returns before touching the action layout. Other
     * types get only name and favorite state.
     */
    public final void updateCurrentItem() {
        int currentItem = binding.viewPager.getCurrentItem();
        WallpaperInfo wallpaperInfo = adapter.getItem(currentItem);
        if (wallpaperInfo == null) {
            return;
        }
        binding.bottomBar.progressBar.setVisibility(View.GONE);
        currentMaterial = wallpaperInfo;
        binding.bottomBar.favoriteButton.setSelected(wallpaperInfo.isFavorite());
        binding.bottomBar.wallpaperName.setText(currentMaterial.getItem_name());
        if (wallpaperInfo instanceof LocalWallpaper) {
            // Local items have no like count, so the field is cleared rather than left from the
            // previous page.
            binding.bottomBar.likeCount.setText("");
            if (controlsHidden) {
                return;
            }
            if (downloadMode) {
                binding.bottomBar.actionLayout.setVisibility(View.GONE);
            } else {
                binding.bottomBar.actionLayout.setVisibility(View.VISIBLE);
                binding.bottomBar.actionText.setBackgroundResource(R.drawable.bg_btn_detail);
                binding.bottomBar.actionText.setText(R.string.set_as_home_lock);
            }
            return;
        }
        if (wallpaperInfo instanceof RemoteLiveWallPaperMaterial) {
            RemoteLiveWallPaperMaterial material = (RemoteLiveWallPaperMaterial) wallpaperInfo;
            binding.bottomBar.likeCount.setText(String.valueOf(material.getLikeStr()));
            if (MaterialDownloader.isFileCached(material)) {
                if (controlsHidden) {
                    return;
                }
                if (downloadMode) {
                    binding.bottomBar.actionLayout.setVisibility(View.GONE);
                } else {
                    binding.bottomBar.actionLayout.setVisibility(View.VISIBLE);
                    binding.bottomBar.actionText.setBackgroundResource(R.drawable.bg_btn_detail);
                    binding.bottomBar.actionText.setText(R.string.set_as_home_lock);
                }
                return;
            }

            // Reached only when the remote file is not cached, so Download is shown even in
            // download mode.
            if (controlsHidden) {
                return;
            }
            binding.bottomBar.actionLayout.setVisibility(View.VISIBLE);
            binding.bottomBar.actionText.setBackgroundResource(R.drawable.bg_btn_detail);
            binding.bottomBar.actionText.setText(R.string.download);
        }
    }

    @Override
    public void onDownloadComplete(String materialUrl) {
        if (isDestroyed()) {
            return;
        }
        if (currentMaterial != null && currentMaterial.getMaterialUrl().equals(materialUrl)) {
            updateCurrentItem();
            if (resumed) {
                int currentItem = binding.viewPager.getCurrentItem();
                adapter.notifyItemChanged(currentItem);
            }
        }
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void onDownloadProgress(String materialUrl, int progress) {
        if (isDestroyed()) {
            return;
        }
        if (currentMaterial != null && currentMaterial.getMaterialUrl().equals(materialUrl)) {
            binding.bottomBar.progressBar.setVisibility(View.VISIBLE);
            binding.bottomBar.actionText.setBackground(null);
            binding.bottomBar.progressBar.setProgress(progress);
            binding.bottomBar.actionText.setText(String.format("%d%%", progress));
        }
    }

    @Override
    public void onDownloadFailed(String materialUrl) {
        if (isDestroyed()) {
            return;
        }
        if (currentMaterial != null && currentMaterial.getMaterialUrl().equals(materialUrl)) {
            SafeToast.makeTextRes(this, R.string.tip_download_string, Toast.LENGTH_SHORT).show();
            updateCurrentItem();
        }
    }

    /**
     * Set when the permission screen returns without RESULT_OK, so onResume checks the permission
     * once more.
     */
    public boolean applyOnResume;

    /**
     * Does nothing when the flag is false. Otherwise it mirrors startDownload's ad order with the
     * "Themeuse" config keys. A native ad sets pendingAction to 2 so onActivityResult opens the
     * main screen. An interstitial gets a callback object built on this activity. With no ad
     * shown, ads off, or an exception, it opens the main screen directly.
     */
    public final void applyWallpaper(boolean playThemeUse) {
        if (playThemeUse) {
            pendingAction = 0;
            try {
                if (RemoteConfig.getBoolean("as_js", "Themeuse_as")) {
                    if (RemoteConfig.getBoolean("Themeuse_st")) {
                        pendingAction = 2;
                        boolean success = NativeAdManager.getInstance().showAd(this, "detail_apply");
                        if (!success) {
                            pendingAction = 0;
                            success = InterstitialAdManager.getInstance().showInterstitial(this, new WallpaperDetailCallback(this), "detail_apply");
                        }
                        if (!success) {
                            openMainActivity();
                        }
                    } else {
                        pendingAction = 0;
                        boolean success = InterstitialAdManager.getInstance().showInterstitial(this, new WallpaperDetailAdCallback(this), "detail_apply");
                        if (!success) {
                            // Set before the native call so its return through onActivityResult
                            // finds the main screen pending.
                            pendingAction = 2;
                            success = NativeAdManager.getInstance().showAd(this, "detail_apply");
                        }
                        if (!success) {
                            pendingAction = 0;
                            openMainActivity();
                        }
                    }
                } else {
                    openMainActivity();
                }
            } catch (Exception e) {
                openMainActivity();
            }
        }
    }

    /**
     * Starts the main screen with the intent Main2Activity builds for a successful apply; this
     * activity is not finished here.
     */
    public final void openMainActivity() {
        startActivity(Main2Activity.createApplySuccessIntent(StaticWallpaperDetailVActivity.this));
    }

    /**
     * Stores the path first because the reused listener reads the field. It builds the dialog and
     * listener only once, shows it, and logs a show event each time.
     */
    public final void showChooser(String wallpaperPath) {
        this.wallpaperPath = wallpaperPath;
        if (wallpaperChooser == null) {
            wallpaperChooser = WallpaperSettingChooser.createChooser(this);
            wallpaperChooser.setListener(new WallpaperSettingChooser.OptionListener() {
                @Override
                public void onFirstOptionChanged(boolean enabled) {
                    StaticWallpaperDetailVActivity activity = StaticWallpaperDetailVActivity.this;
                    // Home and lock: the lock step passes false, so only the home step runs the
                    // permission check and the follow-up, and the follow-up happens once.
                    applyWallpaperTarget(activity, activity.wallpaperPath, false);
                    applyHomeScreen(activity, activity.wallpaperPath);
                    HashMap<String, String> analyticsEventParams = new HashMap<>();
                    analyticsEventParams.put("click", "home_lock");
                    analyticsEventParams.put("clickHomeLock", currentMaterial == null ? "unknown" : currentMaterial.getItem_name());
                    AnalyticsTracker.trackEvent(new StringBuilder(), StaticWallpaperDetailVActivity.this.tag, "_chooser", analyticsEventParams);
                }

                @Override
                public void onSecondOptionChanged(boolean enabled) {
                    StaticWallpaperDetailVActivity activity = StaticWallpaperDetailVActivity.this;
                    // Home only: the permission check and follow-up come from applyHomeScreen.
                    applyHomeScreen(activity, activity.wallpaperPath);
                    HashMap<String, String> analyticsEventParams = new HashMap<>();
                    analyticsEventParams.put("click", "home");
                    analyticsEventParams.put("clickHome", currentMaterial == null ? "unknown" : currentMaterial.getItem_name());
                    AnalyticsTracker.trackEvent(new StringBuilder(), StaticWallpaperDetailVActivity.this.tag, "_chooser", analyticsEventParams);
                }

                @Override
                public void onThirdOptionChanged(boolean enabled) {
                    StaticWallpaperDetailVActivity activity = StaticWallpaperDetailVActivity.this;
                    // Lock only: passing true runs the follow-up at once, with no permission check
                    // on this path.
                    applyWallpaperTarget(activity, activity.wallpaperPath, true);
                    HashMap<String, String> analyticsEventParams = new HashMap<>();
                    analyticsEventParams.put("click", "lock");
                    analyticsEventParams.put("clickLock", currentMaterial == null ? "unknown" : currentMaterial.getItem_name());
                    AnalyticsTracker.trackEvent(new StringBuilder(), StaticWallpaperDetailVActivity.this.tag, "_chooser", analyticsEventParams);

                }
            });
        }
        wallpaperChooser.show();

        HashMap<String, String> analyticsEventParams = new HashMap<>();
        analyticsEventParams.put("action", "show");
        AnalyticsTracker.trackEvent(new StringBuilder(), tag, "_chooser", analyticsEventParams);
    }

    /**
     * Stores a type 3 lock status with effect "none" and the given path, enables the lock, then
     * runs applyWallpaper with the flag, so a false flag adds no follow-up.
     */
    public static void applyWallpaperTarget(StaticWallpaperDetailVActivity activity, String wallpaperPath, boolean lockScreen) {
        LiveStatus liveStatus = LiveStatus.createLockStatus();
        liveStatus.type = 3;
        liveStatus.effect = "none";
        liveStatus.path = wallpaperPath;
        activity.wallPaperListViewModel.repository.applyWallpaperItem(liveStatus);
        activity.wallPaperListViewModel.repository.setLiveLockEnabled(true);
        activity.applyWallpaper(lockScreen);
    }

    /**
     * Stores a type 3 home status. Without permission it only requests it, and the answer arrives
     * in onActivityResult under PermissionUtil.REQUEST_CODE. With permission it runs the follow-up
     * at once.
     */
    public static void applyHomeScreen(StaticWallpaperDetailVActivity activity, String wallpaperPath) {
        LiveStatus homeStatus = LiveStatus.createHomeStatus();
        homeStatus.type = 3;
        homeStatus.effect = "none";
        homeStatus.path = wallpaperPath;
        activity.wallPaperListViewModel.repository.applyLiveItem(homeStatus);
        if (!PermissionUtil.hasPermission()) {
            PermissionUtil.requestPermission(activity);
        } else {
            activity.applyWallpaper(true);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PermissionUtil.REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                // Cleared so onResume does not apply a second time.
                applyOnResume = false;
                applyWallpaper(true);
            } else {
                applyOnResume = true;
            }
        } else if (requestCode == 115 && resultCode == RESULT_OK) {
            binding.bottomBar.actionButton.performClick();
        } else if (pendingAction != 0) {
            if (requestCode == 34) {
                if (pendingAction == 2) {
                    openMainActivity();
                } else if (pendingAction == 1) {
                    WallpaperDownloadActivity.launch(this, currentMaterial);
                }
            }
            pendingAction = 0;
        }
    }

    @Override
    public void onBackPressed() {
        // Logs the system back action after the base class has handled the press.
        super.onBackPressed();
        trackBackAction("sys");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Same unregistering as finishDirectly, for activities ended by other paths.
        MaterialDownloader.getInstance().listeners.remove(this);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null && binding.viewPager.getScrollState() == ViewPager2.SCROLL_STATE_IDLE) {
            updateCurrentItem();
            int currentItem = binding.viewPager.getCurrentItem();
            adapter.notifyItemChanged(currentItem);
        }
        if (applyOnResume) {
            applyOnResume = false;
            if (PermissionUtil.hasPermission()) {
                applyWallpaper(true);
            } else {
                SafeToast.makeTextRes(this, R.string.str_permission_denied, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Hiding removes the action layout and toolbar. Showing restores the toolbar and lets
     * updateCurrentItem decide whether the action layout should reappear for this item.
     */
    public void toggleControls(int position, WallpaperInfo wallpaperInfo) {
        controlsHidden = !controlsHidden;
        if (controlsHidden) {
            binding.bottomBar.actionLayout.setVisibility(View.GONE);
            binding.topBar.toolbarLayout.setVisibility(View.GONE);
        } else {
            updateCurrentItem();
            binding.topBar.toolbarLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Flips the favorite flag on the item and the button, refreshes a remote item's like count,
     * and then mirrors the change in the favorite repository by type and uniqid: delete if it was
     * a favorite, otherwise log and insert.
     */
    public void onFavoriteClick(View view) {
        if (currentMaterial == null) {
            return;
        }
        if (System.currentTimeMillis() - lastFavoriteClickTime > 0) {
            lastFavoriteClickTime = System.currentTimeMillis();
            boolean oldValue = currentMaterial.isFavorite();
            currentMaterial.setFavorite(!oldValue);
            binding.bottomBar.favoriteButton.setSelected(!oldValue);
            if (currentMaterial instanceof RemoteLiveWallPaperMaterial) {
                binding.bottomBar.likeCount.setText(String.valueOf(((RemoteLiveWallPaperMaterial) currentMaterial).getLikeStr()));
            }
            if (oldValue) {
                FavoriteWallpapers wallpapers = new FavoriteWallpapers();
                wallpapers.setMaterialType(currentMaterial.getMaterialType());
                wallpapers.setUniqid(currentMaterial.getUniqid());
                wallPaperListViewModel.favoriteRepository.delete(wallpapers);
            } else {
                HashMap<String, String> params = new HashMap<>();
                params.put("name", currentMaterial.getItem_name());
                StatsTracker.logEventWithParams("favorite_static", params);
                FavoriteWallpapers wallpapers = new FavoriteWallpapers();
                wallpapers.setMaterialType(currentMaterial.getMaterialType());
                wallpapers.setUniqid(currentMaterial.getUniqid());
                wallPaperListViewModel.favoriteRepository.insert(wallpapers);
            }
        }
    }

    @Override
    public String getResumeKey() {
        return "open_detail";
    }

    @Override
    public String getBackAdKey() {
        return "back_detail";
    }

    @Override
    public String getClassName() {
        return "static_detail";
    }
}
