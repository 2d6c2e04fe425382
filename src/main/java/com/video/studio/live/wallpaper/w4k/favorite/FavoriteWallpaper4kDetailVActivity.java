/*
 * Shows the wallpapers of one favorites group in a horizontal pager and lets the user download the
 * current item or set it as home, lock or both live wallpapers. A view model keyed by the group id
 * supplies the group, and observeWallpaperList feeds its list into the adapter. Page changes,
 * resumes and download callbacks all go through updateCurrentMaterialUi, which sets
 * currentMaterial and the bottom bar. Download and apply may first show a native or interstitial
 * ad; pendingAction records what to run when the ad screen returns through onActivityResult. The
 * activity registers itself with the shared MaterialDownloader listener list and removes itself on
 * finish and destroy; initViews must run before initData, and initData before onStart, because
 * each uses objects the earlier one creates.
 */
package com.video.studio.live.wallpaper.w4k.favorite;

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
import app.wallpaper.studio.live.core.apply.callback.ApplyAdClosedCallback;
import app.wallpaper.studio.live.core.apply.callback.ApplyAdDismissCallback;

import com.video.studio.live.wallpaper.OverScrollLayout;
import com.video.studio.live.wallpaper.R;
import com.video.studio.live.wallpaper.WallpaperDownloadActivity;
import com.video.studio.live.wallpaper.a.c.BaseActivity;
import com.video.studio.live.wallpaper.a.d.b.Main2Activity;
import com.video.studio.live.wallpaper.databinding.ActivityWallpaper4kDetailVBinding;
import com.video.studio.live.wallpaper.w4k.RemoteWallPaper4kMaterial;
import com.video.studio.live.wallpaper.w4k.WallPaper4kDetailVAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FavoriteWallpaper4kDetailVActivity extends BaseActivity<ActivityWallpaper4kDetailVBinding> implements DownloadManager.DownloadListener, SensorRotationListener.RotationCallback {


    /**
     * Page to open on, read from the "group_index" extra and applied only once, when the first
     * list arrives.
     */
    public int groupIndex;
    public FavoriteWallPaper4kListViewModel favoriteViewModel;
    public SensorRotationListener orientationSensor;

    /**
     * Key for the view model, so each group id gets its own FavoriteWallPaper4kListViewModel
     * instance.
     */
    public int groupId;
    /**
     * Toggled by tapping a page; while true, updateCurrentMaterialUi leaves the action layout
     * hidden.
     */
    public boolean uiHidden;
    /**
     * Set when the permission request returns without RESULT_OK, so onResume checks the permission
     * again and applies if it has been granted since.
     */
    public boolean resumeApply;
    /**
     * Created on first use in showChooser and reused after that.
     */
    public WallpaperSettingChooser.ChooserDialog chooserDialog;
    public boolean firstLoad = true;

    /**
     * When true, a cached item shows no action button at all instead of the "use" button.
     */
    public boolean downloadMode;
    /**
     * Group whose list is being observed; kept so a different group can replace it without leaving
     * the old observer attached.
     */
    public MaterialGroup<? extends WallpaperInfo> wallpaperListSource;
    public WallPaper4kDetailVAdapter wallpaperAdapter;
    /**
     * Item on the current page as of the last updateCurrentMaterialUi call; download callbacks
     * compare its URL, and download and apply use it.
     */
    public WallpaperInfo currentMaterial;
    /**
     * Read by the chooser listener at click time, so a dialog built for an earlier item still
     * applies the latest path.
     */
    public String pendingWallpaperUrl;
    // Action to run once the ad screen returns (request code 34): 1 = open download, 2 = open main screen
    public int pendingAction;


    /**
     * A null group finishes the activity. An equal group is ignored, so observers are not added
     * twice. A new group first removes the old observer. Each emission hands the adapter its own
     * copy of the list. Only the first emission jumps to groupIndex, without animation, so later
     * updates keep the page the user is on.
     */
    public final void observeWallpaperList(MaterialGroup<? extends WallpaperInfo> group) {
        if (group == null) {
            finish();
            return;
        }
        if (this.wallpaperListSource == null || !this.wallpaperListSource.equals(group)) {
            if (this.wallpaperListSource != null) {
                this.wallpaperListSource.getWallpaperList().removeObservers(this);
            }
            this.wallpaperListSource = group;
            this.wallpaperListSource.getWallpaperList().observe(this, wallpaperInfos -> {
                wallpaperAdapter.submitList(new ArrayList<>(wallpaperInfos));
                if (firstLoad) {
                    firstLoad = false;
                    binding.viewPager.setCurrentItem(groupIndex, false);
                }
            });
        }
    }


    /**
     * Returns early when the adapter has no item for the current page. Only
     * RemoteWallPaper4kMaterial items get a like count and an action button: "use" for a cached
     * file (hidden in download mode), and the download label otherwise. The progress bar is always
     * hidden here, which also resets the bar after a download finishes or fails.
     */
    public final void updateCurrentMaterialUi() {
        int currentItem = binding.viewPager.getCurrentItem();
        WallpaperInfo material = wallpaperAdapter.getItem(currentItem);
        if (material == null) {
            return;
        }
        binding.bottomBar.progressBar.setVisibility(View.GONE);
        currentMaterial = material;
        binding.bottomBar.favoriteButton.setSelected(material.isFavorite());
        binding.bottomBar.wallpaperName.setText(currentMaterial.getItem_name());
        if (material instanceof RemoteWallPaper4kMaterial) {
            binding.bottomBar.likeCount.setText(String.valueOf(((RemoteWallPaper4kMaterial) material).getLikeStr()));
            if (MaterialDownloader.isFileCached(material)) {
                if (!uiHidden) {
                    if (downloadMode) {
                        binding.bottomBar.actionLayout.setVisibility(View.GONE);
                    } else {
                        binding.bottomBar.actionLayout.setVisibility(View.VISIBLE);
                        binding.bottomBar.actionText.setBackgroundResource(R.drawable.btn_use_shap);
                        binding.bottomBar.actionText.setText(R.string.general_use);
                    }
                }
            } else if (!uiHidden) {
                binding.bottomBar.actionLayout.setVisibility(View.VISIBLE);
                binding.bottomBar.actionText.setBackgroundResource(R.drawable.btn_use_shap);
                binding.bottomBar.actionText.setText(R.string.like_detail_vip_btn_download);
            }
        }
    }

    /**
     * pendingAction starts at 0 and is 1 only while a native ad is the one shown, so
     * onActivityResult starts the download when that ad screen closes. The interstitial instead
     * launches the download from its callback. When the first remote flag is off, or any step
     * throws, the download screen opens right away. For example, with both flags true, the native
     * ad is tried first, then the interstitial, then a direct launch if neither showed.
     */
    public void startDownload() {
        pendingAction = 0;
        try {
            if (RemoteConfig.getBoolean("as_js", "download_as")) {
                if (RemoteConfig.getBoolean("download_st")) {
                    pendingAction = 1;
                    pendingAction = 1;
                    boolean showed = NativeAdManager.getInstance().showAd(this, "f_4k_detail_download");
                    if (!showed) {
                        pendingAction = 0;
                        showed = InterstitialAdManager.getInstance().showInterstitial(this, new ActionCallback() {
                            @Override
                            public void onComplete() {
                                WallpaperDownloadActivity.launch(FavoriteWallpaper4kDetailVActivity.this, currentMaterial);
                            }
                        }, "f_4k_detail_download");
                    }
                    if (!showed) {
                        WallpaperDownloadActivity.launch(FavoriteWallpaper4kDetailVActivity.this, currentMaterial);
                    }
                } else {
                    pendingAction = 0;
                    boolean showed = InterstitialAdManager.getInstance().showInterstitial(this, new ActionCallback() {
                        @Override
                        public void onComplete() {
                            WallpaperDownloadActivity.launch(FavoriteWallpaper4kDetailVActivity.this, currentMaterial);
                        }
                    }, "f_4k_detail_download");
                    if (!showed) {
                        pendingAction = 1;
                        showed = NativeAdManager.getInstance().showAd(this, "f_4k_detail_download");
                    }
                    if (!showed) {
                        pendingAction = 0;
                        WallpaperDownloadActivity.launch(FavoriteWallpaper4kDetailVActivity.this, currentMaterial);
                    }
                }
            } else {
                WallpaperDownloadActivity.launch(FavoriteWallpaper4kDetailVActivity.this, currentMaterial);
            }
        } catch (Exception e) {
            WallpaperDownloadActivity.launch(FavoriteWallpaper4kDetailVActivity.this, currentMaterial);
        }

    }


    /**
     * Does nothing when applyNow is false. Otherwise it follows the same ad order as
     * startDownload, with pendingAction 2 for the native ad and openMainScreen as the fallback
     * when no ad shows, the flag is off or an exception is thrown.
     */
    public final void applyWallpaper(boolean applyNow) {
        if (applyNow) {
            pendingAction = 0;
            try {
                if (RemoteConfig.getBoolean("as_js", "Themeuse_as")) {
                    boolean showed;

                    if (RemoteConfig.getBoolean("Themeuse_st")) {
                        pendingAction = 2;
                        pendingAction = 2;
                        showed = NativeAdManager.getInstance().showAd(this, "f_4k_detail_apply");
                        if (!showed) {
                            pendingAction = 0;
                            showed = InterstitialAdManager.getInstance().showInterstitial(this, new ApplyAdClosedCallback(this), "f_4k_detail_apply");
                        }
                        if (!showed) {
                            openMainScreen(this);
                        }

                    } else {
                        pendingAction = 0;
                        showed = InterstitialAdManager.getInstance().showInterstitial(this, new ApplyAdDismissCallback(FavoriteWallpaper4kDetailVActivity.this), "f_4k_detail_apply");
                        if (!showed) {
                            pendingAction = 2;
                            showed = NativeAdManager.getInstance().showAd(this, "f_4k_detail_apply");
                        }
                        if (!showed) {
                            pendingAction = 0;
                            openMainScreen(this);
                        }

                    }
                } else {
                    openMainScreen(this);
                }
            } catch (Exception e) {
                openMainScreen(this);
            }
        }
    }


    @SuppressLint("DefaultLocale")
    @Override
    public void onDownloadProgress(String materialUrl, int progress) {
        if (!isDestroyed() && currentMaterial != null && currentMaterial.getMaterialUrl().equals(materialUrl)) {
            binding.bottomBar.progressBar.setVisibility(View.VISIBLE);
            binding.bottomBar.actionText.setBackground(null);
            binding.bottomBar.progressBar.setProgress(progress);
            binding.bottomBar.actionText.setText(String.format("%d%%", progress));
        }
    }

    @Override
    public void onDownloadComplete(String materialUrl) {
        // The bar is refreshed for the current item, which is now cached, so it shows "use". The
        // page itself is rebound only when resumed is set; onResume reselects the page otherwise.
        if (!isDestroyed() && currentMaterial != null && currentMaterial.getMaterialUrl().equals(materialUrl)) {
            updateCurrentMaterialUi();
            if (resumed) {
                int currentItem = binding.viewPager.getCurrentItem();
                wallpaperAdapter.notifyItemChanged(currentItem);
            }
        }
    }

    @Override
    public void onDownloadFailed(String materialUrl) {
        // updateCurrentMaterialUi hides the progress bar again and, since the file is not cached,
        // restores the download label.
        if (!isDestroyed() && currentMaterial != null && currentMaterial.getMaterialUrl().equals(materialUrl)) {
            SafeToast.makeTextRes(FavoriteWallpaper4kDetailVActivity.this, R.string.general_download_failed, Toast.LENGTH_SHORT).show();
            updateCurrentMaterialUi();
        }
    }

    @Override
    public String getResumeKey() {
        return "open_f_4k_detail";
    }

    @Override
    public String getBackAdKey() {
        return "back_f_4k_detail";
    }

    @Override
    public void finishDirectly() {
        // The listener is removed before finishing, so the downloader stops calling into this
        // activity; onDestroy removes it again.
        MaterialDownloader.getInstance().listeners.remove(this);
        super.finishDirectly();
    }

    @Override
    public String getClassName() {
        return "f_4k_detail";
    }


    @Override
    public void initViews() {
        // Reads the extras with defaults of group 0, index 0 and no download mode.
        StatusBarHelper.tintStatusBar(this, Color.TRANSPARENT);
        StatusBarHelper.addStatusBarMargin(binding.topBar.toolbarLayout);
        Intent intent = getIntent();
        groupId = intent.getIntExtra("group_id", 0);
        groupIndex = intent.getIntExtra("group_index", 0);
        downloadMode = intent.getBooleanExtra("download_mode", false);

        binding.topBar.backButton.setImageResource(R.drawable.iv_back_black);
        binding.topBar.backButton.setOnClickListener(v -> {
            finish();
            trackBackAction("back_icon");
        });
        binding.topBar.titleText.setText(R.string.f_4k_detail_title);
        // The view model is stored under the group id as a string key, for example groupId 7 gives
        // key "7".
        favoriteViewModel = new AndroidKeyViewModelProvider(this).get(String.valueOf(groupId), FavoriteWallPaper4kListViewModel.class);

        wallpaperAdapter = new WallPaper4kDetailVAdapter(this);
        binding.viewPager.setPageTransformer(new MarginPageTransformer(CacheUtils.dpToPx(3.0F)));
        binding.viewPager.setAdapter(wallpaperAdapter);
        // On each page change the bar is refreshed for the new item, and the previous holder is
        // released before the new position is selected.
        binding.viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                updateCurrentMaterialUi();
                wallpaperAdapter.releaseHolder();
                wallpaperAdapter.selectPosition(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Over-scroll at either end shows the same toast.
        binding.scrollLayout.setScrollListener(new OverScrollLayout.ScrollListener() {
            @Override
            public void onOverScrollReset() {
            }

            @Override
            public void onOverScrollTop() {
                SafeToast.makeTextRes(FavoriteWallpaper4kDetailVActivity.this, R.string.f_4k_reach_bottom, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onOverScrollBottom() {
                SafeToast.makeTextRes(FavoriteWallpaper4kDetailVActivity.this, R.string.f_4k_reach_bottom, Toast.LENGTH_SHORT).show();
            }
        });
        wallpaperAdapter.setOnItemClickListener(this::onItemClick);
        binding.bottomBar.shareButton.setOnClickListener(v -> {
            StatsTracker.logEvent("f_4k_wallpaper_detail_click_share");
            ShareUtil.share(FavoriteWallpaper4kDetailVActivity.this);
        });
        MaterialDownloader downloader = MaterialDownloader.getInstance();
        // Guarded with contains so the activity is never added to the shared list twice.
        if (!downloader.listeners.contains(this)) {
            downloader.listeners.add(this);
        }
        // Taps during a swipe are ignored, because currentMaterial may still belong to the
        // previous page. A cached file opens the chooser with its local path. A file not yet
        // downloading starts the download with the progress bar shown. A file that is already
        // downloading does nothing.
        binding.bottomBar.actionButton.setOnClickListener(v -> {
            if (binding.viewPager.getScrollState() != ViewPager2.SCROLL_STATE_IDLE) {
                return;
            }
            WallpaperInfo material = currentMaterial;
            if (!(material instanceof RemoteWallPaper4kMaterial)) {
                return;
            }
            RemoteWallPaper4kMaterial remoteMaterial = (RemoteWallPaper4kMaterial) material;
            if (MaterialDownloader.isFileCached(remoteMaterial)) {
                Map<String, String> map = new HashMap<>();
                map.put("name", remoteMaterial.getItem_name());
                StatsTracker.logEventWithParams(FavoriteWallpaper4kDetailVActivity.this.tag + "_apply_chooser", map);
                showChooser(MaterialDownloader.getMaterialPath(remoteMaterial));
            } else if (!MaterialDownloader.isDownloading(remoteMaterial)) {
                Map<String, String> map = new HashMap<>();
                map.put("name", remoteMaterial.getItem_name());
                AnalyticsTracker.trackEvent(new StringBuilder(), FavoriteWallpaper4kDetailVActivity.this.tag, "_download", map);
                binding.bottomBar.progressBar.setVisibility(View.VISIBLE);
                binding.bottomBar.actionText.setBackground(null);
                startDownload();
            }

        });
        // Favorite and like count are hidden for this screen, although updateCurrentMaterialUi
        // still fills them in.
        binding.bottomBar.favoriteButton.setVisibility(View.GONE);
        binding.bottomBar.likeCount.setVisibility(View.GONE);

    }

    @Override
    public void initData() {
        // The sensor is created here, so onStart and onDestroy depend on initData having run.
        orientationSensor = new SensorRotationListener(getApplicationContext(), this, 60);
        // Every group emitted by the view model goes through observeWallpaperList.
        favoriteViewModel.selectedGroup.observe(this, this::observeWallpaperList);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        trackBackAction("sys");
    }

    @Override
    public void onDestroy() {
        // Unregisters from the downloader and stops the sensor; the field is cleared afterwards.
        super.onDestroy();
        MaterialDownloader.getInstance().listeners.remove(this);
        orientationSensor.stopListening();
        orientationSensor = null;
    }

    @Override
    public void onPause() {
        // The current page holder is released while the activity is in the background.
        super.onPause();
        if (wallpaperAdapter != null) {
            wallpaperAdapter.releaseHolder();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The current page is reselected only when the pager is idle, which matches the guard on
        // the action button.
        if (wallpaperAdapter != null && binding.viewPager.getScrollState() == ViewPager2.SCROLL_STATE_IDLE) {
            updateCurrentMaterialUi();
            int pos = binding.viewPager.getCurrentItem();
            wallpaperAdapter.selectPosition(pos);
        }
        if (resumeApply) {
            resumeApply = false;
            if (PermissionUtil.hasPermission()) {
                applyWallpaper(true);
            } else {
                SafeToast.makeTextRes(FavoriteWallpaper4kDetailVActivity.this, R.string.live_wallpaper_permission_error, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Sensor updates run only while the activity is started, and onStop pauses them.
        orientationSensor.startListening();
    }

    @Override
    public void onStop() {
        super.onStop();
        orientationSensor.stopListening();
    }


    /**
     * When the UI comes back, updateCurrentMaterialUi decides whether the action layout shows,
     * instead of simply making it visible.
     */
    public void onItemClick(int position, WallpaperInfo material) {
        uiHidden = !uiHidden;
        if (uiHidden) {
            binding.bottomBar.actionLayout.setVisibility(View.GONE);
            binding.topBar.toolbarLayout.setVisibility(View.GONE);
        } else {
            updateCurrentMaterialUi();
            binding.topBar.toolbarLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAngleChanged(float[] angles) {
        if (wallpaperAdapter != null) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                wallpaperAdapter.dispatchDrag(angles[1], angles[2]);
            } else {
                wallpaperAdapter.dispatchDrag(-angles[2], angles[1]);
            }
        }
    }

    /**
     * The dialog and its listener are built once. Each option passes its checkbox state as the
     * is3d flag, and the analytics keys get a "_3d" suffix when it is checked.
     */
    public final void showChooser(String path) {
        pendingWallpaperUrl = path;
        if (chooserDialog == null) {
            chooserDialog = WallpaperSettingChooser.createChooser(FavoriteWallpaper4kDetailVActivity.this);
            chooserDialog.setCheckboxVisible(true);
            chooserDialog.setListener(new WallpaperSettingChooser.OptionListener() {
                @Override
                public void onFirstOptionChanged(boolean checked) {
                    // applyWallpaperMaterial is given isLock false, so it only stores the lock
                    // status and turns the lock screen on. The call after it stores the home status and
                    // applies, or asks for permission.
                    applyWallpaperMaterial(FavoriteWallpaper4kDetailVActivity.this, pendingWallpaperUrl, checked, false);
                    applyWallpaperOrRequestPermission(FavoriteWallpaper4kDetailVActivity.this, pendingWallpaperUrl, checked);
                    Map<String, String> data = new HashMap<>();
                    if (checked) {
                        data.put("click_3d", "home_lock");
                        data.put("clickHomeLock_3d", currentMaterial != null ? currentMaterial.getItem_name() : "unknown");
                    } else {
                        data.put("click", "home_lock");
                        data.put("clickHomeLock", currentMaterial != null ? currentMaterial.getItem_name() : "unknown");
                    }
                    AnalyticsTracker.trackEvent(new StringBuilder(), tag, "_chooser", data);
                }

                @Override
                public void onSecondOptionChanged(boolean checked) {
                    // Home only: stores the home status, then applies or asks for permission.
                    applyWallpaperOrRequestPermission(FavoriteWallpaper4kDetailVActivity.this, pendingWallpaperUrl, checked);
                    Map<String, String> data = new HashMap<>();
                    if (checked) {
                        data.put("click_3d", "home");
                        data.put("clickHome_3d", currentMaterial != null ? currentMaterial.getItem_name() : "unknown");
                    } else {
                        data.put("click", "home");
                        data.put("clickHome", currentMaterial != null ? currentMaterial.getItem_name() : "unknown");
                    }
                    AnalyticsTracker.trackEvent(new StringBuilder(), tag, "_chooser", data);
                }

                @Override
                public void onThirdOptionChanged(boolean checked) {
                    // Lock only: isLock is true, so the lock status is stored and applied in one
                    // call.
                    applyWallpaperMaterial(FavoriteWallpaper4kDetailVActivity.this, pendingWallpaperUrl, checked, true);
                    Map<String, String> data = new HashMap<>();
                    if (checked) {
                        data.put("click_3d", "lock");
                        data.put("clickLock_3d", currentMaterial != null ? currentMaterial.getItem_name() : "unknown");
                    } else {
                        data.put("click", "lock");
                        data.put("clickLock", currentMaterial != null ? currentMaterial.getItem_name() : "unknown");
                    }
                    AnalyticsTracker.trackEvent(new StringBuilder(), tag, "_chooser", data);
                }
            });
        }
        // A "show" event is sent each time the dialog opens, including reopens of the reused
        // dialog.
        chooserDialog.show();
        Map<String, String> data = new HashMap<>();
        data.put("action", "show");
        AnalyticsTracker.trackEvent(new StringBuilder(), tag, "_chooser", data);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A granted permission applies at once. Otherwise resumeApply makes onResume check again.
        if (requestCode == PermissionUtil.REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                this.resumeApply = false;
                applyWallpaper(true);
            } else {
                this.resumeApply = true;
            }
        } else if (requestCode == 115 && resultCode == RESULT_OK) {
            binding.bottomBar.actionButton.performClick();
        } else {
            // pendingAction is cleared after any other result, so a stale action cannot run on a
            // later return.
            if (pendingAction != 0) {
                // Returning from the ad screen: run the action it was covering
                if (requestCode == 34) {
                    if (pendingAction == 2) {
                        openMainActivity();
                    } else if (pendingAction == 1) {
                        WallpaperDownloadActivity.launch(FavoriteWallpaper4kDetailVActivity.this, currentMaterial);
                    }
                }
                pendingAction = 0;
            }
        }
    }

    /**
     * Static entry point that refreshes the bottom bar for the current page.
     */
    public static void refreshCurrentMaterial(FavoriteWallpaper4kDetailVActivity activity) {
        activity.updateCurrentMaterialUi();
    }

    /**
     * Stores a lock-screen status for the given path and turns the lock screen on before
     * applyWallpaper(isLock), which only acts when isLock is true.
     */
    public static void applyWallpaperMaterial(FavoriteWallpaper4kDetailVActivity activity, String materialUrl, boolean is3d, boolean isLock) {
        LiveStatus option = LiveStatus.createLockStatus();
        option.type = 0;
        option.effect = "none";
        option.path = materialUrl;
        option.is3d = is3d;
        activity.favoriteViewModel.settings.applyWallpaperItem(option);
        activity.favoriteViewModel.settings.setLiveLockEnabled(true);
        activity.applyWallpaper(isLock);
    }

    /**
     * Stores the home status first, so the apply can go on after the permission request returns
     * through onActivityResult with PermissionUtil.REQUEST_CODE.
     */
    public static void applyWallpaperOrRequestPermission(FavoriteWallpaper4kDetailVActivity activity, String materialUrl, boolean is3d) {
        LiveStatus settingOption = LiveStatus.createHomeStatus();
        settingOption.type = 0;
        settingOption.effect = "none";
        settingOption.path = materialUrl;
        settingOption.is3d = is3d;
        activity.favoriteViewModel.settings.applyLiveItem(settingOption);
        if (!PermissionUtil.hasPermission()) {
            PermissionUtil.requestPermission(activity);
        } else {
            activity.applyWallpaper(true);
        }
    }

    /**
     * Final step of the apply flow when no ad is shown; the detail screen itself stays open.
     */
    public static void openMainScreen(FavoriteWallpaper4kDetailVActivity activity) {
        activity.openMainActivity();
    }

    /**
     * Opens the main screen with the intent from Main2Activity.createApplySuccessIntent.
     */
    public final void openMainActivity() {
        startActivity(Main2Activity.createApplySuccessIntent(FavoriteWallpaper4kDetailVActivity.this));
    }
}
