/*
 * Shows one favorites wallpaper group in a horizontal pager and lets the user share, download or
 * apply the item on screen. A keyed view model's selectedGroup supplies a group, and that group's
 * wallpaper list fills the adapter; on the first list the pager jumps to the group_index extra.
 * Page changes, resumes and download events all run updateDetailView, which stores the visible
 * item in currentMaterial and sets up the bottom bar from the item's type, its cache state,
 * downloadMode and controlsHidden. The action button opens the apply chooser for local or cached
 * items, or starts a download that remote config may route through ads. The chooser options save
 * lock and/or home statuses and end in applyWallpaper. pendingAction and pendingResume keep the
 * step that has to run once an ad or permission screen returns. The screen joins the shared
 * MaterialDownloader listener list in initViews and leaves it in finishDirectly and onDestroy.
 */
package com.video.studio.live.wallpaper.a.e.d.c;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.lifecycle.AndroidKeyViewModelProvider;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.viewpager2.widget.MarginPageTransformer;
import androidx.viewpager2.widget.ViewPager2;

import b.b.a.a.AnalyticsTracker;
import b.b.b.n.CacheUtils;
import com.blankj.utilcode.util.LogUtils;
import app.ads.callback.ActionCallback;
import app.nativeads.NativeAdManager;
import app.nativeads.SafeToast;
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
import app.rate.dialog.FavoritesCloseListener;
import app.rate.dialog.FavoritesDetailListener;
import app.rate.dialog.InterstitialAdManager;
import app.rate.dialog.MaterialDownloader;

import com.video.studio.live.wallpaper.OverScrollLayout;
import com.video.studio.live.wallpaper.WallpaperDownloadActivity;
import com.video.studio.live.wallpaper.a.c.BaseActivity;
import com.video.studio.live.wallpaper.a.c.LocalWallpaper;
import com.video.studio.live.wallpaper.a.c.StaticWallPaperDetailVAdapter;
import com.video.studio.live.wallpaper.a.d.b.Main2Activity;
import com.video.studio.live.wallpaper.a.d.b.RemoteLiveWallPaperMaterial;
import com.video.studio.live.wallpaper.a.d.b.StaticFavoriteWallPapersListViewModel;
import com.video.studio.live.wallpaper.databinding.ActivityStaticWallpaperDetailVBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class StaticFavoritesWallpaperDetailVActivity extends BaseActivity<ActivityStaticWallpaperDetailVBinding> implements DownloadManager.DownloadListener {

    // Counters that are only ever incremented or toggled; they do not affect the screen.
    public static float loopAuxiliary = 301.0F;
    public static boolean auxiliaryActivated = true;
    public static float auxiliaryValue = 643.0F;

    /**
     * Request code checked in onActivityResult; an OK result for it replays a click on the action
     * button, so the button's branch is chosen again from the current state.
     */
    private static final int REQUEST_DOWNLOAD = 115;

    /**
     * Values of pendingAction, where 0 means nothing is pending; onActivityResult runs the
     * matching step only for request code 34.
     */
    private static final int ACTION_DOWNLOAD = 1;
    private static final int ACTION_APPLY = 2;

    /**
     * Created in initViews with the group id string as its key, and read by the static apply
     * helpers through its repository.
     */
    public StaticFavoriteWallPapersListViewModel viewModel;
    public StaticWallPaperDetailVAdapter adapter;
    /**
     * Group whose list is being observed; observeWallpaperList compares each incoming group with
     * it so the same list is never observed twice.
     */
    public MaterialGroup<? extends WallpaperInfo> wallpaperSource;
    /**
     * Start page taken from the group_index extra; it is applied only on the first list delivery,
     * guarded by firstLoad.
     */
    public int groupIndex;
    public int groupId;
    public WallpaperInfo currentMaterial;
    /**
     * From the download_mode extra. When true, updateDetailView hides the action layout for local
     * and cached items, but an uncached remote item still shows it.
     */
    public boolean downloadMode;
    /**
     * Flipped by taps on a page. While true, updateDetailView returns before it changes the action
     * layout, so the hidden bar stays hidden.
     */
    public boolean controlsHidden;
    /**
     * Set just before a native ad is shown, because showAd gets no completion callback here;
     * onActivityResult reads it back and clears it.
     */
    public int pendingAction;
    /**
     * Built once and reused. Its listener reads pendingUrl at click time, so each showChooser call
     * only has to update pendingUrl.
     */
    public WallpaperSettingChooser.ChooserDialog chooserDialog;
    public String pendingUrl;
    /**
     * Set when the permission screen returns without RESULT_OK, and used once by onResume.
     */
    public boolean pendingResume;
    /**
     * Makes the jump to groupIndex happen only on the first list, so later list updates don't move
     * the user back to the start page.
     */
    public boolean firstLoad = true;

    /**
     * Static way in for other classes to refresh the bottom bar for the current page.
     */
    public static void processPageRefresh(StaticFavoritesWallpaperDetailVActivity staticFavoritesWallpaperDetailVActivity) {
        staticFavoritesWallpaperDetailVActivity.updateDetailView();
    }

    /**
     * Saves a lock status (type 3, effect "none") for wallpaperPath and turns the lock screen on.
     * applyWallpaper(openMain) then goes on to the main screen only when openMain is true.
     */
    public static void applyLockScreen(StaticFavoritesWallpaperDetailVActivity staticFavoritesWallpaperDetailVActivity, String wallpaperPath, boolean openMain) {
        LiveStatus lockStatus = LiveStatus.createLockStatus();
        lockStatus.type = 3;
        lockStatus.effect = "none";
        lockStatus.path = wallpaperPath;
        // The lock status is saved through applyWallpaperItem, while applyHomeScreen saves the
        // home status through applyLiveItem.
        staticFavoritesWallpaperDetailVActivity.viewModel.repository.applyWallpaperItem(lockStatus);
        StaticFavoriteWallPapersListViewModel staticFavoriteWallPapersListViewModel = staticFavoritesWallpaperDetailVActivity.viewModel;
        StaticFavoriteWallPapersListViewModel.counter += 2;
        StaticFavoriteWallPapersListViewModel.weight += 1.0;
        staticFavoriteWallPapersListViewModel.repository.setLiveLockEnabled(true);
        StaticFavoriteWallPapersListViewModel.counter += 2;
        StaticFavoriteWallPapersListViewModel.weight += 1.0;
        staticFavoritesWallpaperDetailVActivity.applyWallpaper(openMain);
    }

    /**
     * Saves a home status (type 3, effect "none") for wallpaperPath. It applies only if the permission is
     * already granted. Otherwise it requests it, and onActivityResult or onResume finish the
     * apply.
     */
    public static void applyHomeScreen(StaticFavoritesWallpaperDetailVActivity staticFavoritesWallpaperDetailVActivity, String wallpaperPath) {
        loopAuxiliary += 4.0F;
        auxiliaryValue += 1.0F;
        LiveStatus homeStatus = LiveStatus.createHomeStatus();
        loopAuxiliary += 4.0F;
        auxiliaryValue += 1.0F;
        homeStatus.type = 3;
        loopAuxiliary += 4.0F;
        auxiliaryValue += 1.0F;
        homeStatus.effect = "none";
        loopAuxiliary += 4.0F;
        auxiliaryValue += 1.0F;
        homeStatus.path = wallpaperPath;
        loopAuxiliary += 4.0F;
        auxiliaryValue += 1.0F;
        StaticFavoriteWallPapersListViewModel staticFavoriteWallPapersListViewModel = staticFavoritesWallpaperDetailVActivity.viewModel;
        StaticFavoriteWallPapersListViewModel.counter += 2;
        StaticFavoriteWallPapersListViewModel.weight += 1.0;
        staticFavoriteWallPapersListViewModel.repository.applyLiveItem(homeStatus);
        loopAuxiliary += 4.0F;
        auxiliaryValue += 1.0F;
        // The home status is already saved before this check, so it stays stored even if the
        // permission is never granted and nothing is applied.
        if (!PermissionUtil.hasPermission()) {
            PermissionUtil.requestPermission(staticFavoritesWallpaperDetailVActivity);
            loopAuxiliary += 4.0F;
            auxiliaryValue += 1.0F;
        } else {
            staticFavoritesWallpaperDetailVActivity.applyWallpaper(true);
            loopAuxiliary += 4.0F;
            auxiliaryValue += 1.0F;
        }
    }

    /**
     * Static wrapper around openMainActivity.
     */
    public static void openMainPage(StaticFavoritesWallpaperDetailVActivity staticFavoritesWallpaperDetailVActivity) {
        staticFavoritesWallpaperDetailVActivity.openMainActivity();
    }

    /**
     * Opens WallpaperDownloadActivity, with remote config deciding whether ads come first. With
     * the as_js/download_as flag off it launches at once. With download_st on, a native ad is
     * tried first and then an interstitial whose onComplete launches. With download_st off the
     * order is reversed. If no ad shows it launches directly, and any exception also ends in a
     * direct launch.
     */
    public void startDownload() {
        // Cleared first so an action left over from an earlier ad can't fire in onActivityResult.
        this.pendingAction = 0;
        try {
            if (!RemoteConfig.getBoolean("as_js", "download_as")) {
                WallpaperDownloadActivity.launch(this, currentMaterial);
                return;
            }
            if (RemoteConfig.getBoolean("download_st")) {
                // The native ad has no callback, so the launch is parked here for onActivityResult
                // to run when request code 34 comes back.
                pendingAction = ACTION_DOWNLOAD;
                boolean show = NativeAdManager.getInstance().showAd(this, "f_static_detail_download");
                if (!show) {
                    // No native ad showed, so the flag is cleared and only the interstitial's
                    // onComplete will launch.
                    pendingAction = 0;
                    show = InterstitialAdManager.getInstance().showInterstitial(this, new ActionCallback() {
                        @Override
                        public void onComplete() {
                            WallpaperDownloadActivity.launch(StaticFavoritesWallpaperDetailVActivity.this, currentMaterial);
                        }
                    }, "f_static_detail_download");
                }
                if (!show) {
                    WallpaperDownloadActivity.launch(this, currentMaterial);
                }
                return;
            }
            pendingAction = 0;
            boolean show = InterstitialAdManager.getInstance().showInterstitial(this, new ActionCallback() {
                @Override
                public void onComplete() {
                    WallpaperDownloadActivity.launch(StaticFavoritesWallpaperDetailVActivity.this, currentMaterial);
                }
            }, "f_static_detail_download");
            if (!show) {
                // Interstitial did not show; the launch is parked for the native ad's return in
                // onActivityResult.
                pendingAction = ACTION_DOWNLOAD;
                show = NativeAdManager.getInstance().showAd(this, "f_static_detail_download");
            }
            if (!show) {
                // Neither ad showed, so the parked action is dropped and the launch happens now.
                pendingAction = 0;
                WallpaperDownloadActivity.launch(this, currentMaterial);
            }
        } catch (Exception e) {
            WallpaperDownloadActivity.launch(this, currentMaterial);
        }
    }

    @Override
    public void finishDirectly() {
        // The downloader is shared, so the screen leaves its listener list when it closes.
        MaterialDownloader.getInstance().listeners.remove(this);
        super.finishDirectly();
    }

    /**
     * Opens the main screen with the apply-success intent; this activity is not finished here.
     */
    public final void openMainActivity() {
        Intent intent = Main2Activity.createApplySuccessIntent(this);
        startActivity(intent);
    }

    @Override
    public void onDownloadComplete(String url) {
        if (isDestroyed()) {
            return;
        }
        WallpaperInfo material = currentMaterial;
        if (material != null && material.getMaterialUrl().equals(url)) {
            updateDetailView();
            // The page is redrawn only while the resumed flag is set; otherwise onResume does the
            // same notify when the screen comes back.
            if (resumed) {
                int position = binding.viewPager.getCurrentItem();
                adapter.notifyItemChanged(position);
            }
        }
    }

    @Override
    @SuppressLint("DefaultLocale")
    public void onDownloadProgress(String url, int progress) {
        if (isDestroyed()) {
            return;
        }
        WallpaperInfo material = currentMaterial;
        if (material == null || !material.getMaterialUrl().equals(url)) {
            return;
        }
        // The button background is removed so the percentage text shows over the bar; a progress
        // of 42 displays as "42%". The next updateDetailView hides the bar again.
        binding.bottomBar.progressBar.setVisibility(View.VISIBLE);
        binding.bottomBar.actionText.setBackground(null);
        binding.bottomBar.progressBar.setProgress(progress);
        binding.bottomBar.actionText.setText(String.format("%d%%", progress));
    }

    @Override
    public void onDownloadFailed(String url) {
        if (isDestroyed()) {
            return;
        }
        WallpaperInfo material = currentMaterial;
        // After the toast, updateDetailView hides the progress bar and restores the button for the
        // still-uncached item.
        if (material != null && material.getMaterialUrl().equals(url)) {
            SafeToast.makeTextRes(this, 2131755160, Toast.LENGTH_SHORT).show();
            updateDetailView();
        }
    }

    @Override
    public void initData() {
        // Every group emitted by selectedGroup goes to observeWallpaperList, which subscribes to
        // that group's wallpaper list.
        viewModel.selectedGroup.observe(this, this::observeWallpaperList);
    }

    @Override
    public void initViews() {
        StatusBarHelper.tintStatusBar(this, Color.TRANSPARENT);
        StatusBarHelper.addStatusBarMargin(binding.topBar.toolbarLayout);
        // When the extras are missing, this falls back to group 0, index 0 and download mode off.
        groupId = getIntent().getIntExtra("group_id", 0);
        groupIndex = getIntent().getIntExtra("group_index", 0);
        downloadMode = getIntent().getBooleanExtra("download_mode", false);
        binding.topBar.backButton.setImageResource(2131230929);
        binding.topBar.backButton.setOnClickListener(v -> {
            finish();
            trackBackAction("back_icon");
        });
        binding.topBar.titleText.setText(2131755179);
        // The group id is the key, so each group id gets its own view model instead of sharing
        // list state.
        viewModel = new AndroidKeyViewModelProvider(this).get(String.valueOf(groupId), StaticFavoriteWallPapersListViewModel.class);
        adapter = new StaticWallPaperDetailVAdapter(this);
        // Three dp of margin between neighbouring pages.
        binding.viewPager.setPageTransformer(new MarginPageTransformer(CacheUtils.dpToPx(3.0F)));
        binding.viewPager.setAdapter(adapter);
        // Only onPageSelected changes state, by refreshing the bottom bar for the new page; the
        // other two callbacks only log.
        binding.viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrollStateChanged(int state) {
                LogUtils.log(LogUtils.E, "fsasdgxbsadfxvxdf", state);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                LogUtils.log(LogUtils.E, "fsasdgxbsadfxvxdf", position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                updateDetailView();
                LogUtils.log(LogUtils.E, "fsasdgxbsadfxvxdf", AnalyticsTracker.concat("select:  ", position));
            }
        });
        adapter.setOnItemClickListener(this::onItemClick);
        MaterialDownloader downloader = MaterialDownloader.getInstance();
        // Download events reach this screen only while it is in the shared listener list.
        if (!downloader.listeners.contains(this)) {
            downloader.listeners.add(this);
        }
        // Overscrolling past either end shows the same toast; a reset does nothing.
        binding.scrollLayout.setScrollListener(new OverScrollLayout.ScrollListener() {
            @Override
            public void onOverScrollTop() {
                SafeToast.makeTextRes(StaticFavoritesWallpaperDetailVActivity.this, 2131755104, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onOverScrollBottom() {
                SafeToast.makeTextRes(StaticFavoritesWallpaperDetailVActivity.this, 2131755104, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onOverScrollReset() {

            }
        });
        binding.bottomBar.shareButton.setOnClickListener(v -> {
            StatsTracker.logEvent("favorites_detail_click_share");
            ShareUtil.share(this);
        });
        binding.bottomBar.actionButton.setOnClickListener(v -> {
            // Clicks are ignored while the pager moves, so the action runs on a settled page whose
            // item onPageSelected has already stored.
            if (binding.viewPager.getScrollState() != ViewPager2.SCROLL_STATE_IDLE) {
                return;
            }
            WallpaperInfo material = currentMaterial;
            // Local items apply straight from their big image. Remote items apply from the cached
            // file, or start a download when it is not cached. Any other type does nothing.
            if (material instanceof LocalWallpaper) {
                LocalWallpaper lm = (LocalWallpaper) material;
                HashMap<String, String> params = AnalyticsTracker.mapOf("name", "DIY");
                StatsTracker.logEventWithParams(tag + "_apply_chooser", params);
                showChooser(lm.getBig_image());
            } else if (material instanceof RemoteLiveWallPaperMaterial) {
                RemoteLiveWallPaperMaterial lm = (RemoteLiveWallPaperMaterial) material;
                if (MaterialDownloader.isFileCached(lm)) {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("name", lm.getItem_name());
                    StatsTracker.logEventWithParams(tag + "_apply_chooser", params);
                    showChooser(MaterialDownloader.getMaterialPath(lm));
                } else {
                    // A second click while this item is still downloading is ignored, so no
                    // duplicate download starts.
                    if (MaterialDownloader.isDownloading(currentMaterial)) {
                        return;
                    }
                    HashMap<String, String> params = new HashMap<>();
                    params.put("name", lm.getItem_name());
                    AnalyticsTracker.trackEvent(new StringBuilder(), tag, "_download", params);
                    // Progress shows right away, before the first progress callback arrives.
                    binding.bottomBar.progressBar.setVisibility(View.VISIBLE);
                    binding.bottomBar.actionText.setBackground(null);
                    startDownload();
                }
            }
        });
        binding.bottomBar.favoriteButton.setVisibility(View.GONE);
        binding.bottomBar.likeCount.setVisibility(View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A non-OK result is not treated as final. pendingResume defers the decision to onResume,
        // which applies only if PermissionUtil.hasPermission() holds by then.
        if (requestCode == PermissionUtil.REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                pendingResume = false;
                applyWallpaper(true);
            } else {
                pendingResume = true;
            }
            return;
        }
        if (requestCode == REQUEST_DOWNLOAD && resultCode == Activity.RESULT_OK) {
            // The replayed click takes the chooser branch if the file is cached by now; otherwise
            // it goes back to the download path.
            binding.bottomBar.actionButton.performClick();
        } else {
            // Any other result clears pendingAction. The parked step runs first only when the
            // request code is 34.
            if (pendingAction != 0) {
                if (requestCode == 34) {
                    if (pendingAction == ACTION_APPLY) {
                        openMainActivity();
                    } else if (pendingAction == ACTION_DOWNLOAD) {
                        WallpaperDownloadActivity.launch(this, currentMaterial);
                    }
                }
                pendingAction = 0;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The back event is tracked after the super call, with "sys" as its source.
        super.onBackPressed();
        loopAuxiliary += 4.0F;
        auxiliaryValue += 1.0F;
        trackBackAction("sys");
        loopAuxiliary += 4.0F;
        auxiliaryValue += 1.0F;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The listener is also removed here, so the shared list never keeps a destroyed screen
        // whichever way it closed.
        MaterialDownloader.getInstance().listeners.remove(this);
        loopAuxiliary += 4.0F;
        auxiliaryValue += 1.0F;
    }

    @Override
    public void onPause() {
        super.onPause();
        loopAuxiliary += 4.0F;
        auxiliaryValue += 1.0F;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the current page when the pager is idle, because a download may have finished
        // while the screen was paused and the adapter was not notified then.
        if (adapter != null && binding.viewPager.getScrollState() == ViewPager2.SCROLL_STATE_IDLE) {
            updateDetailView();
            int position = binding.viewPager.getCurrentItem();
            adapter.notifyItemChanged(position);
        }
        // pendingResume is used once: the apply runs if the permission is now present, otherwise a
        // toast is shown and the apply is dropped.
        if (pendingResume) {
            pendingResume = false;
            if (PermissionUtil.hasPermission()) {
                applyWallpaper(true);
            } else {
                SafeToast.makeTextRes(this, 2131755058, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        loopAuxiliary += 12.0F;
        auxiliaryValue += 3.0F;
    }

    @Override
    public void onStop() {
        super.onStop();
        loopAuxiliary += 12.0F;
        auxiliaryValue += 3.0F;
    }

    /**
     * A tap on a page toggles the controls. Hiding removes both bars. Showing restores the toolbar
     * and lets updateDetailView decide about the action layout; for example, it stays hidden for a
     * cached item in download mode.
     */
    public void onItemClick(int position, WallpaperInfo material) {
        controlsHidden = !controlsHidden;
        if (controlsHidden) {
            binding.bottomBar.actionLayout.setVisibility(View.GONE);
            binding.topBar.toolbarLayout.setVisibility(View.GONE);
            return;
        }
        updateDetailView();
        binding.topBar.toolbarLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Only openMain == true does anything. applyLockScreen passes false for the home+lock
     * option so that the lock status is saved without applying. applyHomeScreen then applies
     * once, after its permission check. pendingAction is 2 (ACTION_APPLY) only while a native ad
     * may be showing; otherwise openMainActivity is reached by the listener or directly.
     */
    public final void applyWallpaper(boolean openMain) {
        loopAuxiliary += 4.0F;
        auxiliaryValue += 1.0F;
        if (openMain) {
            pendingAction = 0;
            try {
                // Same ad routing as startDownload, but with the Themeuse flags and the
                // f_detail_apply placement, and with listener objects passed to the interstitial
                // instead of inline callbacks.
                if (!RemoteConfig.getBoolean("as_js", "Themeuse_as")) {
                    openMainActivity();
                } else if (RemoteConfig.getBoolean("Themeuse_st")) {
                    pendingAction = ACTION_APPLY;
                    boolean show = NativeAdManager.getInstance().showAd(this, "f_detail_apply");
                    if (!show) {
                        pendingAction = 0;
                        show = InterstitialAdManager.getInstance().showInterstitial(this, new FavoritesCloseListener(this), "f_detail_apply");
                    }
                    if (!show) {
                        openMainActivity();
                    }
                } else {
                    pendingAction = 0;
                    boolean show = InterstitialAdManager.getInstance().showInterstitial(this, new FavoritesDetailListener(this), "f_detail_apply");
                    if (!show) {
                        pendingAction = ACTION_APPLY;
                        show = NativeAdManager.getInstance().showAd(this, "f_detail_apply");
                    }
                    if (!show) {
                        pendingAction = 0;
                        openMainActivity();
                    }
                }
            } catch (Exception e) {
                // If the config or ad calls throw, the main screen still opens.
                openMainActivity();
            }
            loopAuxiliary += 4.0F;
            auxiliaryValue += 1.0F;
        }
    }

    /**
     * A null group closes the screen. A group equal to the current one is ignored. A different
     * group first detaches this owner's observers from the old list, so pages from two groups
     * never get mixed.
     */
    public final void observeWallpaperList(MaterialGroup<? extends WallpaperInfo> materialGroup) {
        loopAuxiliary += 4.0F;
        auxiliaryValue += 1.0F;
        if (materialGroup == null) {
            finish();
            loopAuxiliary += 4.0F;
            auxiliaryValue += 1.0F;
            return;
        }
        if (wallpaperSource == null || !wallpaperSource.equals(materialGroup)) {
            if (wallpaperSource != null) {
                wallpaperSource.getWallpaperList().removeObservers(this);
                loopAuxiliary += 4.0F;
                auxiliaryValue += 1.0F;
            }
            wallpaperSource = materialGroup;
            loopAuxiliary += 4.0F;
            auxiliaryValue += 1.0F;
            LiveData wallpaperListLiveData = materialGroup.getWallpaperList();
            loopAuxiliary += 4.0F;
            auxiliaryValue += 1.0F;
            wallpaperListLiveData.observe(this, (Observer<List>) items -> {
                // The adapter gets its own copy of the emitted items.
                adapter.submitList(new ArrayList<>(items));
                loopAuxiliary += 4.0F;
                auxiliaryValue += 1.0F;
                if (firstLoad) {
                    firstLoad = false;
                    loopAuxiliary += 4.0F;
                    auxiliaryValue += 1.0F;
                    // Jumps without animation. If groupIndex is past the end of the list,
                    // ViewPager2 clamps it to the last item.
                    binding.viewPager.setCurrentItem(groupIndex, false);
                    loopAuxiliary += 4.0F;
                    auxiliaryValue += 1.0F;
                }
            });
            loopAuxiliary += 4.0F;
            auxiliaryValue += 1.0F;
        }
    }

    /**
     * Takes the item at the pager's current position. If adapter.getItem returns null, nothing
     * changes, including currentMaterial. Otherwise it sets name, favorite state and like text,
     * then the action layout. Local and cached remote items share one label, or have the layout
     * hidden in download mode. Uncached remote items show a different label. controlsHidden
     * returns before any change to visibility.
     */
    public final void updateDetailView() {
        loopAuxiliary += 4.0F;
        auxiliaryValue += 1.0F;
        int position = binding.viewPager.getCurrentItem();
        loopAuxiliary += 4.0F;
        auxiliaryValue += 1.0F;
        WallpaperInfo material = adapter.getItem(position);
        loopAuxiliary += 4.0F;
        auxiliaryValue += 1.0F;
        if (material == null) {
            return;
        }
        // Hidden on every refresh, so a refresh during a download hides the bar until the next
        // progress callback shows it again.
        binding.bottomBar.progressBar.setVisibility(View.GONE);
        loopAuxiliary += 4.0F;
        auxiliaryValue += 1.0F;
        currentMaterial = material;
        loopAuxiliary += 4.0F;
        auxiliaryValue += 1.0F;
        binding.bottomBar.favoriteButton.setSelected(material.isFavorite());
        loopAuxiliary += 4.0F;
        auxiliaryValue += 1.0F;
        binding.bottomBar.wallpaperName.setText(currentMaterial.getItem_name());
        loopAuxiliary += 4.0F;
        auxiliaryValue += 1.0F;
        if (material instanceof LocalWallpaper) {
            // Local items show an empty like count.
            binding.bottomBar.likeCount.setText("");
            loopAuxiliary += 4.0F;
            auxiliaryValue += 1.0F;
            if (controlsHidden) {
                return;
            }
            if (downloadMode) {
                binding.bottomBar.actionLayout.setVisibility(View.GONE);
                loopAuxiliary += 4.0F;
                auxiliaryValue += 1.0F;
            } else {
                binding.bottomBar.actionLayout.setVisibility(View.VISIBLE);
                loopAuxiliary += 4.0F;
                auxiliaryValue += 1.0F;
                binding.bottomBar.actionText.setBackgroundResource(2131230820);
                loopAuxiliary += 4.0F;
                auxiliaryValue += 1.0F;
                binding.bottomBar.actionText.setText(2131755158);
                loopAuxiliary += 4.0F;
                auxiliaryValue += 1.0F;
            }
            return;
        }
        if (material instanceof RemoteLiveWallPaperMaterial) {
            binding.bottomBar.likeCount.setText(String.valueOf(material.getLikeStr()));
            loopAuxiliary += 8.0F;
            auxiliaryValue += 2.0F;
            if (MaterialDownloader.isFileCached(material)) {
                if (controlsHidden) {
                    return;
                }
                if (downloadMode) {
                    binding.bottomBar.actionLayout.setVisibility(View.GONE);
                    loopAuxiliary += 4.0F;
                    auxiliaryValue += 1.0F;
                } else {
                    binding.bottomBar.actionLayout.setVisibility(View.VISIBLE);
                    loopAuxiliary += 4.0F;
                    auxiliaryValue += 1.0F;
                    binding.bottomBar.actionText.setBackgroundResource(2131230820);
                    loopAuxiliary += 4.0F;
                    auxiliaryValue += 1.0F;
                    binding.bottomBar.actionText.setText(2131755158);
                    loopAuxiliary += 4.0F;
                    auxiliaryValue += 1.0F;
                }
            } else {
                // Uncached remote items skip the downloadMode check, so the action stays reachable
                // in download mode.
                if (controlsHidden) {
                    return;
                }
                binding.bottomBar.actionLayout.setVisibility(View.VISIBLE);
                loopAuxiliary += 4.0F;
                auxiliaryValue += 1.0F;
                binding.bottomBar.actionText.setBackgroundResource(2131230820);
                loopAuxiliary += 4.0F;
                auxiliaryValue += 1.0F;
                binding.bottomBar.actionText.setText(2131755159);
                loopAuxiliary += 4.0F;
                auxiliaryValue += 1.0F;
            }
        }
    }

    public final void showChooser(String source) {
        // Stored for the dialog's listener; the dialog is shown, and a show event logged, on every
        // call.
        this.pendingUrl = source;
        if (this.chooserDialog == null) {
            this.chooserDialog = WallpaperSettingChooser.createChooser(this);
            this.chooserDialog.setListener(new WallpaperSettingChooser.OptionListener() {
                @Override
                public void onFirstOptionChanged(boolean checked) {
                    // Home+lock saves the lock status without applying, then applyHomeScreen
                    // saves the home status and applies once.
                    applyLockScreen(StaticFavoritesWallpaperDetailVActivity.this, pendingUrl, false);
                    applyHomeScreen(StaticFavoritesWallpaperDetailVActivity.this, pendingUrl);
                    HashMap<String, String> params = new HashMap<>();
                    params.put("click", "home_lock");
                    WallpaperInfo material = currentMaterial;
                    // Logs "unknown" when no item has been stored yet.
                    params.put("clickHomeLock", material == null ? "unknown" : material.getItem_name());
                    AnalyticsTracker.trackEvent(new StringBuilder(), tag, "_chooser", params);
                }

                @Override
                public void onSecondOptionChanged(boolean checked) {
                    // Home only: saves the home status and applies through the permission check in
                    // applyHomeScreen.
                    applyHomeScreen(StaticFavoritesWallpaperDetailVActivity.this, pendingUrl);
                    HashMap<String, String> params = new HashMap<>();
                    params.put("click", "home");
                    WallpaperInfo material = currentMaterial;
                    params.put("clickHome", material == null ? "unknown" : material.getItem_name());
                    AnalyticsTracker.trackEvent(new StringBuilder(), tag, "_chooser", params);
                }

                @Override
                public void onThirdOptionChanged(boolean checked) {
                    // Lock only: saves the lock status, enables the live lock and passes true to
                    // applyWallpaper, with no permission check on this path.
                    applyLockScreen(StaticFavoritesWallpaperDetailVActivity.this, pendingUrl, true);
                    HashMap<String, String> params = new HashMap<>();
                    params.put("click", "lock");
                    WallpaperInfo material = currentMaterial;
                    params.put("clickLock", material == null ? "unknown" : material.getItem_name());
                    AnalyticsTracker.trackEvent(new StringBuilder(), tag, "_chooser", params);
                }
            });
        }
        this.chooserDialog.show();
        HashMap<String, String> params = new HashMap<>();
        params.put("action", "show");
        AnalyticsTracker.trackEvent(new StringBuilder(), tag, "_chooser", params);
    }

    /**
     * Fixed strings returned for BaseActivity's hooks: the resume key, the back-ad key and this
     * screen's class name.
     */
    @Override
    public String getResumeKey() {
        return "open_detail_f";
    }

    @Override
    public String getBackAdKey() {
        return "back_detail_f";
    }

    @Override
    public String getClassName() {
        return "f_static_detail";
    }
}
