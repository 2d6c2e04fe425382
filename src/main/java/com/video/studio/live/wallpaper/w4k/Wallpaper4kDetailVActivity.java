/*
 * Shows the wallpapers of one material group as a pager of full-screen pages, where the user can
 * favorite, share, download and apply the current one. initViews reads the intent extras and wires
 * the pager, the buttons and the download listener. initData observes the view model's current
 * source, and bindWallpaperList feeds each list it delivers into the adapter. Page changes,
 * resume, chrome toggling and download callbacks all go through refreshCurrentMaterial, which sets
 * currentMaterial and the bottom bar from the adapter item at the pager's current position.
 * Downloading and applying first pass through an ad step, record what is still owed in
 * pendingAction, and complete it in onActivityResult or through a callback. The activity registers
 * itself on the shared MaterialDownloader, so it has to remove itself again on finish or destroy.
 */
package com.video.studio.live.wallpaper.w4k;

import android.annotation.SuppressLint;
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
import app.wallpaper.core.MaterialGroup;
import app.wallpaper.core.WallpaperInfo;
import app.wallpaper.live.DownloadManager;
import app.wallpaper.live.LiveStatus;
import app.wallpaper.live.PermissionUtil;
import app.wallpaper.live.RemoteConfig;
import app.wallpaper.live.ShareUtil;
import app.wallpaper.live.StatsTracker;
import app.wallpaper.live.StatusBarHelper;
import app.rate.dialog.InterstitialAdManager;
import app.rate.dialog.MaterialDownloader;
import app.wallpaper.repo.LaunchMainAction;
import app.wallpaper.repo.LaunchMainCallback;

import com.video.studio.live.wallpaper.OverScrollLayout;
import com.video.studio.live.wallpaper.R;
import com.video.studio.live.wallpaper.WallpaperDownloadActivity;
import com.video.studio.live.wallpaper.a.c.BaseActivity;
import com.video.studio.live.wallpaper.a.d.b.Main2Activity;
import com.video.studio.live.wallpaper.database.models.FavoriteWallpapers;
import com.video.studio.live.wallpaper.databinding.ActivityWallpaper4kDetailVBinding;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Acts as a download listener so it can draw progress for the current material, and as a rotation
 * callback so it can forward device tilt to the adapter's pages.
 */
public class Wallpaper4kDetailVActivity extends BaseActivity<ActivityWallpaper4kDetailVBinding>
        implements DownloadManager.DownloadListener, SensorRotationListener.RotationCallback {
    /**
     * Stays true until the first list arrives, then is cleared, so later list updates do not jump
     * the pager back to groupIndex.
     */
    public boolean firstLoad = true;
    // 当前传入的物料组 id
    public int groupId;
    // 进入详情时定位的位置
    public int groupIndex;

    /**
     * Flips the favorite flag on the current material and updates the button and like count. It
     * then mirrors the change in the favorite repository by deleting or inserting a row. It does
     * nothing while no material is bound.
     */
    public void onFavoriteClick(View view) {
        if (currentMaterial == null) {
            return;
        }
        // The click is accepted only once the clock has moved past the last accepted click, so two
        // clicks in the same millisecond count once. The stamp is taken before the toggle.
        if (System.currentTimeMillis() - this.lastFavoriteClick > 0) {
            this.lastFavoriteClick = System.currentTimeMillis();
            boolean isFavorite = currentMaterial.isFavorite();
            currentMaterial.setFavorite(!isFavorite);
            binding.bottomBar.favoriteButton.setSelected(!isFavorite);
            // This runs after setFavorite, so the like text is read from the material that has
            // already been toggled.
            binding.bottomBar.likeCount.setText(currentMaterial.getLikeStr());
            // 原本已收藏：取消收藏
            if (isFavorite) {
                // The row carries only the material type and the uniqid, which are the same two
                // fields the insert below sets.
                FavoriteWallpapers wallpapers = new FavoriteWallpapers();
                wallpapers.setMaterialType(currentMaterial.getMaterialType());
                wallpapers.setUniqid(currentMaterial.getUniqid());
                this.viewModel.favoriteRepository.delete(wallpapers);
            } else {
                HashMap<String, String> map = new HashMap<>();
                map.put("name", currentMaterial.getItem_name());

                // The analytics event is sent only when a favorite is added, not when one is
                // removed.
                StatsTracker.logEventWithParams("favorite_4k", map);
                FavoriteWallpapers wallpapers = new FavoriteWallpapers();
                wallpapers.setMaterialType(currentMaterial.getMaterialType());
                wallpapers.setUniqid(currentMaterial.getUniqid());
                this.viewModel.favoriteRepository.insert(wallpapers);
            }
        }
    }

    /**
     * Static bridge that lets the anonymous page callback refresh this activity.
     */
    public static void refreshCurrentItem(Wallpaper4kDetailVActivity activity) {
        activity.refreshCurrentMaterial();
    }

    @Override
    public void initViews() {
        StatusBarHelper.tintStatusBar(this, Color.TRANSPARENT);
        StatusBarHelper.addStatusBarMargin(binding.topBar.toolbarLayout);

        // All three extras fall back to 0 or false when they are missing, so with no group_id the
        // view model key becomes "0".
        groupId = getIntent().getIntExtra("group_id", 0);
        groupIndex = getIntent().getIntExtra("group_index", 0);
        downloadMode = getIntent().getBooleanExtra("download_mode", false);

        binding.topBar.backButton.setImageResource(R.drawable.ic_back);
        binding.topBar.backButton.setOnClickListener(v -> {
            finish();
            trackBackAction("back_icon");
        });
        binding.topBar.titleText.setText(R.string.w_4k_detail_toolbar);

        // The view model is looked up with the group id as text for its key, so different groups
        // get separate view model instances from this provider.
        viewModel = new AndroidKeyViewModelProvider(this)
                .get(String.valueOf(groupId), WallPaper4kListViewModel.class);

        this.adapter = new WallPaper4kDetailVAdapter(this);
        // Puts a gap of 3 dp, converted to pixels, between neighbouring pages while swiping.
        binding.viewPager.setPageTransformer(new MarginPageTransformer(CacheUtils.dpToPx(3f)));
        binding.viewPager.setAdapter(adapter);
        binding.viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // 刷新 UI 状态
                refreshCurrentItem(Wallpaper4kDetailVActivity.this);
                // The refresh runs first so currentMaterial and the bottom bar match the new page.
                // The previous holder is released before the new position is selected.
                adapter.releaseHolder();
                adapter.selectPosition(position);

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        binding.scrollLayout.setScrollListener(new OverScrollLayout.ScrollListener() {
            @Override
            public void onOverScrollReset() {

            }

            @Override
            public void onOverScrollTop() {
                // Shown when the user drags past the top edge. The bottom edge shows the same
                // string resource.
                SafeToast.makeTextRes(Wallpaper4kDetailVActivity.this, R.string.float_already_top, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onOverScrollBottom() {
                SafeToast.makeTextRes(Wallpaper4kDetailVActivity.this, R.string.float_already_top, Toast.LENGTH_SHORT).show();
            }
        });
        // 切换显示状态
        this.adapter.setOnItemClickListener(this::toggleChrome);

        // Logs the click, then hands this activity to the share helper.
        binding.bottomBar.shareButton.setOnClickListener(view -> {
            StatsTracker.logEvent("wallpaper4k_detail_click_share");
            ShareUtil.share(this);
        });
        // 注册下载监听
        MaterialDownloader downloader = MaterialDownloader.getInstance();
        // Guarded against adding twice. The matching removal is in finishDirectly and onDestroy.
        if (!downloader.listeners.contains(this)) {
            downloader.listeners.add(this);
        }
        // Taps are ignored unless the pager is idle, so the action targets the settled page that
        // currentMaterial was refreshed for.
        binding.bottomBar.actionButton.setOnClickListener(view -> {
            if (binding.viewPager.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
                // 不允许，滑动开始中
                return;
            }
            // 已下载则弹出设置选项，未下载则开始下载
            if (currentMaterial instanceof RemoteWallPaper4kMaterial) {
                // Only RemoteWallPaper4kMaterial items have an action. For any other WallpaperInfo
                // type the tap does nothing.
                RemoteWallPaper4kMaterial wallpaper = (RemoteWallPaper4kMaterial) currentMaterial;
                // A cached file opens the chooser with its local path. Otherwise a download starts
                // only if none is running for this material, so a tap during a download is
                // ignored.
                if (MaterialDownloader.isFileCached(wallpaper)) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("name", wallpaper.getItem_name());

                    StatsTracker.logEventWithParams(tag + "_apply_chooser", map);
                    showChooser(MaterialDownloader.getMaterialPath(wallpaper));
                } else {
                    if (!MaterialDownloader.isDownloading(wallpaper)) {

                        HashMap<String, String> map = new HashMap<>();
                        map.put("name", wallpaper.getItem_name());

                        AnalyticsTracker.trackEvent(new StringBuilder(), tag, "_download", map);
                        // The progress bar is shown and the button background cleared before the
                        // ad step, so the state changes at once. onDownloadProgress then fills in
                        // the percent.
                        binding.bottomBar.progressBar.setVisibility(View.VISIBLE);
                        binding.bottomBar.actionText.setBackground(null);
                        downloadWallpaper();
                    }
                }
            }
        });
        binding.bottomBar.favoriteButton.setOnClickListener(this::onFavoriteClick);
    }

    @Override
    public void initData() {
        // onStart calls startListening on this field without a null check, so it must be created
        // before the first onStart. onStop and onDestroy stop it.
        rotationListener = new SensorRotationListener(getApplicationContext(), this, 60);
        // 推荐列表，组
        viewModel.currentSource.observe(this, this::bindWallpaperList);

    }

    /**
     * When the source is new or not equal to the bound one, observers on the old group's list are
     * removed before observing the new list. This keeps two groups from feeding the adapter at
     * once. An equal source is skipped, so no duplicate observers build up.
     */
    public final void bindWallpaperList(MaterialGroup<? extends WallpaperInfo> source) {
        // 物料源没变，不刷新
        if (this.wallpaperListSource == null || !this.wallpaperListSource.equals(source)) {
            if (this.wallpaperListSource != null) {
                // 上一个组
                this.wallpaperListSource.getWallpaperList()
                        .removeObservers(this);
            }
            this.wallpaperListSource = source;
            source.getWallpaperList().observe(this, list -> {
                // A fresh ArrayList is passed each time, so the adapter never holds the source's
                // own list object.
                adapter.submitList(new ArrayList<>(list));
                if (firstLoad) {
                    // The jump to groupIndex happens only on the first delivery and without
                    // animation. Example: group_index 5 opens directly on the sixth page.
                    firstLoad = false;
                    // 第一次加载后定位到当前选中位置
                    binding.viewPager.setCurrentItem(groupIndex, false);
                }
            });
        }
    }

    // 保存到本地
    public void downloadWallpaper() {
        // Clears any earlier owed action. PENDING_DOWNLOAD is set only around a native ad attempt,
        // so a later result with request code 34 opens the download screen.
        pendingAction = PENDING_NONE;
        try {
            // When this remote flag is off, the download screen opens directly with no ad.
            if (RemoteConfig.getBoolean("as_js", "download_as")) {
                // download_st chooses the order. True tries the native ad first and then the
                // interstitial; false tries the interstitial first and then the native ad.
                if (RemoteConfig.getBoolean("download_st")) {
                    // 逆顺：先原生广告，后插屏广告
                    pendingAction = PENDING_DOWNLOAD;
                    boolean done = NativeAdManager
                            .getInstance()
                            .showAd(this, "4k_detail_download");
                    // A false result from the native ad clears the owed action and tries the
                    // interstitial, whose completion callback opens the download screen.
                    if (!done) {
                        pendingAction = PENDING_NONE;
                        done = InterstitialAdManager
                                .getInstance()
                                .showInterstitial(this, new ActionCallback() {
                                    @Override
                                    public void onComplete() {
                                        WallpaperDownloadActivity.launch(Wallpaper4kDetailVActivity.this, currentMaterial);
                                    }
                                }, "4k_detail_download");
                    }
                    // Example: download_st is true and both ads return false. pendingAction ends
                    // at PENDING_NONE and the download screen opens right away.
                    if (!done) {
                        WallpaperDownloadActivity.launch(this, currentMaterial);
                    }
                } else {
                    // 逆顺：先插屏再原生广告，都不可以直接跳转
                    pendingAction = PENDING_NONE;
                    boolean done = InterstitialAdManager
                            .getInstance()
                            .showInterstitial(this, new ActionCallback() {
                                @Override
                                public void onComplete() {
                                    WallpaperDownloadActivity.launch(Wallpaper4kDetailVActivity.this, currentMaterial);
                                }
                            }, "4k_detail_download");
                    if (!done) {
                        // Set before trying the native ad, so onActivityResult can open the
                        // download screen once that ad returns.
                        pendingAction = PENDING_DOWNLOAD;
                        done = NativeAdManager
                                .getInstance()
                                .showAd(this, "4k_detail_download");
                    }
                    if (!done) {
                        // 如果都没有，直接跳转
                        pendingAction = PENDING_NONE;
                        WallpaperDownloadActivity.launch(this, currentMaterial);
                    }
                }
            } else {
                // 直接启动下载
                WallpaperDownloadActivity.launch(Wallpaper4kDetailVActivity.this, currentMaterial);
            }
        } catch (Exception e) {

            // Any exception from the config or ad calls falls back to opening the download screen,
            // so the tap still leads to a download.
            WallpaperDownloadActivity.launch(Wallpaper4kDetailVActivity.this, currentMaterial);
        }
    }

    /**
     * Reads the adapter item at the pager's current index. When that is null, nothing changes, not
     * even currentMaterial.
     */
    public final void refreshCurrentMaterial() {
        int curItem = binding.viewPager.getCurrentItem();
        WallpaperInfo wallpaperInfo = adapter.getItem(curItem);
        if (wallpaperInfo == null) {
            return;
        }
        // Each refresh hides the progress bar. A download still running shows it again on its next
        // progress callback.
        binding.bottomBar.progressBar.setVisibility(View.GONE);
        currentMaterial = wallpaperInfo;
        binding.bottomBar.favoriteButton.setSelected(wallpaperInfo.isFavorite());
        binding.bottomBar.wallpaperName.setText(currentMaterial.getItem_name());
        // The name is set for every item type, but the like count and action button are updated
        // only for RemoteWallPaper4kMaterial.
        if (wallpaperInfo instanceof RemoteWallPaper4kMaterial) {
            binding.bottomBar.likeCount.setText(String.valueOf(((RemoteWallPaper4kMaterial) wallpaperInfo).getLikeStr()));
            if (MaterialDownloader.isFileCached(wallpaperInfo)) {
                // 已下载
                if (chromeHidden) {
                    return;
                }
                // In download mode a cached item needs no further action, so the button is hidden
                // rather than offering apply.
                if (downloadMode) {
                    binding.bottomBar.actionLayout.setVisibility(View.GONE);
                } else {
                    binding.bottomBar.actionLayout.setVisibility(View.VISIBLE);
                    binding.bottomBar.actionText.setBackgroundResource(R.drawable.shape_bg_btn_orange_round_corner);
                    binding.bottomBar.actionText.setText(R.string.download_4k_apply);
                }
            } else {
                // 未下载
                if (chromeHidden) {
                    return;
                }
                binding.bottomBar.actionLayout.setVisibility(View.VISIBLE);
                binding.bottomBar.actionText.setBackgroundResource(R.drawable.shape_bg_btn_orange_round_corner);
                binding.bottomBar.actionText.setText(R.string.download_4k);

            }
        }
    }

    // 显示壁纸设置选项
    public final void showChooser(String path) {
        // Kept in a field because the chooser listener is built once and reads the path at click
        // time. It therefore always uses the path from the latest showChooser call.
        currentPath = path;
        // Created on first use and reused on later calls. The listener is attached only at
        // creation.
        if (this.chooser == null) {
            this.chooser = WallpaperSettingChooser.createChooser(this);
            // 设置是否可见
            this.chooser.setCheckboxVisible(true);
            this.chooser.setListener(new WallpaperSettingChooser.OptionListener() {
                @Override
                public void onFirstOptionChanged(boolean isRealWallpaper) {
                    // Home plus lock. The lock step passes false so it does not apply by itself,
                    // and the home step then applies or asks for permission.
                    applyLockWallpaper(Wallpaper4kDetailVActivity.this, currentPath, isRealWallpaper, false);
                    applyHomeWallpaper(Wallpaper4kDetailVActivity.this, currentPath, isRealWallpaper);

                    // The analytics keys get a _3d suffix when isRealWallpaper is true. The name
                    // falls back to "unknown" when no material is bound.
                    HashMap<String, String> map = new HashMap<>();
                    if (isRealWallpaper) {
                        map.put("click_3d", "home_lock");
                        map.put("clickHomeLock_3d", currentMaterial != null
                                ? currentMaterial.getItem_name() : "unknown");
                    } else {
                        map.put("click", "home_lock");
                        map.put("clickHomeLock", currentMaterial != null
                                ? currentMaterial.getItem_name() : "unknown");
                    }

                    AnalyticsTracker.trackEvent(new StringBuilder(),
                            tag, "_chooser", map);
                }

                @Override
                public void onSecondOptionChanged(boolean isRealWallpaper) {
                    // Home only. applyHomeWallpaper either applies or requests permission.
                    applyHomeWallpaper(Wallpaper4kDetailVActivity.this, currentPath, isRealWallpaper);

                    HashMap<String, String> map = new HashMap<>();
                    if (isRealWallpaper) {
                        map.put("click_3d", "home");
                        map.put("clickHome_3d", currentMaterial != null
                                ? currentMaterial.getItem_name() : "unknown");
                    } else {
                        map.put("click", "home");
                        map.put("clickHome", currentMaterial != null
                                ? currentMaterial.getItem_name() : "unknown");
                    }

                    AnalyticsTracker.trackEvent(new StringBuilder(),
                            tag, "_chooser", map);
                }

                @Override
                public void onThirdOptionChanged(boolean isRealWallpaper) {
                    // Lock only. Passing true makes applyLockWallpaper run applyWallpaper itself.
                    applyLockWallpaper(Wallpaper4kDetailVActivity.this, currentPath, isRealWallpaper, true);

                    HashMap<String, String> map = new HashMap<>();
                    if (isRealWallpaper) {
                        map.put("click_3d", "lock");
                        map.put("clickLock_3d", currentMaterial != null
                                ? currentMaterial.getItem_name() : "unknown");
                    } else {
                        map.put("click", "lock");
                        map.put("clickLock", currentMaterial != null
                                ? currentMaterial.getItem_name() : "unknown");
                    }

                    AnalyticsTracker.trackEvent(new StringBuilder(),
                            tag, "_chooser", map);
                }
            });
        }
        // Shown and logged on every call, including reuse of the existing dialog.
        this.chooser.show();
        HashMap<String, String> map = new HashMap<>();
        map.put("action", "show");

        AnalyticsTracker.trackEvent(new StringBuilder(),
                tag, "_chooser", map);
    }

    /**
     * Builds a lock-screen LiveStatus with type 0, effect none, and the given path and 3D flag. It
     * stores it through the repository, enables the live lock flag, then calls applyWallpaper,
     * which does nothing when passed false.
     */
    public static void applyLockWallpaper(Wallpaper4kDetailVActivity activity,
                                          String path,
                                          boolean is3D,
                                          boolean onlyLockScreen) {
        LiveStatus lockScreenOptions = LiveStatus.createLockStatus();
        lockScreenOptions.type = 0;
        lockScreenOptions.effect = "none";
        lockScreenOptions.path = path;
        lockScreenOptions.is3d = is3D;
        activity.viewModel.wallpaperRepository.applyWallpaperItem(lockScreenOptions);
        activity.viewModel.wallpaperRepository.setLiveLockEnabled(true);

        // 只设锁屏时立即应用，否则由主屏设置流程应用
        activity.applyWallpaper(onlyLockScreen);
    }

    /**
     * Stores a home-screen LiveStatus through applyLiveItem. Without permission it only requests
     * it, and the apply continues in onActivityResult or onResume.
     */
    public static void applyHomeWallpaper(Wallpaper4kDetailVActivity activity,
                                          String path,
                                          boolean is3D) {

        LiveStatus homeScreenOptions = LiveStatus.createHomeStatus();
        homeScreenOptions.type = 0;
        homeScreenOptions.effect = "none";
        homeScreenOptions.path = path;
        homeScreenOptions.is3d = is3D;
        activity.viewModel.wallpaperRepository.applyLiveItem(homeScreenOptions);
        if (!PermissionUtil.hasPermission()) {
            // 没权限 申请权限
            PermissionUtil.requestPermission(activity);
        } else {
            activity.applyWallpaper(true);
        }
    }

    /**
     * Static bridge to openMain.
     */
    public static void launchMain(Wallpaper4kDetailVActivity activity) {
        activity.openMain();
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void onDownloadProgress(String url, int percent) {
        // The downloader is a shared instance, and this activity is only removed from its
        // listeners in finishDirectly or onDestroy. Callbacks can still arrive once destroyed.
        if (!isDestroyed()) {
            // Progress for any other URL is ignored. Example: percent 42 sets the bar to 42 and
            // the text to "42%".
            if (currentMaterial != null && currentMaterial.getMaterialUrl().equals(url)) {
                binding.bottomBar.progressBar.setVisibility(View.VISIBLE);
                binding.bottomBar.actionText.setBackground(null);
                binding.bottomBar.progressBar.setProgress(percent);
                binding.bottomBar.actionText.setText(String.format("%d%%", percent));
            }
        }
    }

    @Override
    public void onDownloadComplete(String url) {
        if (!isDestroyed()) {
            if (currentMaterial != null && currentMaterial.getMaterialUrl().equals(url)) {
                // After the refresh the button turns to apply, since the file is now cached. The
                // page itself is rebound only while resumed is set.
                refreshCurrentMaterial();
                // 刷新当前页的布局
                if (resumed) {
                    int pos = binding.viewPager.getCurrentItem();
                    adapter.notifyItemChanged(pos);
                }
            }
        }
    }

    @Override
    public void onDownloadFailed(String url) {
        if (!isDestroyed()) {
            if (currentMaterial != null && currentMaterial.getMaterialUrl().equals(url)) {
                // The toast comes first, then the refresh hides the progress bar and restores the
                // download button.
                SafeToast.makeTextRes(this, R.string.w_4k_material_download_failed, Toast.LENGTH_SHORT).show();
                refreshCurrentMaterial();
            }
        }
    }

    /**
     * The flag is flipped before refreshCurrentMaterial runs. If it were flipped after, the
     * refresh would still see hidden and return early, leaving the action layout gone.
     */
    public void toggleChrome(int position, WallpaperInfo wallpaperInfo) {
        chromeHidden = !chromeHidden;
        if (chromeHidden) {
            binding.bottomBar.actionLayout.setVisibility(View.GONE);
            binding.topBar.toolbarLayout.setVisibility(View.GONE);
        } else {
            refreshCurrentMaterial();
            binding.topBar.toolbarLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A granted permission applies now. A denial is remembered so onResume can check again,
        // since the user may grant it in settings.
        if (requestCode == PermissionUtil.REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                // 已获取授权
                permissionDenied = false;
                applyWallpaper(true);
            } else {
                permissionDenied = true;
            }
        } else if (requestCode == 115 && resultCode == RESULT_OK) {
            // 启动按钮下载
            binding.bottomBar.actionButton.performClick();
        } else if (pendingAction != PENDING_NONE) {
            // Reached only for results other than the permission code and an OK 115. A code-34
            // result completes the owed action, and any result here clears pendingAction.
            if (requestCode == 34) {
                if (pendingAction == PENDING_APPLY) {
                    openMain();
                } else if (pendingAction == PENDING_DOWNLOAD) {
                    WallpaperDownloadActivity.launch(this, currentMaterial);
                }
            }
            pendingAction = PENDING_NONE;
        }
    }

    @Override
    public String getResumeKey() {
        return "open_4k_detail";
    }

    @Override
    public String getClassName() {
        return "4k_detail";
    }

    @Override
    public String getBackAdKey() {
        return "back_4k_detail";
    }

    /**
     * Needs at least three angles. Landscape passes indexes 1 and 2 as they are. Portrait swaps
     * them and negates index 2, so angles {x, 0.2, -0.5} become dispatchDrag(0.5, 0.2).
     */
    @Override
    public void onAngleChanged(float[] angles) {
        if (this.adapter != null) {
            if (getResources().getConfiguration().orientation
                    == Configuration.ORIENTATION_LANDSCAPE) {
                adapter.dispatchDrag(angles[1], angles[2]);
            } else {
                adapter.dispatchDrag(-angles[2], angles[1]);
            }
        }
    }

    @Override
    public void finishDirectly() {
        // Unregisters before the base finish, so no download callbacks reach an activity that is
        // finishing.
        MaterialDownloader.getInstance().listeners.remove(this);
        super.finishDirectly();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MaterialDownloader.getInstance().listeners.remove(this);
        // Stops the sensor and drops the reference once the activity is destroyed.
        rotationListener.stopListening();
        rotationListener = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skipped while a swipe is in progress. selectPosition binds the current page again after
        // onPause released its holder.
        if (adapter != null && binding.viewPager.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
            refreshCurrentMaterial();
            int pos = binding.viewPager.getCurrentItem();
            adapter.selectPosition(pos);
        }
        // Cleared first so the check runs only once per denial. If permission is still missing, a
        // toast is shown instead of applying.
        if (permissionDenied) {
            permissionDenied = false;
            if (PermissionUtil.hasPermission()) {
                applyWallpaper(true);
            } else {
                SafeToast.makeTextRes(this, R.string.alert_no_permission, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onPause() {
        // Pairs with the selectPosition call in onResume.
        super.onPause();
        if (adapter != null) {
            adapter.releaseHolder();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Sensor updates run only while the activity is visible, from onStart to onStop.
        rotationListener.startListening();
    }

    @Override
    public void onStop() {
        super.onStop();
        rotationListener.stopListening();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Tracked after the base class has handled the back press.
        trackBackAction("sys");
    }

    /**
     * Passing false does nothing. Passing true runs the same two-flag ad ordering as
     * downloadWallpaper with the Themeuse keys, and otherwise ends in openMain.
     */
    public final void applyWallpaper(boolean applyNow) {
        if (applyNow) {
            pendingAction = PENDING_NONE;
            try {
                if (RemoteConfig.getBoolean("as_js", "Themeuse_as")) {
                    if (RemoteConfig.getBoolean("Themeuse_st")) {
                        // 逆顺：先原生广告，后插屏广告
                        pendingAction = PENDING_APPLY;
                        boolean done = NativeAdManager
                                .getInstance()
                                .showAd(this, "4k_detail_apply");
                        // A false result from the native ad clears the owed action and tries the
                        // interstitial with a LaunchMainAction built for this activity.
                        if (!done) {
                            pendingAction = PENDING_NONE;
                            done = InterstitialAdManager
                                    .getInstance()
                                    .showInterstitial(this, new LaunchMainAction(this),
                                            "4k_detail_apply");
                        }
                        if (!done) {
                            openMain();
                        }
                    } else {
                        // 逆顺：先插屏再原生广告，都不可以直接跳转
                        pendingAction = PENDING_NONE;
                        boolean done = InterstitialAdManager
                                .getInstance()
                                .showInterstitial(this, new LaunchMainCallback(this),
                                        "4k_detail_apply");
                        if (!done) {
                            // Set before trying the native ad, so a code-34 result can open the
                            // main screen.
                            pendingAction = PENDING_APPLY;
                            done = NativeAdManager
                                    .getInstance()
                                    .showAd(this, "4k_detail_apply");
                        }
                        if (!done) {
                            // 如果都没有，直接跳转
                            pendingAction = PENDING_NONE;
                            openMain();
                        }
                    }
                } else {
                    openMain();
                }
            } catch (Exception e) {
                // Any exception from the config or ad calls falls back to openMain, so applying
                // always moves on.
                openMain();
            }

        }

    }

    public final void openMain() {
        // Starts Main2Activity with its apply-success intent. This activity is not finished here.
        startActivity(Main2Activity.createApplySuccessIntent(this));
    }

    /**
     * Created in initViews. Lifecycle and sensor callbacks check it for null before use.
     */
    public WallPaper4kDetailVAdapter adapter;
    public WallPaper4kListViewModel viewModel;
    /**
     * The group that is currently bound. bindWallpaperList compares it by equals to avoid
     * observing the same source again.
     */
    public MaterialGroup<? extends WallpaperInfo> wallpaperListSource;
    // 当前壁纸
    public WallpaperInfo currentMaterial;
    /**
     * Set when the permission request returns without OK, and consumed in the next onResume.
     */
    public boolean permissionDenied;
    // 只下载，不应用
    public boolean downloadMode;
    /**
     * Time in milliseconds of the last accepted favorite click.
     */
    public long lastFavoriteClick;
    /**
     * True while the toolbar and action layout are hidden by a page tap.
     */
    public boolean chromeHidden;
    // 广告关闭后待执行的操作（下载或应用壁纸）
    public int pendingAction;
    /**
     * Created in initData and set to null in onDestroy.
     */
    public SensorRotationListener rotationListener;
    // 选项卡
    public WallpaperSettingChooser.ChooserDialog chooser;
    /**
     * The file path the chooser options apply, set on each showChooser call.
     */
    public String currentPath;

    /**
     * Values for pendingAction. NONE means nothing is owed, DOWNLOAD opens the download screen,
     * and APPLY opens the main screen on a code-34 result.
     */
    private static final int PENDING_NONE     = 0;
    private static final int PENDING_DOWNLOAD = 1;
    private static final int PENDING_APPLY    = 2;
}
