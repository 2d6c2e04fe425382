/*
 * Displays a favorite group's 4D wallpapers in a vertical pager and lets the user download the
 * visible one or apply it to the home screen, the lock screen or both. initViews reads the intent
 * extras and builds the view model and adapter. initData dereferences viewModel, which only
 * initViews assigns, so initViews must run first. The selected group's list then flows through
 * observeWallpaperList into the adapter, while page changes and callbacks from the shared
 * MaterialDownloader go through refreshCurrentItem, which sets currentMaterial and the bottom bar.
 * Download and apply first try to show an ad, and pendingAction lets onActivityResult finish the
 * action once the ad screen returns.
 */
package com.video.studio.live.wallpaper.w4d.favorite;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.lifecycle.AndroidKeyViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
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
import app.wallpaper.live.LiveStatus;
import app.wallpaper.live.StatsTracker;
import app.wallpaper.live.ShareUtil;
import app.wallpaper.live.PermissionUtil;
import app.wallpaper.live.RemoteConfig;
import app.wallpaper.live.DownloadManager;
import app.wallpaper.live.StatusBarHelper;
import app.rate.dialog.MaterialDownloader;
import app.rate.dialog.InterstitialAdManager;
import app.midero.favorite.FavoriteMideroDetailClick;
import app.midero.favorite.FavoriteMideroDetailTap;

import com.video.studio.live.wallpaper.OverScrollLayout;
import com.video.studio.live.wallpaper.WallpaperDownloadActivity;
import com.video.studio.live.wallpaper.a.c.BaseActivity;
import com.video.studio.live.wallpaper.a.d.b.Main2Activity;
import com.video.studio.live.wallpaper.databinding.ActivityMideroDetailVBinding;
import com.video.studio.live.wallpaper.w4d.RemoteMideRoMaterial;
import com.video.studio.live.wallpaper.w4d.MideRoDetailVAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class FavoriteMideroDetailVActivity extends BaseActivity<ActivityMideroDetailVBinding> implements DownloadManager.DownloadListener, SensorRotationListener.RotationCallback {

    /**
     * Obtained in initViews under the key String.valueOf(groupId), so group 7 uses the key "7".
     */
    public FavoriteMideRoListViewModel viewModel;
    public MideRoDetailVAdapter adapter;
    /**
     * The group whose wallpaper list is currently observed; observeWallpaperList compares against
     * it so the same group is not subscribed twice.
     */
    public MaterialGroup<? extends WallpaperInfo> wallpaperSource;
    public int groupId;
    /**
     * Page to jump to when the first list arrives; it is read from the intent and defaults to 0.
     */
    public int groupIndex;
    /**
     * Set only by refreshCurrentItem; the download launch, the chooser analytics and the
     * downloader callbacks all read it.
     */
    public WallpaperInfo currentMaterial;
    /**
     * When true, the bottom bar is hidden for wallpapers that are already cached.
     */
    public boolean downloadMode;
    /**
     * Toggled by each tap on a page; while true, refreshCurrentItem leaves both bars hidden.
     */
    public boolean uiHidden;
    /**
     * Names the action waiting on a native ad screen. It is ACTION_NONE whenever an interstitial
     * callback or a direct launch carries the action instead.
     */
    public int pendingAction;
    private static final int ACTION_NONE = 0;
    private static final int ACTION_DOWNLOAD = 1;
    private static final int ACTION_APPLY = 2;
    public SensorRotationListener orientationSensor;
    /**
     * Cleared after the first list emission, so later emissions keep the user's page instead of
     * jumping back to groupIndex.
     */
    public boolean firstLoad = true;
    /**
     * Set when the permission screen returns without RESULT_OK; onResume checks the permission
     * again and clears it.
     */
    public boolean pendingApply;
    /**
     * Created lazily on the first showChooser call and reused afterwards.
     */
    public WallpaperSettingChooser.ChooserDialog chooser;
    /**
     * Path of the most recent showChooser call. The listener reads this field, so a reused dialog
     * applies the newest path, not the one from when it was created.
     */
    public String pendingUrl;

    @Override
    public String getClassName() {
        return "f_4d_detail";
    }

    @Override
    public String getBackAdKey() {
        return "back_f_4d_detail";
    }

    @Override
    public String getResumeKey() {
        return "open_f_4d_detail";
    }

    @Override
    public void initData() {
        // Passes this activity as the callback, so sensor readings arrive in onAngleChanged.
        orientationSensor = new SensorRotationListener(getApplicationContext(), this, 60);
        // Each group emitted by the view model goes to observeWallpaperList, which also finishes
        // the activity when the group is null.
        viewModel.selectedGroup.observe(this, this::observeWallpaperList);
    }

    @Override
    public void initViews() {
        StatusBarHelper.tintStatusBar(this, Color.TRANSPARENT);
        StatusBarHelper.addStatusBarMargin(binding.topBar.getRoot());
        groupId = getIntent().getIntExtra("group_id", 0);
        groupIndex = getIntent().getIntExtra("group_index", 0);
        // The defaults are group 0, index 0, and download mode off.
        downloadMode = getIntent().getBooleanExtra("download_mode", false);
        binding.topBar.backButton.setImageResource(2131230929);
        binding.topBar.backButton.setOnClickListener(v -> {
            finish();
            trackBackAction("back_icon");
        });
        binding.topBar.titleText.setText(2131755179);
        // The key ties the view model instance to this group id.
        viewModel = new AndroidKeyViewModelProvider(this).get(String.valueOf(groupId), FavoriteMideRoListViewModel.class);
        adapter = new MideRoDetailVAdapter(this);
        // Leaves a 3 dp gap between neighbouring pages while swiping.
        binding.viewPager.setPageTransformer(new MarginPageTransformer(CacheUtils.dpToPx(3f)));
        binding.viewPager.setAdapter(adapter);
        binding.viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // refreshCurrentItem runs first so currentMaterial and the bottom bar match the
                // new page. Then the previous holder is paused and the newly selected position
                // starts playing.
                refreshCurrentItem();
                adapter.pauseCurrentHolder();
                adapter.playItemAt(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
        });
        // Both edges show the same toast; the reset event is ignored.
        binding.scrollLayout.setScrollListener(new OverScrollLayout.ScrollListener() {
            @Override
            public void onOverScrollTop() {
                SafeToast.makeTextRes(FavoriteMideroDetailVActivity.this, 2131755104, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onOverScrollBottom() {
                SafeToast.makeTextRes(FavoriteMideroDetailVActivity.this, 2131755104, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onOverScrollReset() {
            }
        });
        adapter.setOnItemClickListener(this::onItemClick);
        binding.bottomBar.shareButton.setOnClickListener(v -> {
            StatsTracker.logEvent("f_4d_wallpaper_detail_click_share");
            ShareUtil.share(FavoriteMideroDetailVActivity.this);
        });
        MaterialDownloader downloader = MaterialDownloader.getInstance();
        // The downloader is a shared singleton. The contains check stops this activity from being
        // registered twice, and finishDirectly or onDestroy removes it.
        if (!downloader.listeners.contains(this)) {
            downloader.listeners.add(this);
        }

        binding.bottomBar.actionButton.setOnClickListener(v -> {
            // Taps are ignored mid-swipe because currentMaterial changes only when a page is
            // selected and may not yet match the page being dragged in.
            if (binding.viewPager.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
                return;
            }
            if (currentMaterial instanceof RemoteMideRoMaterial) {
                RemoteMideRoMaterial remoteMaterial = (RemoteMideRoMaterial) currentMaterial;
                // A cached file opens the chooser with its local path. An uncached file starts a
                // download unless one is already running, in which case the tap does nothing.
                // Non-remote items never react.
                if (MaterialDownloader.isFileCached(remoteMaterial)) {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("name", remoteMaterial.getItem_name());
                    StatsTracker.logEventWithParams(this.tag + "_apply_chooser", params);
                    showChooser(MaterialDownloader.getMaterialPath(remoteMaterial));
                } else if (!MaterialDownloader.isDownloading(remoteMaterial)) {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("name", remoteMaterial.getItem_name());
                    AnalyticsTracker.trackEvent(new StringBuilder(), this.tag, "_download", params);
                    // The progress bar is shown and the button background removed right away,
                    // before any progress callback arrives.
                    binding.bottomBar.progressBar.setVisibility(View.VISIBLE);
                    binding.bottomBar.actionText.setBackground(null);
                    startDownload();
                }
            }
        });
        binding.bottomBar.favoriteButton.setVisibility(View.GONE);
        binding.bottomBar.likeCount.setVisibility(View.GONE);
    }

    // Shows an ad before opening the download screen; the order of ad types depends on remote config.
    public void startDownload() {
        // The ad order depends on remote config. With download_as on and download_st off, the
        // interstitial comes first and its onComplete launches the download screen. If it is not
        // shown, the native ad is tried with ACTION_DOWNLOAD pending. If neither shows, the screen
        // launches directly. With download_st on, the native ad comes first.
        pendingAction = ACTION_NONE;
        try {
            if (RemoteConfig.getBoolean("as_js", "download_as")) {
                if (RemoteConfig.getBoolean("download_st")) {
                    pendingAction = ACTION_DOWNLOAD;
                    pendingAction = ACTION_DOWNLOAD;
                    boolean shown = NativeAdManager.getInstance().showAd(this, "f_4d_detail_download");
                    if (!shown) {
                        pendingAction = ACTION_NONE;
                        shown = InterstitialAdManager.getInstance().showInterstitial(this, new ActionCallback() {
                            @Override
                            public void onComplete() {
                                WallpaperDownloadActivity.launch(FavoriteMideroDetailVActivity.this, currentMaterial);
                            }
                        }, "f_4d_detail_download");
                    }
                    if (!shown) {
                        WallpaperDownloadActivity.launch(this, currentMaterial);
                    }
                } else {
                    pendingAction = ACTION_NONE;
                    boolean shown = InterstitialAdManager.getInstance().showInterstitial(this, new ActionCallback() {
                        @Override
                        public void onComplete() {
                            WallpaperDownloadActivity.launch(FavoriteMideroDetailVActivity.this, currentMaterial);
                        }
                    }, "f_4d_detail_download");
                    if (!shown) {
                        pendingAction = ACTION_DOWNLOAD;
                        shown = NativeAdManager.getInstance().showAd(this, "f_4d_detail_download");
                    }
                    if (!shown) {
                        pendingAction = ACTION_NONE;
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

    public void onItemClick(int position, WallpaperInfo material) {
        // Hiding removes both bars. Showing restores only the top bar explicitly, and
        // refreshCurrentItem decides the bottom bar from the cache state and downloadMode.
        uiHidden = !uiHidden;
        if (uiHidden) {
            binding.bottomBar.getRoot().setVisibility(View.GONE);
            binding.topBar.getRoot().setVisibility(View.GONE);
        } else {
            refreshCurrentItem();
            binding.topBar.getRoot().setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from the shared downloader and stops the sensor. orientationSensor is
        // nulled, so onStart must not run again on this instance.
        MaterialDownloader.getInstance().listeners.remove(this);
        orientationSensor.stopListening();
        orientationSensor = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (adapter != null) {
            // The adapter null check covers a pause that arrives before initViews has created it.
            adapter.pauseCurrentHolder();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Playback resumes only when the pager is idle, so no video starts in the middle of a
        // swipe.
        if (adapter != null && binding.viewPager.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
            refreshCurrentItem();
            int pos = binding.viewPager.getCurrentItem();
            adapter.playItemAt(pos);
        }
        if (pendingApply) {
            pendingApply = false;
            // Applies again only if the permission was granted meanwhile; otherwise a toast is
            // shown and the request is dropped.
            if (PermissionUtil.hasPermission()) {
                checkApplyWallpaper(true);
            } else {
                SafeToast.makeTextRes(this, 2131755058, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Does nothing when status is false. Otherwise it runs the same ad ordering as startDownload,
     * using Themeuse_as and Themeuse_st. The final step opens the home page instead of the
     * download screen, and the interstitials receive the FavoriteMideroDetailClick or
     * FavoriteMideroDetailTap callback objects.
     */
    public final void checkApplyWallpaper(boolean status) {
        if (status) {
            pendingAction = ACTION_NONE;
            try {
                if (RemoteConfig.getBoolean("as_js", "Themeuse_as")) {
                    if (RemoteConfig.getBoolean("Themeuse_st")) {
                        pendingAction = ACTION_APPLY;
                        pendingAction = ACTION_APPLY;
                        boolean shown = NativeAdManager.getInstance().showAd(this, "f_4d_detail_apply");
                        if (!shown) {
                            pendingAction = ACTION_NONE;
                            shown = InterstitialAdManager.getInstance().showInterstitial(this, new FavoriteMideroDetailClick(this), "f_4d_detail_apply");
                        }
                        if (!shown) {
                            openHomePage();
                        }
                    } else {
                        pendingAction = ACTION_NONE;
                        boolean shown = InterstitialAdManager.getInstance().showInterstitial(this, new FavoriteMideroDetailTap(this), "f_4d_detail_apply");
                        if (!shown) {
                            pendingAction = ACTION_APPLY;
                            shown = NativeAdManager.getInstance().showAd(this, "f_4d_detail_apply");
                        }
                        if (!shown) {
                            pendingAction = ACTION_NONE;
                            openHomePage();
                        }
                    }
                } else {
                    openHomePage();
                }
            } catch (Exception e) {
                openHomePage();
            }
        }
    }

    public final void openHomePage() {
        // Starts Main2Activity with the intent built by createApplySuccessIntent.
        startActivity(Main2Activity.createApplySuccessIntent(this));
    }

    @Override
    public void onStart() {
        super.onStart();
        // The sensor listens only between onStart and onStop, so tilt updates stop while the
        // screen is not visible.
        orientationSensor.startListening();
    }

    @Override
    public void onStop() {
        super.onStop();
        orientationSensor.stopListening();
    }

    public final void observeWallpaperList(MaterialGroup<? extends WallpaperInfo> materialGroup) {
        // A null group closes the screen.
        if (materialGroup == null) {
            finish();
            return;
        }
        if (this.wallpaperSource == null || !this.wallpaperSource.equals(materialGroup)) {
            if (this.wallpaperSource != null) {
                // Detaches from the previous group's list so two lists cannot both feed the
                // adapter.
                this.wallpaperSource.getWallpaperList().removeObservers(this);
            }
            this.wallpaperSource = materialGroup;
            this.wallpaperSource.getWallpaperList().observe(this, materials -> {
                // Each emission is copied into a new ArrayList before it is submitted to the
                // adapter.
                adapter.submitList(new ArrayList<>(materials));
                if (firstLoad) {
                    firstLoad = false;
                    // Jumps without animation; for example, groupIndex 5 opens the sixth
                    // wallpaper.
                    binding.viewPager.setCurrentItem(groupIndex, false);
                }
            });
        }
    }

    public final void refreshCurrentItem() {
        int currentItem = binding.viewPager.getCurrentItem();
        // Returns early when the adapter gives no item for the current page, for example before
        // any list has been submitted.
        final WallpaperInfo current = adapter.getItem(currentItem);
        if (current == null) {
            return;
        }
        // The progress bar is hidden before the uiHidden checks, so it disappears even while the
        // bars stay hidden.
        binding.bottomBar.progressBar.setVisibility(View.GONE);
        currentMaterial = current;
        binding.bottomBar.favoriteButton.setSelected(current.isFavorite());
        binding.bottomBar.wallpaperName.setText(currentMaterial.getItem_name());
        // Only remote materials update the bottom bar. A cached item shows one action label, or no
        // bar at all in downloadMode. An uncached item always shows the bar with the other label.
        if (current instanceof RemoteMideRoMaterial) {
            binding.bottomBar.likeCount.setText(String.valueOf(((RemoteMideRoMaterial) current).getLikeStr()));
            if (MaterialDownloader.isFileCached(current)) {
                if (uiHidden) {
                    return;
                }
                if (downloadMode) {
                    binding.bottomBar.getRoot().setVisibility(View.GONE);
                } else {
                    binding.bottomBar.getRoot().setVisibility(View.VISIBLE);
                    binding.bottomBar.actionText.setBackgroundResource(2131230820);
                    binding.bottomBar.actionText.setText(2131755158);
                }
            } else {
                if (uiHidden) {
                    return;
                }
                binding.bottomBar.getRoot().setVisibility(View.VISIBLE);
                binding.bottomBar.actionText.setBackgroundResource(2131230820);
                binding.bottomBar.actionText.setText(2131755159);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The permission result either applies at once or defers the retry to onResume through
        // pendingApply.
        if (requestCode == PermissionUtil.REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                pendingApply = false;
                checkApplyWallpaper(true);
            } else {
                // Retried in onResume once the permission may have been granted.
                pendingApply = true;
            }
        } else if (requestCode == 115 && resultCode == Activity.RESULT_OK) {
            binding.bottomBar.actionButton.performClick();
        } else if (pendingAction != ACTION_NONE) {
            // Continue the action that was waiting for the ad screen to close.
            if (requestCode == 34) {
                if (pendingAction == ACTION_APPLY) {
                    openHomePage();
                } else if (pendingAction == ACTION_DOWNLOAD) {
                    WallpaperDownloadActivity.launch(this, currentMaterial);
                }
            }
            pendingAction = ACTION_NONE;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The back press is logged as "sys", and the toolbar icon is logged as "back_icon".
        trackBackAction("sys");
    }

    @Override
    public void finishDirectly() {
        // Unregisters before finishing, so no downloader callback reaches a closing screen.
        MaterialDownloader.getInstance().listeners.remove(this);
        super.finishDirectly();
    }

    @Override
    public void onAngleChanged(float[] angle) {
        if (adapter != null) {
            // Landscape passes (angle[1], angle[2]) to the adapter. Portrait passes (-angle[2],
            // angle[1]), so the readings [0, 0.2, 0.5] become applyTilt(-0.5, 0.2).
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                adapter.applyTilt(angle[1], angle[2]);
            } else {
                adapter.applyTilt(-angle[2], angle[1]);
            }
        }
    }

    @Override
    public void onDownloadComplete(String materialUrl) {
        // The downloader is shared, so its callbacks can arrive after this screen is destroyed;
        // they are ignored then.
        if (isDestroyed()) {
            return;
        }
        // Only the download of the visible wallpaper updates the UI; other URLs are ignored.
        if (currentMaterial != null && currentMaterial.getMaterialUrl().equals(materialUrl)) {
            refreshCurrentItem();
            // The page is rebound only while resumed, so the holder reloads the finished file.
            if (resumed) {
                int currentItem = binding.viewPager.getCurrentItem();
                adapter.notifyItemChanged(currentItem);
            }
        }
    }

    @Override
    @SuppressLint("DefaultLocale")
    public void onDownloadProgress(String materialUrl, int progress) {
        if (isDestroyed()) {
            return;
        }
        if (currentMaterial != null && currentMaterial.getMaterialUrl().equals(materialUrl)) {
            binding.bottomBar.progressBar.setVisibility(View.VISIBLE);
            binding.bottomBar.actionText.setBackground(null);
            binding.bottomBar.progressBar.setProgress(progress);
            // For example, a progress of 42 shows "42%" on the action text.
            binding.bottomBar.actionText.setText(String.format("%d%%", progress));
        }
    }

    @Override
    public void onDownloadFailed(String materialUrl) {
        if (isDestroyed()) {
            return;
        }
        if (currentMaterial != null && currentMaterial.getMaterialUrl().equals(materialUrl)) {
            // Shows the failure toast, then restores the normal button state for the current item.
            SafeToast.makeTextRes(this, 2131755160, Toast.LENGTH_SHORT).show();
            refreshCurrentItem();
        }
    }

    /**
     * Stores a lock-screen status of type 4 and enables it. The ad flow runs only when apply is
     * true.
     */
    public static void applyWallpaper(FavoriteMideroDetailVActivity activity, String path, boolean apply) {
        // The lock status is stored and live lock is enabled before the ad flow, so skipping or
        // failing the ad does not undo the change.
        LiveStatus status = LiveStatus.createLockStatus();
        status.type = 4;
        status.effect = "none";
        status.path = path;
        activity.viewModel.wallpaperRepository.applyWallpaperItem(status);
        activity.viewModel.wallpaperRepository.setLiveLockEnabled(true);
        activity.checkApplyWallpaper(apply);
    }

    /**
     * Stores a home-screen status of type 4. Without the permission it requests it, and the result
     * comes back to onActivityResult under PermissionUtil.REQUEST_CODE. Otherwise it starts the
     * apply ad flow immediately.
     */
    public static void applyAndCheckPermission(FavoriteMideroDetailVActivity activity, String path) {
        LiveStatus status = LiveStatus.createHomeStatus();
        status.type = 4;
        status.effect = "none";
        status.path = path;
        activity.viewModel.wallpaperRepository.applyLiveItem(status);
        if (!PermissionUtil.hasPermission()) {
            PermissionUtil.requestPermission(activity);
        } else {
            activity.checkApplyWallpaper(true);
        }
    }

    /**
     * Stores the path first so the listener, created only once, applies this call's file.
     */
    public final void showChooser(String filePath) {
        pendingUrl = filePath;
        if (chooser == null) {
            chooser = WallpaperSettingChooser.createChooser(this);
            chooser.setListener(new WallpaperSettingChooser.OptionListener() {
                @Override
                public void onFirstOptionChanged(boolean checked) {
                    // Home plus lock: the lock status is stored with apply false, so the ad flow
                    // runs only once, through applyAndCheckPermission.
                    applyWallpaper(FavoriteMideroDetailVActivity.this, pendingUrl, false);
                    applyAndCheckPermission(FavoriteMideroDetailVActivity.this, pendingUrl);
                    HashMap<String, String> params = new HashMap<>();
                    params.put("click", "home_lock");
                    params.put("clickHomeLock", currentMaterial == null ? "unknown" : currentMaterial.getItem_name());
                    AnalyticsTracker.trackEvent(new StringBuilder(), tag, "_chooser", params);
                }

                @Override
                public void onSecondOptionChanged(boolean checked) {
                    // Home only; the permission check and ad flow happen inside
                    // applyAndCheckPermission.
                    applyAndCheckPermission(FavoriteMideroDetailVActivity.this, pendingUrl);
                    HashMap<String, String> params = new HashMap<>();
                    params.put("click", "home");
                    params.put("clickHome", currentMaterial == null ? "unknown" : currentMaterial.getItem_name());
                    AnalyticsTracker.trackEvent(new StringBuilder(), tag, "_chooser", params);
                }

                @Override
                public void onThirdOptionChanged(boolean checked) {
                    // Lock only: needs no permission step, so the ad flow runs directly with apply
                    // true.
                    applyWallpaper(FavoriteMideroDetailVActivity.this, pendingUrl, true);
                    HashMap<String, String> params = new HashMap<>();
                    params.put("click", "lock");
                    params.put("clickLock", currentMaterial == null ? "unknown" : currentMaterial.getItem_name());
                    AnalyticsTracker.trackEvent(new StringBuilder(), tag, "_chooser", params);
                }
            });
        }
        chooser.show();
        // Every opening of the chooser is logged, whether the dialog is new or reused.
        HashMap<String, String> params = new HashMap<>();
        params.put("action", "show");
        AnalyticsTracker.trackEvent(new StringBuilder(), tag, "_chooser", params);
    }
}
