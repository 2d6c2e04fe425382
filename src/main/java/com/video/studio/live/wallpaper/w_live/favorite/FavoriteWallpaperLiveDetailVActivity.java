/*
 * Shows one favorite live-wallpaper group as a swipeable pager, keeps a bottom action bar in step
 * with the current page, and lets the user download or apply the wallpaper. Intent extras pick the
 * group and the start page, and the group's LiveData list feeds the adapter. Each page change runs
 * updateCurrentItem, which decides whether the action bar offers Download, Apply or nothing.
 * Download callbacks from the shared MaterialDownloader only touch the bar when their URL matches
 * the current material. Download and apply both pass through ad-showing flows: pendingAction
 * remembers the step to run when an ad screen returns through onActivityResult, and pendingApply
 * carries a refused permission result into onResume.
 */
package com.video.studio.live.wallpaper.w_live.favorite;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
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
import app.livewallpaper.store.SensorRotationListener;
import app.livewallpaper.store.WallpaperSettingChooser;
import app.wallpaper.core.WallpaperInfo;
import app.wallpaper.core.MaterialGroup;
import app.wallpaper.live.StatsTracker;
import app.wallpaper.live.ShareUtil;
import app.wallpaper.live.PermissionUtil;
import app.wallpaper.live.LiveStatus;
import app.wallpaper.live.RemoteConfig;
import app.wallpaper.live.DownloadManager;
import app.wallpaper.live.StatusBarHelper;
import app.rate.dialog.MaterialDownloader;
import app.rate.dialog.InterstitialAdManager;
import app.wallpaper.live.favorite.FavoriteLiveDetailCloseListener;
import app.wallpaper.live.favorite.FavoriteLiveDetailDismissListener;

import com.video.studio.live.wallpaper.OverScrollLayout;
import com.video.studio.live.wallpaper.R;
import com.video.studio.live.wallpaper.WallpaperDownloadActivity;
import com.video.studio.live.wallpaper.a.c.BaseActivity;
import com.video.studio.live.wallpaper.a.d.b.Main2Activity;
import com.video.studio.live.wallpaper.databinding.ActivityMideroDetailVBinding;
import com.video.studio.live.wallpaper.w_live.RemoteWallPaperLiveMaterial;
import com.video.studio.live.wallpaper.w_live.WallPaperLiveDetailVAdapter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Implements both the downloader listener and the rotation callback, so the activity itself is
 * registered with MaterialDownloader and with the sensor listener.
 */
public class FavoriteWallpaperLiveDetailVActivity extends BaseActivity<ActivityMideroDetailVBinding> implements DownloadManager.DownloadListener, SensorRotationListener.RotationCallback {

    /**
     * Fixed strings handed to BaseActivity through these three overrides.
     */
    @Override
    public String getClassName() {
        return "f_live_detail";
    }

    @Override
    public String getResumeKey() {
        return "open_f_live_detail";
    }

    @Override
    public String getBackAdKey() {
        return "back_f_live_detail";
    }

    /**
     * Read from the group_id extra, default 0; its string form is also the view model key.
     */
    public int groupId;
    /**
     * When true, a cached wallpaper gets no action bar at all instead of an Apply button.
     */
    public boolean downloadMode;
    /**
     * Start page, applied only on the first list delivery.
     */
    public int groupIndex;
    public WallPaperLiveDetailVAdapter adapter;
    public SensorRotationListener rotationListener;
    /**
     * Cleared after the first list arrives, so later list updates don't jump the pager back to
     * groupIndex.
     */
    public boolean firstLoad = true;
    public FavoriteWallPaperLiveListViewModel viewModel;
    /**
     * The group whose list is currently observed; replaced in bindWallpaperList when the view
     * model emits a different group.
     */
    public MaterialGroup<? extends WallpaperInfo> wallpaperSource;
    /**
     * Item on the current page, set only by updateCurrentItem; it stays null until a page has been
     * bound, which the download callbacks and chooser listeners check.
     */
    public WallpaperInfo currentMaterial;
    /**
     * Toggled by taps on a page; while true, updateCurrentItem returns before making the action
     * bar visible again.
     */
    public boolean overlayHidden;
    /**
     * Built on the first showChooser call and reused afterwards.
     */
    public WallpaperSettingChooser.ChooserDialog homeLockChooser;
    /**
     * Path read by the reused chooser listener; showChooser overwrites it on every call, so an
     * option always applies the latest tapped wallpaper.
     */
    public String pendingMaterialUrl;
    // Action to run when the ad screen returns: 1 opens the download screen, 2 opens the apply result
    public int pendingAction;
    /**
     * Set when the permission request comes back without RESULT_OK; onResume rechecks the
     * permission once and clears it.
     */
    public boolean pendingApply;

    @Override
    public void initViews() {
        StatusBarHelper.tintStatusBar(this, Color.TRANSPARENT);
        StatusBarHelper.addStatusBarMargin(binding.topBar.toolbarLayout);

        // Missing extras fall back to group 0, page 0 and download mode off.
        groupId = this.getIntent().getIntExtra("group_id", 0);
        groupIndex = this.getIntent().getIntExtra("group_index", 0);
        downloadMode = this.getIntent().getBooleanExtra("download_mode", false);

        binding.topBar.backButton.setImageResource(2131230929);
        binding.topBar.backButton.setOnClickListener(view -> {
            finish();
            trackBackAction("back_icon");
        });
        binding.topBar.titleText.setText(R.string.title);

        // Keying by the group id gives each group its own view model instance, e.g. group 7 uses
        // key "7".
        viewModel = new AndroidKeyViewModelProvider(this).get(String.valueOf(groupId), FavoriteWallPaperLiveListViewModel.class);
        adapter = new WallPaperLiveDetailVAdapter(this);


        binding.viewPager.setPageTransformer(new MarginPageTransformer(CacheUtils.dpToPx(3.0F)));
        binding.viewPager.setAdapter(adapter);
        // The bar is refreshed before the adapter pauses the playing page and selects the new
        // position.
        binding.viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {

            @Override
            public void onPageSelected(int position) {
                FavoriteWallpaperLiveDetailVActivity.this.updateCurrentItem();
                WallPaperLiveDetailVAdapter adapter = FavoriteWallpaperLiveDetailVActivity.this.adapter;
                adapter.pauseCurrent();
                adapter.selectItem(position);
            }
        });
        // Both edges show the same last-page toast; a reset does nothing.
        binding.scrollLayout.setScrollListener(new OverScrollLayout.ScrollListener() {
            @Override
            public void onOverScrollTop() {
                SafeToast.makeTextRes(FavoriteWallpaperLiveDetailVActivity.this, R.string.last_page, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onOverScrollBottom() {
                SafeToast.makeTextRes(FavoriteWallpaperLiveDetailVActivity.this, R.string.last_page, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onOverScrollReset() {
            }
        });
        adapter.setOnItemClickListener(this::onItemClick);

        binding.bottomBar.shareButton.setOnClickListener(view -> {
            StatsTracker.logEvent("f_live_wallpaper_detail_click_share");
            ShareUtil.share(FavoriteWallpaperLiveDetailVActivity.this);
        });

        MaterialDownloader downloader = MaterialDownloader.getInstance();
        // The listener is added once here and removed in finishDirectly or onDestroy.
        if (!downloader.listeners.contains(this)) {
            downloader.listeners.add(this);
        }
        // A cached remote wallpaper opens the home/lock chooser with its local path; an uncached
        // one that is not yet downloading starts the download flow. A material already
        // downloading, or one that is not a RemoteWallPaperLiveMaterial, leaves the tap without
        // effect.
        binding.bottomBar.actionButton.setOnClickListener(view -> {
            // Taps during a swipe are ignored because
            // currentMaterial may still be the previous page.
            if (binding.viewPager.getScrollState() != ViewPager2.SCROLL_STATE_IDLE) {
                return;
            }
            WallpaperInfo material = currentMaterial;
            if (material instanceof RemoteWallPaperLiveMaterial) {
                RemoteWallPaperLiveMaterial wallpaperMaterial = (RemoteWallPaperLiveMaterial) material;
                if (MaterialDownloader.isFileCached(wallpaperMaterial)) {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("name", wallpaperMaterial.getItem_name());
                    StatsTracker.logEventWithParams(tag + "_apply_chooser", params);
                    showChooser(MaterialDownloader.getMaterialPath(wallpaperMaterial));
                    return;
                }
                if (!MaterialDownloader.isDownloading(wallpaperMaterial)) {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("name", wallpaperMaterial.getItem_name());
                    AnalyticsTracker.trackEvent(new StringBuilder(), tag, "_download", params);
                    // The button background is removed so the progress bar
                    // shows through.
                    binding.bottomBar.progressBar.setVisibility(View.VISIBLE);
                    binding.bottomBar.actionText.setBackground(null);
                    // Progress then arrives through onDownloadProgress for this material's URL.
                    FavoriteWallpaperLiveDetailVActivity.this.downloadWithAd();

                }
            }
        });
        // Both stay hidden, although updateCurrentItem still sets their state.
        binding.bottomBar.favoriteButton.setVisibility(View.GONE);
        binding.bottomBar.likeCount.setVisibility(View.GONE);
    }

    @Override
    public void initData() {
        // onStart and onStop call this listener, so it has to exist before onStart.
        rotationListener = new SensorRotationListener(this.getApplicationContext(), this, 60);
        // Every group the view model emits goes through bindWallpaperList.
        viewModel.selectedGroup.observe(this, this::bindWallpaperList);
    }

    /**
     * A null group closes the screen. A group equal to the current one is ignored; a different one
     * first drops the observers of the old list so its updates no longer reach the adapter.
     */
    public final void bindWallpaperList(MaterialGroup<? extends WallpaperInfo> group) {
        if (group == null) {
            finish();
            return;
        }
        if (wallpaperSource == null || !this.wallpaperSource.equals(group)) {
            if (wallpaperSource != null) {
                this.wallpaperSource.getWallpaperList().removeObservers(this);
            }
            wallpaperSource = group;
            this.wallpaperSource.getWallpaperList().observe(this, data -> {
                // Each delivery is copied into a new ArrayList before being submitted.
                adapter.submitList(new ArrayList<>(data));
                if (firstLoad) {
                    firstLoad = false;
                    // Jumps without animation, e.g. groupIndex 3 opens on the fourth page.
                    binding.viewPager.setCurrentItem(groupIndex, false);
                }
            });
        }
    }

    /**
     * Reads the item at the pager position and returns before changing anything if there is none
     * yet, e.g. before the list has loaded. Name and favorite state are set for every item, but
     * only a RemoteWallPaperLiveMaterial gets a like count and an action bar.
     */
    public final void updateCurrentItem() {
        int index = binding.viewPager.getCurrentItem();
        WallpaperInfo material = adapter.getItem(index);
        if (material == null) {
            return;
        }
        // Progress is hidden on every refresh and shown again only by progress
        // callbacks for the current URL.
        binding.bottomBar.progressBar.setVisibility(View.GONE);
        currentMaterial = material;
        binding.bottomBar.favoriteButton.setSelected(material.isFavorite());
        binding.bottomBar.wallpaperName.setText(currentMaterial.getItem_name());
        if (material instanceof RemoteWallPaperLiveMaterial) {
            binding.bottomBar.likeCount.setText(String.valueOf(((RemoteWallPaperLiveMaterial) material).getLikeStr()));
            // Cached file: in download mode the bar is hidden, otherwise it reads Apply. Uncached
            // file: the bar reads Download. While overlayHidden is true, neither case shows it.
            if (MaterialDownloader.isFileCached(material)) {
                if (overlayHidden) {
                    return;
                }
                if (downloadMode) {
                    binding.bottomBar.actionLayout.setVisibility(View.GONE);
                } else {
                    binding.bottomBar.actionLayout.setVisibility(View.VISIBLE);
                    binding.bottomBar.actionText.setBackgroundResource(2131230820);
                    binding.bottomBar.actionText.setText(R.string.apply);
                }
            } else {
                if (overlayHidden) {
                    return;
                }
                binding.bottomBar.actionLayout.setVisibility(View.VISIBLE);
                binding.bottomBar.actionText.setBackgroundResource(2131230820);
                binding.bottomBar.actionText.setText(R.string.download2);
            }
        }
    }

    /**
     * Hiding sets both bars to GONE. Showing calls updateCurrentItem instead of making the action
     * bar visible directly, so it returns in the correct Download, Apply or hidden state.
     */
    public void onItemClick(int position, WallpaperInfo material) {
        overlayHidden = !overlayHidden;
        if (overlayHidden) {
            binding.bottomBar.actionLayout.setVisibility(View.GONE);
            binding.topBar.toolbarLayout.setVisibility(View.GONE);
        } else {
            this.updateCurrentItem();
            binding.topBar.toolbarLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from the shared downloader so its later callbacks no longer reach this
        // finished activity.
        MaterialDownloader.getInstance().listeners.remove(this);
        rotationListener.stopListening();
        rotationListener = null;
    }

    /**
     * Ignores callbacks after destruction and for other URLs, e.g. progress 42 for the current URL
     * shows the bar at 42 and the label "42%".
     */
    @SuppressLint("DefaultLocale")
    @Override
    public void onDownloadProgress(String url, int progress) {
        if (isDestroyed()) {
            return;
        }
        if (currentMaterial != null && currentMaterial.getMaterialUrl().equals(url)) {
            binding.bottomBar.progressBar.setVisibility(View.VISIBLE);
            binding.bottomBar.actionText.setBackground(null);
            binding.bottomBar.progressBar.setProgress(progress);
            binding.bottomBar.actionText.setText(String.format("%d%%", progress));
        }
    }

    /**
     * On the current URL, updateCurrentItem flips the bar to Apply, or hides it in download mode.
     * The page itself is rebound only while resumed; otherwise onResume reselects the current
     * page.
     */
    @Override
    public void onDownloadComplete(String url) {
        if (isDestroyed()) {
            return;
        }
        if (currentMaterial != null && currentMaterial.getMaterialUrl().equals(url)) {
            updateCurrentItem();
            if (resumed) {
                int index = binding.viewPager.getCurrentItem();
                adapter.notifyItemChanged(index);
            }
        }
    }

    /**
     * Shows a toast, then updateCurrentItem hides the progress bar and, since the file is still
     * uncached, brings back Download.
     */
    @Override
    public void onDownloadFailed(String url) {
        if (isDestroyed()) {
            return;
        }
        if (currentMaterial != null && currentMaterial.getMaterialUrl().equals(url)) {
            SafeToast.makeTextRes(this, R.string.download_failed, Toast.LENGTH_SHORT).show();
            updateCurrentItem();
        }
    }

    /**
     * The remote flags choose the order. download_as off launches the download screen directly.
     * download_st on tries the native ad first with pendingAction 1, then an interstitial whose
     * callback launches the download, then a direct launch. download_st off tries the interstitial
     * first, then the native ad, then a direct launch. Any exception also launches directly.
     */
    public void downloadWithAd() {
        pendingAction = 0;
        try {
            if (RemoteConfig.getBoolean("as_js", "download_as")) {
                if (RemoteConfig.getBoolean("download_st")) {
                    pendingAction = 1;
                    pendingAction = 1;
                    // If the native ad is shown, the launch waits for onActivityResult with
                    // request 34, which reads pendingAction 1.
                    if (!NativeAdManager.getInstance().showAd(this, "f_live_detail_download")) {
                        pendingAction = 0;
                        if (!InterstitialAdManager.getInstance().showInterstitial(this, new ActionCallback() {
                            @Override
                            public void onComplete() {
                                WallpaperDownloadActivity.launch(FavoriteWallpaperLiveDetailVActivity.this, currentMaterial);
                            }
                        }, "f_live_detail_download")) {
                            WallpaperDownloadActivity.launch(FavoriteWallpaperLiveDetailVActivity.this, currentMaterial);
                        }
                    }
                } else {
                    pendingAction = 0;
                    if (!InterstitialAdManager.getInstance().showInterstitial(this, new ActionCallback() {
                        @Override
                        public void onComplete() {
                            WallpaperDownloadActivity.launch(FavoriteWallpaperLiveDetailVActivity.this, currentMaterial);
                        }
                    }, "f_live_detail_download")) {
                        pendingAction = 1;
                        if (!NativeAdManager.getInstance().showAd(this, "f_live_detail_download")) {
                            pendingAction = 0;
                            WallpaperDownloadActivity.launch(FavoriteWallpaperLiveDetailVActivity.this, currentMaterial);
                        }
                    }
                }
            } else {
                WallpaperDownloadActivity.launch(FavoriteWallpaperLiveDetailVActivity.this, currentMaterial);
            }
        } catch (Exception e) {
            WallpaperDownloadActivity.launch(FavoriteWallpaperLiveDetailVActivity.this, currentMaterial);
        }
    }

    /**
     * Same flag-driven order as downloadWithAd, using the Themeuse keys, pendingAction 2 and
     * openApplySuccess. applyNow false does nothing, e.g. the home-and-lock option passes false
     * here so that only its following setHomeWallpaper call starts the ad flow.
     */
    public final void applyWithAd(boolean applyNow) {
        if (applyNow) {
            pendingAction = 0;
            try {
                if (RemoteConfig.getBoolean("as_js", "Themeuse_as")) {
                    if (RemoteConfig.getBoolean("Themeuse_st")) {
                        pendingAction = 2;
                        pendingAction = 2;
                        if (!NativeAdManager.getInstance().showAd(this, "f_live_detail_apply")) {
                            pendingAction = 0;
                            if (!InterstitialAdManager.getInstance().showInterstitial(this, new FavoriteLiveDetailCloseListener(FavoriteWallpaperLiveDetailVActivity.this), "f_live_detail_apply")) {
                                openApplySuccess();
                            }
                        }
                    } else {
                        pendingAction = 0;
                        if (!InterstitialAdManager.getInstance().showInterstitial(this, new FavoriteLiveDetailDismissListener(FavoriteWallpaperLiveDetailVActivity.this), "f_live_detail_apply")) {
                            pendingAction = 2;
                            if (!NativeAdManager.getInstance().showAd(this, "f_live_detail_apply")) {
                                pendingAction = 0;
                                openApplySuccess();
                            }
                        }
                    }
                } else {
                    openApplySuccess();
                }
            } catch (Exception e) {
                openApplySuccess();
            }
        }
    }

    /**
     * Final step of every apply path: opens the screen built by
     * Main2Activity.createApplySuccessIntent.
     */
    public final void openApplySuccess() {
        Intent intent = Main2Activity.createApplySuccessIntent(this);
        startActivity(intent);
    }

    /**
     * Builds a lock-screen status of type 1 with effect "none" and the given path, stores it,
     * turns on the live lock, and then starts the apply flow only when updateLock is true. A null
     * activity raises NullPointerException.
     */
    public static void setLockWallpaper(FavoriteWallpaperLiveDetailVActivity activity, String url, boolean updateLock) {
        if (activity == null) {
            throw null;
        }
        LiveStatus status = LiveStatus.createLockStatus();
        status.type = 1;
        status.effect = "none";
        status.path = url;
        activity.viewModel.repository.applyWallpaperItem(status);
        activity.viewModel.repository.setLiveLockEnabled(true);
        activity.applyWithAd(updateLock);
    }

    /**
     * Stores the home-screen status first. Without the permission it only requests it, and the
     * answer comes back in onActivityResult under PermissionUtil.REQUEST_CODE; with the permission
     * it starts the apply flow at once.
     */
    public static void setHomeWallpaper(FavoriteWallpaperLiveDetailVActivity activity, String url) {
        if (activity == null) {
            throw null;
        }
        LiveStatus status = LiveStatus.createHomeStatus();
        status.type = 1;
        status.effect = "none";
        status.path = url;
        activity.viewModel.repository.applyLiveItem(status);
        if (!PermissionUtil.hasPermission()) {
            PermissionUtil.requestPermission(activity);
        } else {
            activity.applyWithAd(true);
        }
    }

    /**
     * Static entry points that forward to the private-state instance methods.
     */
    public static void callUpdateCurrentItem(FavoriteWallpaperLiveDetailVActivity activity) {
        activity.updateCurrentItem();
    }

    public static void callOpenApplySuccess(FavoriteWallpaperLiveDetailVActivity activity) {
        activity.openApplySuccess();
    }

    /**
     * The three options map to home and lock, home only, and lock only; each logs its choice
     * together with the current item's name, or "unknown" when there is none.
     */
    public final void showChooser(String url) {
        pendingMaterialUrl = url;
        if (homeLockChooser == null) {
            homeLockChooser = WallpaperSettingChooser.createChooser(this);
            homeLockChooser.setListener(new WallpaperSettingChooser.OptionListener() {
                @Override
                public void onFirstOptionChanged(boolean checked) {
                    // Lock is set first with updateLock false, so the apply flow runs once, from
                    // setHomeWallpaper.
                    FavoriteWallpaperLiveDetailVActivity.setLockWallpaper(FavoriteWallpaperLiveDetailVActivity.this, pendingMaterialUrl, false);
                    FavoriteWallpaperLiveDetailVActivity.setHomeWallpaper(FavoriteWallpaperLiveDetailVActivity.this, pendingMaterialUrl);
                    HashMap<String, String> params = new HashMap<>();
                    params.put("click", "home_lock");
                    params.put("clickHomeLock", currentMaterial == null ? "unknown" : currentMaterial.getItem_name());
                    AnalyticsTracker.trackEvent(new StringBuilder(), tag, "_chooser", params);
                }

                @Override
                public void onSecondOptionChanged(boolean checked) {
                    FavoriteWallpaperLiveDetailVActivity.setHomeWallpaper(FavoriteWallpaperLiveDetailVActivity.this, pendingMaterialUrl);
                    HashMap<String, String> params = new HashMap<>();
                    params.put("click", "home");
                    params.put("clickHome", currentMaterial == null ? "unknown" : currentMaterial.getItem_name());
                    AnalyticsTracker.trackEvent(new StringBuilder(), tag, "_chooser", params);
                }

                @Override
                public void onThirdOptionChanged(boolean checked) {
                    // Lock only passes true, because no home call follows to start the apply flow.
                    FavoriteWallpaperLiveDetailVActivity.setLockWallpaper(FavoriteWallpaperLiveDetailVActivity.this, pendingMaterialUrl, true);
                    HashMap<String, String> params = new HashMap<>();
                    params.put("click", "lock");
                    params.put("clickLock", currentMaterial == null ? "unknown" : currentMaterial.getItem_name());
                    AnalyticsTracker.trackEvent(new StringBuilder(), tag, "_chooser", params);
                }
            });
        }
        // The dialog is shown and the show event is logged on every call, including reuse.
        homeLockChooser.show();
        HashMap<String, String> params = new HashMap<>();
        params.put("action", "show");
        AnalyticsTracker.trackEvent(new StringBuilder(), tag, "_chooser", params);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes and reselects the current page only when the pager is idle, which also covers
        // a download that finished while paused.
        if (adapter != null && binding.viewPager.getScrollState() == ViewPager2.SCROLL_STATE_IDLE) {
            FavoriteWallpaperLiveDetailVActivity.this.updateCurrentItem();
            int index = binding.viewPager.getCurrentItem();
            adapter.selectItem(index);
        }
        // A refused permission result is rechecked here once; if it is still missing, a toast is
        // shown and nothing is applied.
        if (pendingApply) {
            pendingApply = false;
            if (PermissionUtil.hasPermission()) {
                applyWithAd(true);
            } else {
                SafeToast.makeTextRes(this, R.string.set_wall_paper_live_no_longer_tip, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Pauses the current page's playback while the activity is not in the foreground.
     */
    @Override
    public void onPause() {
        super.onPause();
        WallPaperLiveDetailVAdapter adapter = FavoriteWallpaperLiveDetailVActivity.this.adapter;
        if (adapter != null) {
            adapter.pauseCurrent();
        }
    }

    /**
     * Request 153 with Activity.RESULT_OK applies at once. Any other result sets pendingApply
     * so that onResume rechecks permission. Request 115 with RESULT_OK repeats the action-button
     * tap. Any other result runs the step saved in pendingAction, but only for request 34, and
     * always clears it afterwards so it cannot run twice.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PermissionUtil.REQUEST_CODE) {
            if (requestCode != 115 || resultCode != RESULT_OK) {
                if (pendingAction != 0) {
                    if (requestCode == 34) {
                        if (pendingAction == 2) {
                            openApplySuccess();
                        } else if (pendingAction == 1) {
                            WallpaperDownloadActivity.launch(FavoriteWallpaperLiveDetailVActivity.this, currentMaterial);
                        }
                    }
                    pendingAction = 0;
                }
                return;
            }
            // Rerunning the tap goes through the whole button handler again, including its
            // idle-scroll check.
            binding.bottomBar.actionButton.performClick();
        } else if (resultCode == RESULT_OK) {
            pendingApply = false;
            applyWithAd(true);
        } else {
            pendingApply = true;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with stopListening in onStop, so the sensor only runs while the screen is
        // visible.
        rotationListener.startListening();
    }

    @Override
    public void onStop() {
        super.onStop();
        rotationListener.stopListening();
    }

    /**
     * Landscape passes angles[1] and angles[2] as they are; portrait swaps them and negates one,
     * e.g. angles[1]=0.2 and angles[2]=0.5 give (0.2, 0.5) in landscape and (-0.5, 0.2) in
     * portrait.
     */
    @Override
    public void onAngleChanged(float[] angles) {
        if (adapter != null) {
            if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                adapter.dispatchTouch(angles[1], angles[2]);
            } else {
                adapter.dispatchTouch(-angles[2], angles[1]);
            }

        }
    }

    @Override
    public void finishDirectly() {
        // Unregisters before finishing, the same as onDestroy does.
        MaterialDownloader.getInstance().listeners.remove(this);
        super.finishDirectly();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The system back is logged as "sys", the toolbar arrow as "back_icon".
        trackBackAction("sys");
    }
}
