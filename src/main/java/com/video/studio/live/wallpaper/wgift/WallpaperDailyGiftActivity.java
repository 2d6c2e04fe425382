/*
 * Shows the gift placed in the static dailyGift field and drives it from download to applied
 * wallpaper. initViews copies the gift, hides the favourite, like and playlist controls, registers
 * for MaterialDownloader callbacks and wires the action button: before the material is cached a
 * click goes through downloadWithAd to the download screen, afterwards it opens the chooser, and
 * applyTarget and applyHomeTarget store the chosen target before applyWallpaper runs the ad step.
 * pendingAction carries the chosen step across a native ad so onActivityResult can finish it,
 * download callbacks are matched to the gift by material URL, and sensor angles move the preview
 * while the material is cached.
 */
package com.video.studio.live.wallpaper.wgift;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;

import app.gift.daily.DownloadCallback;
import app.gift.daily.DownloadRetryCallback;
import app.gift.daily.GiftClickListener;
import app.gift.daily.GiftRefreshCallback;
import app.gift.daily.GiftRefreshRetryCallback;
import app.livewallpaper.store.SensorRotationListener;
import app.livewallpaper.store.SettingsManager;
import app.livewallpaper.store.WallpaperSettingChooser;
import app.nativeads.NativeAdManager;
import app.nativeads.SafeToast;
import app.rate.dialog.InterstitialAdManager;
import app.rate.dialog.MaterialDownloader;
import app.wallpaper.core.WallpaperInfo;
import app.wallpaper.live.DownloadManager;
import app.wallpaper.live.LiveStatus;
import app.wallpaper.live.PermissionUtil;
import app.wallpaper.live.RemoteConfig;
import app.wallpaper.live.ShareUtil;
import app.wallpaper.live.StatsTracker;
import app.wallpaper.live.StatusBarHelper;

import com.bumptech.glide.Glide;
import com.video.studio.live.wallpaper.R;
import com.video.studio.live.wallpaper.WallpaperDownloadActivity;
import com.video.studio.live.wallpaper.a.c.BaseActivity;
import com.video.studio.live.wallpaper.a.d.b.Main2Activity;
import com.video.studio.live.wallpaper.databinding.ActivityWallpaperDailyGiftBinding;

import java.util.HashMap;

/**
 * One claimed daily gift: its picture, a preview once the material is downloaded, and the download
 * and apply (home, lock, both through the chooser dialog) actions of the detail screens.
 */
public class WallpaperDailyGiftActivity extends BaseActivity<ActivityWallpaperDailyGiftBinding>
        implements DownloadManager.DownloadListener, SensorRotationListener.RotationCallback {

    // 礼物弹窗和礼物页在启动本页前放入的礼物
    public static WallpaperInfo dailyGift;

    /**
     * Copied from dailyGift in initViews; every later step reads this field, so a change to
     * dailyGift after that has no effect here.
     */
    public WallpaperInfo item;
    /**
     * Obtained in initViews and written by applyTarget and applyHomeTarget when a target is
     * stored.
     */
    public SettingsManager settings;
    public SensorRotationListener rotationListener;
    /**
     * Built on the first showChooser call and reused afterwards, so its listener is set only once.
     */
    public WallpaperSettingChooser.ChooserDialog chooser;
    // Set when the live wallpaper picker (request 153) comes back without RESULT_OK.
    public boolean permissionDenied;
    // 广告关闭后待执行的操作：1 下载，2 应用成功页
    public int pendingAction;

    @Override
    public void initViews() {
        StatusBarHelper.tintStatusBar(this, Color.TRANSPARENT);
        StatusBarHelper.addStatusBarMargin(binding.topBar.toolbarLayout);
        item = dailyGift;
        settings = SettingsManager.getInstance(this);
        // With no gift the screen finishes before any listener or view is set up, so refreshUi,
        // which dereferences item, is not reached from here.
        if (item == null) {
            SafeToast.makeText(this, "Data Empty", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        binding.topBar.backButton.setImageResource(R.drawable.ic_top_bar_back);
        binding.topBar.backButton.setOnClickListener(v -> {
            finish();
            trackBackAction("back_icon");
        });
        binding.topBar.titleText.setText(item.getItem_name());
        // Gifts are never favourites and carry no like count.
        binding.bottomBar.favoriteButton.setVisibility(View.GONE);
        binding.bottomBar.likeCount.setVisibility(View.GONE);
        binding.bottomBar.playlistButton.setVisibility(View.GONE);
        binding.bottomBar.shareButton.setOnClickListener(v -> ShareUtil.share(this));
        MaterialDownloader downloader = MaterialDownloader.getInstance();
        // The contains check keeps a repeated initViews from registering twice, which would
        // deliver each download callback twice.
        if (!downloader.listeners.contains(this)) {
            downloader.listeners.add(this);
        }
        binding.bottomBar.actionButton.setOnClickListener(this::onActionClick);
        // Sets the label, preview and progress bar from the current cache state, so a gift
        // downloaded earlier opens straight to Apply.
        refreshUi();
    }

    @Override
    public void initData() {
        // Started in onStart and stopped in onStop; onDestroy stops it and clears the field, so
        // the null checks there also cover calls after destroy.
        rotationListener = new SensorRotationListener(getApplicationContext(), this, 60);
    }

    /**
     * A cached gift opens the apply chooser; otherwise the download starts, unless it is already
     * running.
     */
    public void onActionClick(View v) {
        if (item == null) {
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("name", item.getItem_name());
        // The cache check comes first, so a cached gift always opens the chooser; a click while
        // the download is running and the file is not yet cached does nothing, not even logging.
        if (MaterialDownloader.isFileCached(item)) {
            StatsTracker.logEventWithParams(tag + "_apply_chooser", map);
            showChooser();
        } else if (!MaterialDownloader.isDownloading(item)) {
            StatsTracker.logEventWithParams(tag + "_download", map);
            // The bar is shown and the label's background cleared at once, before any progress
            // callback arrives.
            binding.bottomBar.progressBar.setVisibility(View.VISIBLE);
            binding.bottomBar.actionText.setBackground(null);
            downloadWithAd();
        }
    }

    public final void refreshUi() {
        binding.bottomBar.progressBar.setVisibility(View.GONE);
        binding.bottomBar.wallpaperName.setText(item.getItem_name());
        Glide.with(this).load(item.getBig_image()).placeholder(R.drawable.shape_image_low).into(binding.imageView);
        binding.bottomBar.actionLayout.setVisibility(View.VISIBLE);
        // Restores the background that a download start or a progress callback cleared.
        binding.bottomBar.actionText.setBackgroundResource(R.drawable.bg4d_bt_apply);
        if (MaterialDownloader.isFileCached(item)) {
            binding.bottomBar.actionText.setText(R.string.apply);
            binding.textureView.setVisibility(View.VISIBLE);
            binding.textureView.setMaterial(item);
            // When resumed is false, onResume does this instead, since it resumes the texture view
            // for any cached gift.
            if (resumed) {
                binding.textureView.onResume();
            }
        } else {
            binding.bottomBar.actionText.setText(R.string.download2);
            // INVISIBLE keeps the texture view's space in the layout while it shows nothing.
            binding.textureView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Every path ends in one launch of the download screen: directly, from an interstitial's
     * callback, or from onActivityResult (request 34) after a native ad.
     */
    public void downloadWithAd() {
        // Cleared first so a value left by an earlier ad flow cannot make onActivityResult act on
        // this one.
        pendingAction = 0;
        try {
            if (RemoteConfig.getBoolean("as_js", "download_as")) {
                if (RemoteConfig.getBoolean("download_st")) {
                    // Set before the native ad shows, so its result (request 34) finds the
                    // download step waiting.
                    pendingAction = 1;
                    boolean shown = NativeAdManager.getInstance().showAd(this, "gift_detail_download");
                    if (!shown) {
                        // Cleared when the native ad did not show, so only the interstitial's
                        // DownloadCallback continues the flow and onActivityResult does not launch
                        // a second download screen.
                        pendingAction = 0;
                        shown = InterstitialAdManager.getInstance().showInterstitial(this, new DownloadCallback(this), "gift_detail_download");
                    }
                    if (!shown) {
                        WallpaperDownloadActivity.launch(this, item);
                    }
                } else {
                    // In interstitial-first order pendingAction stays 0 while the interstitial
                    // runs, so its result cannot trigger a second launch; the native ad is tried
                    // only if the interstitial did not show.
                    boolean shown = InterstitialAdManager.getInstance().showInterstitial(this, new DownloadRetryCallback(this), "gift_detail_download");
                    if (!shown) {
                        pendingAction = 1;
                        shown = NativeAdManager.getInstance().showAd(this, "gift_detail_download");
                    }
                    if (!shown) {
                        // Neither ad showed: the flag is cleared before launching directly, so no
                        // later result launches again.
                        pendingAction = 0;
                        WallpaperDownloadActivity.launch(this, item);
                    }
                }
            } else {
                WallpaperDownloadActivity.launch(this, item);
            }
        } catch (Exception e) {
            WallpaperDownloadActivity.launch(this, item);
        }
    }

    /**
     * Does nothing when applyNow is false, so the home-and-lock option runs the ad step once,
     * through applyHomeTarget. Every path ends in the apply-success page.
     */
    public final void applyWallpaper(boolean applyNow) {
        if (!applyNow) {
            return;
        }
        // Same pattern as downloadWithAd with pendingAction 2 and the apply ad keys: for example,
        // with Themeuse_st true and no native ad, the flag returns to 0 and the interstitial's
        // GiftRefreshCallback takes over; if that fails too, openMain runs at once.
        pendingAction = 0;
        try {
            if (RemoteConfig.getBoolean("as_js", "Themeuse_as")) {
                if (RemoteConfig.getBoolean("Themeuse_st")) {
                    pendingAction = 2;
                    boolean shown = NativeAdManager.getInstance().showAd(this, "gift_detail_apply");
                    if (!shown) {
                        pendingAction = 0;
                        shown = InterstitialAdManager.getInstance().showInterstitial(this, new GiftRefreshCallback(this), "gift_detail_apply");
                    }
                    if (!shown) {
                        openMain();
                    }
                } else {
                    boolean shown = InterstitialAdManager.getInstance().showInterstitial(this, new GiftRefreshRetryCallback(this), "gift_detail_apply");
                    if (!shown) {
                        pendingAction = 2;
                        shown = NativeAdManager.getInstance().showAd(this, "gift_detail_apply");
                    }
                    if (!shown) {
                        pendingAction = 0;
                        openMain();
                    }
                }
            } else {
                openMain();
            }
        } catch (Exception e) {
            openMain();
        }
    }

    /**
     * Opens the main screen with its apply-success intent; this activity is not finished here.
     */
    public final void openMain() {
        startActivity(Main2Activity.createApplySuccessIntent(this));
    }

    /** The apply ad has closed: the gift is applied, the main screen shows the success page. */
    public static void launchMain(WallpaperDailyGiftActivity activity) {
        activity.openMain();
    }

    /**
     * Stores the gift as the lock-screen wallpaper and turns the lock screen on. The ad step and
     * the success page follow only when lockOnly is true.
     */
    public static void applyTarget(WallpaperDailyGiftActivity activity, WallpaperInfo info, boolean checked, boolean lockOnly) {
        LiveStatus status = LiveStatus.createLockStatus();
        status.type = info.getWallpaperType();
        // The stored path is where MaterialDownloader keeps the gift's material, so this relies on
        // the file being cached, which onActionClick checks before showing the chooser.
        status.path = MaterialDownloader.getMaterialPath(info);
        // checked is the chooser's 3D option, stored as is3d.
        status.is3d = checked;
        activity.settings.applyWallpaperItem(status);
        // Turned on whatever lockOnly is, before the ad step is considered.
        activity.settings.setLiveLockEnabled(true);
        activity.applyWallpaper(lockOnly);
    }

    /**
     * Stores the gift as the home wallpaper. Without our live wallpaper running, the system
     * picker opens (request 153) and the apply waits for its result.
     */
    public static void applyHomeTarget(WallpaperDailyGiftActivity activity, WallpaperInfo info, boolean checked) {
        LiveStatus status = LiveStatus.createHomeStatus();
        status.type = info.getWallpaperType();
        status.path = MaterialDownloader.getMaterialPath(info);
        status.is3d = checked;
        // applyLiveItem stores the home status, while applyTarget uses applyWallpaperItem for the
        // lock status.
        activity.settings.applyLiveItem(status);
        // Without permission the apply waits: onActivityResult continues it on RESULT_OK, and
        // otherwise onResume checks the permission again.
        if (!PermissionUtil.hasPermission()) {
            PermissionUtil.requestPermission(activity);
        } else {
            activity.applyWallpaper(true);
        }
    }

    public final void showChooser() {
        if (chooser == null) {
            chooser = WallpaperSettingChooser.createChooser(this);
            chooser.setListener(new GiftClickListener(this));
        }
        // The 3D option only means something for pictures and 4D gifts, not for videos.
        chooser.setCheckboxVisible(item.getWallpaperType() != 1);
        chooser.show();
        HashMap<String, String> map = new HashMap<>();
        map.put("action", "show");
        StatsTracker.logEventWithParams(tag + "_chooser", map);
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void onDownloadProgress(String url, int progress) {
        // The URL match keeps events for other materials from changing this screen; the
        // isDestroyed check drops callbacks that arrive once the activity is gone.
        if (!isDestroyed() && item != null && item.getMaterialUrl().equals(url)) {
            binding.bottomBar.progressBar.setVisibility(View.VISIBLE);
            binding.bottomBar.actionText.setBackground(null);
            binding.bottomBar.progressBar.setProgress(progress);
            // For progress 42 the label reads 42%; %% in the format yields the literal percent
            // sign.
            binding.bottomBar.actionText.setText(String.format("%d%%", progress));
        }
    }

    @Override
    public void onDownloadComplete(String url) {
        if (!isDestroyed() && item != null && item.getMaterialUrl().equals(url)) {
            refreshUi();
        }
    }

    @Override
    public void onDownloadFailed(String url) {
        if (!isDestroyed() && item != null && item.getMaterialUrl().equals(url)) {
            SafeToast.makeTextRes(this, R.string.download_failed, Toast.LENGTH_SHORT).show();
            // refreshUi hides the bar and restores the Download label, since the file is not
            // cached.
            refreshUi();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PermissionUtil.REQUEST_CODE) {
            // The picker came back OK, so the apply goes ahead at once with the ad step.
            if (resultCode == RESULT_OK) {
                permissionDenied = false;
                applyWallpaper(true);
            } else {
                // onResume then checks hasPermission again and either applies or shows a toast.
                permissionDenied = true;
            }
        } else if (requestCode == 115 && resultCode == RESULT_OK) {
            // 下载完成：再点一次按钮，打开应用选项
            refreshUi();
            // performClick goes through onActionClick, so a cached file opens the chooser; if the
            // file is still missing, a new download starts.
            binding.bottomBar.actionButton.performClick();
        } else if (pendingAction != 0) {
            // Only request 34 acts on the pending step: 2 opens the success page, 1 launches the
            // download screen; any other result still clears the flag below.
            if (requestCode == 34) {
                if (pendingAction == 2) {
                    openMain();
                } else if (pendingAction == 1) {
                    WallpaperDownloadActivity.launch(this, item);
                }
            }
            pendingAction = 0;
        }
    }

    @Override
    public void onAngleChanged(float[] angles) {
        // Angles are ignored until the material is cached, while the texture view is hidden.
        if (item == null || !MaterialDownloader.isFileCached(item)) {
            return;
        }
        // Landscape passes angles 1 and 2 as given; portrait swaps them and negates the first
        // argument, so angles {0, 0.2, 0.5} become setPosition(-0.5, 0.2).
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            binding.textureView.setPosition(angles[1], angles[2]);
        } else {
            binding.textureView.setPosition(-angles[2], angles[1]);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (item != null && MaterialDownloader.isFileCached(item)) {
            binding.textureView.onResume();
        }
        if (permissionDenied) {
            // Cleared before the check so this runs once per denied request.
            permissionDenied = false;
            if (PermissionUtil.hasPermission()) {
                applyWallpaper(true);
            } else {
                SafeToast.makeTextRes(this, R.string.not_enable_live, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paused unconditionally, even when the view never got a material; onResume only resumes
        // it for a cached gift.
        binding.textureView.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Null before initData has run and after onDestroy has cleared it.
        if (rotationListener != null) {
            rotationListener.startListening();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (rotationListener != null) {
            rotationListener.stopListening();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches from download callbacks so none reach this activity after it is destroyed.
        MaterialDownloader.getInstance().listeners.remove(this);
        if (rotationListener != null) {
            rotationListener.stopListening();
            rotationListener = null;
        }
        // Released after the download listener and the sensor are detached, so neither can call
        // into it afterwards.
        binding.textureView.release();
    }

    @Override
    public void finishDirectly() {
        // Detaches from download callbacks before the base class finishes, so none arrive while
        // the activity winds down.
        MaterialDownloader.getInstance().listeners.remove(this);
        super.finishDirectly();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Logged as sys to tell the system back key from the top bar's back_icon.
        trackBackAction("sys");
    }

    @Override
    public String getClassName() {
        return "gift_detail";
    }

    @Override
    public String getResumeKey() {
        return "open_gift_detail";
    }

    @Override
    public String getBackAdKey() {
        return "back_gift_detail";
    }
}
