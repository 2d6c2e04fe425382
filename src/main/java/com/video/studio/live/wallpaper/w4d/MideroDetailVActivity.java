/*
 * Shows a group of 4D wallpapers in a vertically paged ViewPager2 and keeps currentMaterial and
 * the bottom bar in step with the selected page. The bar drives the download, apply and favorite
 * actions. initViews reads the intent extras, gets a view model keyed by the group id and wires
 * the listeners. initData starts the orientation sensor and observes the group LiveData, whose
 * lists go to the adapter. Download callbacks from the shared MaterialDownloader listener list act
 * only for currentMaterial's URL. pendingAction records the follow-up that onActivityResult runs
 * for request code 34, and applyPending carries a refused permission result over to onResume.
 */
package com.video.studio.live.wallpaper.w4d;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import app.midero.MideroDetailClick;
import app.midero.MideroDetailTap;
import app.livewallpaper.store.SensorRotationListener;
import app.livewallpaper.store.WallpaperSettingChooser;
import app.rate.dialog.InterstitialAdManager;
import app.rate.dialog.MaterialDownloader;
import app.wallpaper.core.MaterialGroup;
import app.wallpaper.core.WallpaperInfo;
import app.wallpaper.live.DownloadManager;
import app.wallpaper.live.LiveStatus;
import app.wallpaper.live.PermissionUtil;
import app.wallpaper.live.RemoteConfig;
import app.wallpaper.live.ShareUtil;
import app.wallpaper.live.StatsTracker;
import app.wallpaper.live.StatusBarHelper;

import com.video.studio.live.wallpaper.OverScrollLayout;
import com.video.studio.live.wallpaper.R;
import com.video.studio.live.wallpaper.WallpaperDownloadActivity;
import com.video.studio.live.wallpaper.database.models.FavoriteWallpapers;
import com.video.studio.live.wallpaper.databinding.ActivityMideroDetailVBinding;
import com.video.studio.live.wallpaper.a.c.BaseActivity;
import com.video.studio.live.wallpaper.a.d.b.Main2Activity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 4D壁纸详情页（垂直滑动列表）。
 *
 * 点击外层 View，隐藏标题和按钮。
 *
 * @see MideRoDetailVAdapter
 */
public class MideroDetailVActivity extends BaseActivity<ActivityMideroDetailVBinding>
        implements DownloadManager.DownloadListener, SensorRotationListener.RotationCallback {

    // ===== 延迟操作类型常量 =====
    private static final int ACTION_NONE              = 0;
    /**
     * pendingAction value telling onActivityResult to open WallpaperDownloadActivity for
     * currentMaterial when a result with request code 34 arrives.
     */
    private static final int ACTION_DOWNLOAD          = 1;
    /**
     * pendingAction value telling onActivityResult to call openMainScreen when a result with
     * request code 34 arrives.
     */
    private static final int ACTION_APPLY_AND_LAUNCH  = 2;

    // ===== 数据 =====
    public MideRoListViewModel viewModel;
    public MideRoDetailVAdapter adapter;
    /**
     * Group whose list is being observed. observeWallpaperList compares a newly delivered group
     * with it, so an equal group is not observed a second time.
     */
    public MaterialGroup<? extends WallpaperInfo> wallpaperSource;
    /**
     * Item at the pager's current position, set only by refreshCurrentMaterial. It stays null
     * until a refresh finds an item, and favorite clicks and download callbacks do nothing while
     * it is null.
     */
    public WallpaperInfo currentMaterial;
    /**
     * The group id keys the view model. The index is the start page, applied once on the first
     * list.
     */
    public int groupId;
    public int groupIndex;
    /**
     * When true, a cached item hides the action layout instead of offering Apply. An item that is
     * not cached still shows Download.
     */
    public boolean downloadMode;
    /**
     * Ensures the jump to groupIndex happens only on the first list emission, so later list
     * updates do not move the user back to the start page.
     */
    public boolean firstLoad = true;

    // ===== UI 状态 =====
    public boolean controlsHidden = false;

    /**
     * Time of the last accepted favorite click, compared and updated in onFavoriteClick.
     */
    public long lastFavoriteClickTime = 0;
    /**
     * Holds one of the ACTION_ constants. It is set just before a native ad is tried and reset to
     * ACTION_NONE on the other paths, then consumed and cleared in onActivityResult.
     */
    public int pendingAction = ACTION_NONE;

    // ===== 陀螺仪倾斜 =====
    public SensorRotationListener orientationSensor;

    // ===== 壁纸选择弹窗 =====
    public WallpaperSettingChooser.ChooserDialog wallpaperChooser;
    /**
     * The chooser listener is built once and reads this field instead of capturing a url, so
     * showWallpaperChooser must set it before every show.
     */
    public String pendingWallpaperUrl;
    /**
     * Set when the permission request comes back without RESULT_OK. onResume clears it and checks
     * the permission again.
     */
    public boolean applyPending;

    // ==================== 共通方法 ====================

    /** 更新当前展示项 */
    public static void updateCurrentItem(MideroDetailVActivity activity) {
        // Called from the page change callback so the bottom bar follows the selected page.
        activity.refreshCurrentMaterial();
    }

    /** 执行壁纸应用 */
    public static void queueWallpaperApply(MideroDetailVActivity activity, String url, boolean applyLock) {
        // Stores the lock-screen status and turns the lock screen on before applyWallpaper may
        // navigate away.
        LiveStatus status = LiveStatus.createLockStatus();
        status.type = 4;
        status.effect = "none";
        status.path = url;
        activity.viewModel.wallpaperRepo.applyWallpaperItem(status);
        activity.viewModel.wallpaperRepo.setLiveLockEnabled(true);
        // applyWallpaper returns at once when applyLock is false. With false this method only
        // stores the lock status and enables the live lock; with true it goes on to the ad and
        // main screen flow.
        activity.applyWallpaper(applyLock);
    }

    /** 提交壁纸设置请求，有权限时直接应用，否则申请权限 */
    public static void queueWallpaperLock(MideroDetailVActivity activity, String url) {
        // The home status is stored before the permission check, so it is saved even when the
        // permission still has to be requested.
        LiveStatus status = LiveStatus.createHomeStatus();
        status.type = 4;
        status.effect = "none";
        status.path = url;
        activity.viewModel.wallpaperRepo.applyLiveItem(status);
        // Without the permission, the answer arrives in onActivityResult under
        // PermissionUtil.REQUEST_CODE. That method applies the wallpaper on RESULT_OK and
        // otherwise defers the apply to onResume.
        if (!PermissionUtil.hasPermission()) {
            PermissionUtil.requestPermission(activity);
        } else {
            activity.applyWallpaper(true);
        }
    }

    /** 返回主界面 */
    public static void returnToMain(MideroDetailVActivity activity) {
        activity.openMainScreen();
    }

    // ==================== 生命周期 ====================

    @Override
    public void initViews() {
        StatusBarHelper.tintStatusBar(this, Color.TRANSPARENT);
        StatusBarHelper.addStatusBarMargin(binding.topBar.toolbarLayout);

        // Missing extras default to group 0, index 0 and download mode off.
        groupId = getIntent().getIntExtra("group_id", 0);
        groupIndex = getIntent().getIntExtra("group_index", 0);
        downloadMode = getIntent().getBooleanExtra("download_mode", false);

        // Toolbar
        binding.topBar.backButton.setImageResource(R.drawable.ic_back);
        // The toolbar back button is tracked as "back_icon", while the system back key is tracked
        // as "sys" in onBackPressed.
        binding.topBar.backButton.setOnClickListener(v -> {
            finish();
            trackBackAction("back_icon");
        });
        binding.topBar.titleText.setText(R.string.title_4d_wallpaper);

        // ViewModel
        viewModel = new AndroidKeyViewModelProvider(this).get(String.valueOf(groupId), MideRoListViewModel.class);

        // Adapter
        adapter = new MideRoDetailVAdapter(this);
        // Adds a 3dp gap between neighbouring pages while they scroll.
        binding.viewPager.setPageTransformer(new MarginPageTransformer(CacheUtils.dpToPx(3f)));
        binding.viewPager.setAdapter(adapter);

        // The bar is refreshed first, so currentMaterial matches the new page. The adapter then
        // pauses its current holder before playing the item at the selected position.
        binding.viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                updateCurrentItem(MideroDetailVActivity.this);
                adapter.pauseCurrentHolder();
                adapter.playItemAt(position);
            }
        });

        // 垂直滚动布局的回弹监听
        binding.scrollLayout.setScrollListener(new OverScrollLayout.ScrollListener() {
            @Override
            public void onOverScrollTop() {
                // Both over-scroll edges show the same "no more" toast. A reset does nothing.
                SafeToast.makeTextRes(MideroDetailVActivity.this, R.string.no_more, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onOverScrollBottom() {
                SafeToast.makeTextRes(MideroDetailVActivity.this, R.string.no_more, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onOverScrollReset() {
            }
        });

        // 点击外层 View，隐藏上下标题等
        adapter.setOnItemClickListener(this::onItemClick);

        binding.bottomBar.shareButton.setOnClickListener(v -> {
            StatsTracker.logEvent("midero_detail_click_share");
            ShareUtil.share(this);
        });

        // The contains check keeps this activity from being added twice to the shared listener
        // list. It is removed again in finishDirectly and onDestroy.
        MaterialDownloader downloader = MaterialDownloader.getInstance();
        if (!downloader.listeners.contains(this)) {
            downloader.listeners.add(this);
        }

        binding.bottomBar.actionButton.setOnClickListener(v -> {
            // Taps during a drag or settle are ignored, since currentMaterial may not yet match
            // the page coming into view.
            if (binding.viewPager.getScrollState() != ViewPager2.SCROLL_STATE_IDLE) return;
            WallpaperInfo material = currentMaterial;
            // Only RemoteMideRoMaterial items have an action. Any other WallpaperInfo makes the
            // tap do nothing.
            if (material instanceof RemoteMideRoMaterial) {
                RemoteMideRoMaterial remote = (RemoteMideRoMaterial) material;
                // There are three cases. A cached file opens the chooser with its local path. A
                // file that is neither cached nor downloading shows the progress bar and starts
                // the download flow. A file already downloading ignores the tap.
                if (MaterialDownloader.isFileCached(remote)) {
                    HashMap<String, String> statsParams = new HashMap<>();
                    statsParams.put("name", remote.getItem_name());
                    StatsTracker.logEventWithParams(tag + "_apply_chooser", statsParams);
                    showWallpaperChooser(MaterialDownloader.getMaterialPath(remote));
                } else if (!MaterialDownloader.isDownloading(remote)) {
                    HashMap<String, String> paramsMap = new HashMap<>();
                    paramsMap.put("name", remote.getItem_name());
                    AnalyticsTracker.trackEvent(new StringBuilder(), tag, "_download", paramsMap);
                    // The progress bar appears and the purple background is cleared at once,
                    // before the first progress callback.
                    binding.bottomBar.progressBar.setVisibility(View.VISIBLE);
                    binding.bottomBar.actionText.setBackground(null);
                    downloadWallpaper();
                }
            }
        });

        binding.bottomBar.favoriteButton.setOnClickListener(this::onFavoriteClick);
    }

    @Override
    public void initData() {
        // onStart, onStop and onDestroy all use this instance, and onDestroy sets it back to null.
        orientationSensor = new SensorRotationListener(getApplicationContext(), this, 60);
        // Every group emitted by the view model goes through observeWallpaperList, which decides
        // whether to switch observers.
        viewModel.wallpaperLiveData.observe(this, this::observeWallpaperList);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Playback and bar state are restored only when the pager is idle, so a resume during a
        // scroll leaves the page change callback to do it.
        if (adapter != null && binding.viewPager.getScrollState() == ViewPager2.SCROLL_STATE_IDLE) {
            refreshCurrentMaterial();
            int current = binding.viewPager.getCurrentItem();
            adapter.playItemAt(current);
        }
        // Checked once per flag. If the permission is now granted the wallpaper is applied; if
        // not, a toast is shown. The flag is cleared either way, so the toast does not repeat on
        // later resumes.
        if (applyPending) {
            applyPending = false;
            if (PermissionUtil.hasPermission()) {
                applyWallpaper(true);
            } else {
                SafeToast.makeTextRes(this, R.string.permission_not_enabled, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        orientationSensor.startListening();
    }

    @Override
    public void onStop() {
        super.onStop();
        orientationSensor.stopListening();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (adapter != null) adapter.pauseCurrentHolder();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches from the shared downloader so it stops calling back into a destroyed activity.
        MaterialDownloader.getInstance().listeners.remove(this);
        orientationSensor.stopListening();
        orientationSensor = null;
    }

    @Override
    public void finishDirectly() {
        // The listener is removed here and again in onDestroy.
        MaterialDownloader.getInstance().listeners.remove(this);
        super.finishDirectly();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        trackBackAction("sys");
    }

    @Override
    public String getClassName() {
        return "4d_detail";
    }

    @Override
    public String getResumeKey() {
        return "open_4d_detail";
    }

    @Override
    public String getBackAdKey() {
        return "back_4d_detail";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A permission result of RESULT_OK applies the wallpaper straight away. Any other result
        // defers to onResume, which checks the permission itself.
        if (requestCode == PermissionUtil.REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                applyPending = false;
                applyWallpaper(true);
            } else {
                applyPending = true;
            }
        } else if (requestCode == 115 && resultCode == Activity.RESULT_OK) {
            binding.bottomBar.actionButton.performClick();
        } else {
            // For any other request code the method returns early when nothing is pending.
            // Otherwise pendingAction is cleared after handling, even when the code is not 34, so
            // an old action cannot run on a later result.
            if (pendingAction == ACTION_NONE) return;
            if (requestCode == 34) {
                if (pendingAction == ACTION_APPLY_AND_LAUNCH) {
                    openMainScreen();
                } else if (pendingAction == ACTION_DOWNLOAD) {
                    WallpaperDownloadActivity.launch(this, currentMaterial);
                }
            }
            pendingAction = ACTION_NONE;
        }
    }

    // ==================== 陀螺仪倾斜动画 ====================

    @Override
    public void onAngleChanged(float[] angles) {
        // Sensor readings are ignored until the adapter exists.
        if (adapter == null) return;

        int orientation = getResources().getConfiguration().orientation;
        // The axes are chosen by screen orientation. In landscape, angles {a, 10, 20} give
        // applyTilt(10, 20); in portrait the same angles give applyTilt(-20, 10).
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            adapter.applyTilt(angles[1], angles[2]);
        } else {
            adapter.applyTilt(-angles[2], angles[1]);
        }
    }

    // ==================== 交互 ====================

    /**
     * 点击外层 View，隐藏/显示上下标题和按钮。
     */
    public void onItemClick(int position, WallpaperInfo data) {
        // Hiding removes both bars. Showing restores only the toolbar and leaves the action layout
        // to refreshCurrentMaterial, which decides by cache state and downloadMode whether it
        // reappears.
        controlsHidden = !controlsHidden;
        if (controlsHidden) {
            binding.bottomBar.actionLayout.setVisibility(View.GONE);
            binding.topBar.toolbarLayout.setVisibility(View.GONE);
        } else {
            refreshCurrentMaterial();
            binding.topBar.toolbarLayout.setVisibility(View.VISIBLE);
        }
    }

    /** 点击底部工具栏的收藏按钮 */
    public void onFavoriteClick(View v) {
        if (currentMaterial == null) return;
        // A click is accepted only when the time since the last accepted click is above zero
        // milliseconds, and the stored time is then updated.
        if (System.currentTimeMillis() - lastFavoriteClickTime > 0) {
            lastFavoriteClickTime = System.currentTimeMillis();
            boolean wasFavorite = currentMaterial.isFavorite();
            // The item flag and the button state toggle before anything is stored. If the item was
            // a favorite, the row with the same type and uniqid is deleted; otherwise the event is
            // logged and a row is inserted.
            currentMaterial.setFavorite(!wasFavorite);
            binding.bottomBar.favoriteButton.setSelected(!wasFavorite);
            binding.bottomBar.likeCount.setText(currentMaterial.getLikeStr());
            if (wasFavorite) {
                FavoriteWallpapers wallpapers = new FavoriteWallpapers();
                wallpapers.setMaterialType(currentMaterial.getMaterialType());
                wallpapers.setUniqid(currentMaterial.getUniqid());
                viewModel.favoriteRepository.delete(wallpapers);
            } else {
                HashMap<String, String> statsMap = new HashMap<>();
                statsMap.put("name", currentMaterial.getItem_name());
                StatsTracker.logEventWithParams("favorite_4d", statsMap);
                FavoriteWallpapers wallpapers = new FavoriteWallpapers();
                wallpapers.setMaterialType(currentMaterial.getMaterialType());
                wallpapers.setUniqid(currentMaterial.getUniqid());
                viewModel.favoriteRepository.insert(wallpapers);
            }
        }
    }

    /** 应用壁纸后按配置展示广告，再跳转到主界面 */
    public final void applyWallpaper(boolean applyLock) {
        // Only the true path continues, so queueWallpaperApply with false stores its status
        // without showing ads or leaving the screen.
        if (!applyLock) return;

        pendingAction = ACTION_NONE;
        try {
            // With the config flag off, the main screen opens directly. Themeuse_st chooses the
            // order: native ad first and then interstitial, or interstitial first and then native
            // ad.
            if (!RemoteConfig.getBoolean("as_js", "Themeuse_as")) {
                openMainScreen();
                return;
            }
            if (RemoteConfig.getBoolean("Themeuse_st")) {
                // pendingAction is ACTION_APPLY_AND_LAUNCH only while the native ad is being
                // tried, so a later result with request code 34 opens the main screen. The
                // interstitial paths instead pass a callback object.
                pendingAction = ACTION_APPLY_AND_LAUNCH;
                boolean shown = NativeAdManager.getInstance().showAd(this, "4d_detail_apply");
                if (!shown) {
                    pendingAction = ACTION_NONE;
                    shown = InterstitialAdManager.getInstance()
                            .showInterstitial(this, new MideroDetailClick(this), "4d_detail_apply");
                }
                // If neither ad was shown, the main screen opens now.
                if (!shown) openMainScreen();
            } else {
                pendingAction = ACTION_NONE;
                boolean shown = InterstitialAdManager.getInstance()
                        .showInterstitial(this, new MideroDetailTap(this), "4d_detail_apply");
                if (!shown) {
                    pendingAction = ACTION_APPLY_AND_LAUNCH;
                    shown = NativeAdManager.getInstance().showAd(this, "4d_detail_apply");
                }
                if (!shown) {
                    pendingAction = ACTION_NONE;
                    openMainScreen();
                }
            }
        } catch (Exception e) {
            // Any exception thrown while choosing or showing an ad falls back to opening the main
            // screen.
            openMainScreen();
        }
    }

    /** 点击下载按钮 */
    public void downloadWallpaper() {
        // Follows the same pattern as applyWallpaper, using the download_as and download_st flags,
        // with WallpaperDownloadActivity as the final step instead of the main screen.
        pendingAction = ACTION_NONE;
        try {
            if (RemoteConfig.getBoolean("as_js", "download_as")) {
                if (RemoteConfig.getBoolean("download_st")) {
                    pendingAction = ACTION_DOWNLOAD;
                    boolean shown = NativeAdManager.getInstance().showAd(this, "4d_detail_download");
                    if (!shown) {
                        pendingAction = ACTION_NONE;
                        shown = InterstitialAdManager.getInstance().showInterstitial(this, new ActionCallback() {
                            @Override
                            public void onComplete() {
                                // currentMaterial is read when the interstitial completes, not
                                // when the ad was requested.
                                WallpaperDownloadActivity.launch(MideroDetailVActivity.this, currentMaterial);
                            }
                        }, "4d_detail_download");
                    }
                    if (!shown) {
                        WallpaperDownloadActivity.launch(this, currentMaterial);
                    }
                } else {
                    pendingAction = ACTION_NONE;
                    boolean shown = InterstitialAdManager.getInstance().showInterstitial(this, new ActionCallback() {
                        @Override
                        public void onComplete() {
                            WallpaperDownloadActivity.launch(MideroDetailVActivity.this, currentMaterial);
                        }
                    }, "4d_detail_download");
                    if (!shown) {
                        pendingAction = ACTION_DOWNLOAD;
                        shown = NativeAdManager.getInstance().showAd(this, "4d_detail_download");
                    }
                    if (!shown) {
                        pendingAction = ACTION_NONE;
                        WallpaperDownloadActivity.launch(this, currentMaterial);
                    }
                }
            } else {
                // With the config flag off, the download screen opens without any ad.
                WallpaperDownloadActivity.launch(this, currentMaterial);
            }
        } catch (Exception e) {
            // Any exception thrown while showing an ad falls back to opening the download screen.
            WallpaperDownloadActivity.launch(this, currentMaterial);
        }
    }

    /** 打开主界面 */
    public final void openMainScreen() {
        Intent intent = Main2Activity.createApplySuccessIntent(this);
        startActivity(intent);
    }

    /** 展示自定义壁纸选择弹窗 */
    public final void showWallpaperChooser(String url) {
        // The url is set on every call because the cached dialog's listener reads this field.
        pendingWallpaperUrl = url;
        // The chooser and its listener are created on the first call only, and later calls reuse
        // them.
        if (wallpaperChooser == null) {
            wallpaperChooser = WallpaperSettingChooser.createChooser(this);
            wallpaperChooser.setListener(new WallpaperSettingChooser.OptionListener() {
                @Override
                public void onFirstOptionChanged(boolean fromUser) {
                    // The first option stores the lock status without applying, because false
                    // stops applyWallpaper. queueWallpaperLock then stores the home status and
                    // applies or requests the permission.
                    queueWallpaperApply(MideroDetailVActivity.this, pendingWallpaperUrl, false);
                    queueWallpaperLock(MideroDetailVActivity.this, pendingWallpaperUrl);
                    HashMap<String, String> map = new HashMap<>();
                    map.put("click", "home_lock");
                    map.put("clickHomeLock",
                            currentMaterial == null ? "unknown" : currentMaterial.getItem_name());
                    AnalyticsTracker.trackEvent(new StringBuilder(), tag, "_chooser", map);
                }

                @Override
                public void onSecondOptionChanged(boolean fromUser) {
                    // The second option stores only the home status, then applies or requests the
                    // permission.
                    queueWallpaperLock(MideroDetailVActivity.this, pendingWallpaperUrl);
                    HashMap<String, String> map = new HashMap<>();
                    map.put("click", "home");
                    map.put("clickHome",
                            currentMaterial == null ? "unknown" : currentMaterial.getItem_name());
                    AnalyticsTracker.trackEvent(new StringBuilder(), tag, "_chooser", map);
                }

                @Override
                public void onThirdOptionChanged(boolean fromUser) {
                    // The third option stores the lock status and applies at once, with no
                    // permission check here.
                    queueWallpaperApply(MideroDetailVActivity.this, pendingWallpaperUrl, true);
                    HashMap<String, String> map = new HashMap<>();
                    map.put("click", "lock");
                    map.put("clickLock",
                            currentMaterial == null ? "unknown" : currentMaterial.getItem_name());
                    AnalyticsTracker.trackEvent(new StringBuilder(), tag, "_chooser", map);
                }
            });
        }
        // A show event is logged on every call, including reuses of the cached dialog.
        wallpaperChooser.show();
        HashMap<String, String> showMap = new HashMap<>();
        showMap.put("action", "show");
        AnalyticsTracker.trackEvent(new StringBuilder(), tag, "_chooser", showMap);
    }

    // ==================== 下载回调 ====================

    @Override
    @SuppressLint("DefaultLocale")
    public void onDownloadProgress(String url, int progress) {
        // The listener stays registered until finishDirectly or onDestroy, so callbacks can still
        // arrive once destroyed.
        if (isDestroyed()) return;
        // Only events for currentMaterial's URL update the bar. Other pages pick up their state
        // from the cache check in refreshCurrentMaterial when they become current.
        if (currentMaterial == null || !currentMaterial.getMaterialUrl().equals(url)) return;

        binding.bottomBar.progressBar.setVisibility(View.VISIBLE);
        binding.bottomBar.actionText.setBackground(null);
        binding.bottomBar.progressBar.setProgress(progress);
        // For example, progress 42 shows the text "42%" beside the bar.
        binding.bottomBar.actionText.setText(String.format("%d%%", progress));
    }

    @Override
    public void onDownloadComplete(String url) {
        if (isDestroyed()) return;
        if (currentMaterial == null || !currentMaterial.getMaterialUrl().equals(url)) return;
        // The refresh hides the progress bar, and the now-cached file makes the bar offer Apply
        // unless downloadMode or hidden controls apply.
        refreshCurrentMaterial();
        // The current row is rebound only while resumed. Otherwise onResume refreshes the bar and
        // plays the current item.
        if (resumed) {
            int currentItem = binding.viewPager.getCurrentItem();
            adapter.notifyItemChanged(currentItem);
        }
    }

    @Override
    public void onDownloadFailed(String url) {
        if (isDestroyed()) return;
        if (currentMaterial == null || !currentMaterial.getMaterialUrl().equals(url)) return;
        // The refresh hides the progress bar and, since the file is not cached, shows the Download
        // label again.
        SafeToast.makeTextRes(this, R.string.download_failed, Toast.LENGTH_SHORT).show();
        refreshCurrentMaterial();
    }

    // ==================== 内部方法 ====================

    public final void observeWallpaperList(MaterialGroup<? extends WallpaperInfo> wallpaperGroup) {
        // A new or different group detaches the old group's list observers before observing the
        // new one, so updates from two groups never reach the adapter.
        if (wallpaperSource == null || !wallpaperSource.equals(wallpaperGroup)) {
            if (wallpaperSource != null) {
                wallpaperSource.getWallpaperList().removeObservers(this);
            }
            wallpaperSource = wallpaperGroup;
            wallpaperSource.getWallpaperList()
                    .observe(this, wallpaperItems -> {
                        // Each emission is copied into a new ArrayList before being submitted to
                        // the adapter.
                        ArrayList<WallpaperInfo> items = new ArrayList<>(wallpaperItems);
                        adapter.submitList(items);
                        if (firstLoad) {
                            firstLoad = false;
                            // The jump to groupIndex is made without animation, only on the first
                            // list.
                            binding.viewPager.setCurrentItem(groupIndex, false);
                        }
                    });
        }
    }

    /** 刷新当前壁纸信息到 UI */
    public final void refreshCurrentMaterial() {
        int currentItem = binding.viewPager.getCurrentItem();
        WallpaperInfo material = adapter.getItem(currentItem);
        // With no item at the current position, for example before the first list arrives, the bar
        // and currentMaterial are left unchanged.
        if (material == null) return;

        // The progress bar and currentMaterial are updated before the controlsHidden checks, so
        // they change even while the controls are hidden; only the action layout is left alone
        // then.
        binding.bottomBar.progressBar.setVisibility(View.GONE);
        currentMaterial = material;
        binding.bottomBar.favoriteButton.setSelected(currentMaterial.isFavorite());
        binding.bottomBar.wallpaperName.setText(currentMaterial.getItem_name());

        if (material instanceof RemoteMideRoMaterial) {
            RemoteMideRoMaterial wallpaper = (RemoteMideRoMaterial) material;
            binding.bottomBar.likeCount.setText(String.valueOf(wallpaper.getLikeStr()));

            // A cached file in downloadMode hides the action layout. A cached file outside
            // downloadMode shows Apply, and a file that is not cached shows Download. The purple
            // background is set again because the download click and the progress callbacks
            // cleared it.
            if (MaterialDownloader.isFileCached(wallpaper)) {
                if (controlsHidden) return;
                if (downloadMode) {
                    binding.bottomBar.actionLayout.setVisibility(View.GONE);
                } else {
                    binding.bottomBar.actionLayout.setVisibility(View.VISIBLE);
                    binding.bottomBar.actionText.setBackgroundResource(R.drawable.round_4d_purple_rect);
                    binding.bottomBar.actionText.setText(R.string.apply);
                }
            } else {
                if (controlsHidden) return;
                binding.bottomBar.actionLayout.setVisibility(View.VISIBLE);
                binding.bottomBar.actionText.setBackgroundResource(R.drawable.round_4d_purple_rect);
                binding.bottomBar.actionText.setText(R.string.download);
            }
        }
    }
}
