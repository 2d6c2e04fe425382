/*
 * A screen that downloads a single wallpaper, previews it, and returns RESULT_OK once the file is
 * available locally. launch hands the item over through a static field, which initViews takes and
 * clears. initViews then registers the activity with the shared MaterialDownloader and clicks the
 * action button at once. That click either finishes immediately with a cached file or starts a
 * download. Download callbacks are filtered by URL and drive the progress bar and the loading
 * dialog, and refreshUi switches between the editing state and the apply state. For wallpaper
 * types 0 and 4, a rotation sensor moves the preview. The sensor is only created when material was
 * already set by initViews before initData, and it runs between onStart and onStop.
 */
package com.video.studio.live.wallpaper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import app.nativeads.SafeToast;
import app.livewallpaper.store.SensorRotationListener;
import app.wallpaper.core.ThemedDialog;
import app.wallpaper.core.WallpaperInfo;
import app.rate.dialog.MaterialDownloader;
import app.wallpaper.live.DownloadManager;
import app.wallpaper.live.StatusBarHelper;

import com.bumptech.glide.Glide;

import com.video.studio.live.wallpaper.databinding.ActivityWallpaperDownloadBinding;
import com.video.studio.live.wallpaper.a.c.BaseActivity;

public class WallpaperDownloadActivity extends BaseActivity<ActivityWallpaperDownloadBinding> implements DownloadManager.DownloadListener, SensorRotationListener.RotationCallback {

    /**
     * Only one item can be pending at a time. A second launch before initViews runs replaces the
     * first.
     */
    public static WallpaperInfo pendingMaterial;//缓存，供 initViews 取出

    public static void launch(Activity context, WallpaperInfo item) {
        pendingMaterial = item;
        Intent intent = new Intent(context, WallpaperDownloadActivity.class);
        // The caller receives RESULT_OK for request code 115 through finishWithResult.
        context.startActivityForResult(intent, 115);
    }


    public WallpaperInfo material;

    public ThemedDialog loadingDialog;

    public SensorRotationListener rotationListener;

    @Override
    public void initData() {
        // material is still null if initViews has not run or found no item. In that case no sensor
        // listener is created.
        if (material != null) {
            int type = material.getWallpaperType();
            if (type == 4 || type == 0) {
                rotationListener = new SensorRotationListener(getApplicationContext(), this, 60);
            }
        }
    }

    @Override
    public void initViews() {
        StatusBarHelper.tintStatusBar(this, Color.TRANSPARENT);
        StatusBarHelper.addStatusBarMargin(binding.toolbar.toolbarLayout);
        // The static field is cleared after it is taken, so a later launch without an item gets
        // "Data Empty" instead of stale data.
        material = pendingMaterial;
        pendingMaterial = null;
        if (material == null) {
            // The method returns before any setup, because refreshUi and the click handler
            // dereference material.
            SafeToast.makeText(this, "Data Empty", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        binding.toolbar.backButton.setImageResource(R.drawable.key_check_back);
        binding.toolbar.backButton.setOnClickListener(v -> {
            finish();
            trackBackAction("back_icon");
        });
        binding.toolbar.titleText.setText(R.string.g_editing);
        MaterialDownloader materialDownloader = MaterialDownloader.getInstance();
        // The contains check keeps repeated initViews calls from adding this activity twice to the
        // shared listener list, which would give duplicate callbacks. It is removed in
        // finishDirectly or onDestroy.
        if (!materialDownloader.listeners.contains(this)) {
            materialDownloader.listeners.add(this);
        }
        binding.bottomPanel.actionButton.setOnClickListener(this::onDownloadClick);
        refreshUi();
        // The programmatic click makes opening the screen start the flow: a cached file is applied
        // and the screen closes right away, otherwise the download begins.
        binding.bottomPanel.actionButton.performClick();
        binding.bottomPanel.playlistButton.setVisibility(View.GONE);
        binding.bottomPanel.likeCount.setVisibility(View.GONE);//喜欢次数
        binding.bottomPanel.favoriteButton.setVisibility(View.GONE);
    }


    public void onDownloadClick(View v) {
        // There are three cases: the file is cached, so finish with the result; it is not yet
        // downloading, so start the download; or it is already downloading, in which case nothing
        // happens and the running progress callbacks keep updating the UI.
        if (MaterialDownloader.isFileCached(material)) {
            //已经下载，立即应用
            MaterialDownloader.getMaterialPath(material);
            finishWithResult();
        } else if (!MaterialDownloader.isDownloading(material)) {
            // The dialog is built once and reused on later clicks. It is not cancelable, so it
            // stays up until a callback or a failed start dismisses it.
            if (this.loadingDialog == null) {
                View contentView = LayoutInflater.from(this).inflate(com.video.studio.live.wallpaper.libads.R.layout.dialog_loading, null);
                this.loadingDialog = new ThemedDialog(this, com.video.studio.live.wallpaper.libads.R.style.cn_hs_RdInfqtlXydqj);
                TextView tipView = contentView.findViewById(com.video.studio.live.wallpaper.libads.R.id.tipTextView);
                tipView.setText("Downloading...");
                this.loadingDialog.setContentView(contentView);
                this.loadingDialog.setCancelable(false);
                this.loadingDialog.setCanceledOnTouchOutside(false);
                this.loadingDialog.show();
            } else {
                this.loadingDialog.show();
            }
            binding.bottomPanel.progressBar.setVisibility(View.VISIBLE);
            binding.bottomPanel.actionText.setBackground(null);
            boolean success = MaterialDownloader.startDownload(material);
            // If the download cannot start, refreshUi hides the progress bar again and restores
            // the editing label.
            if (!success) {
                this.loadingDialog.dismiss();
                SafeToast.makeTextRes(this, R.string.msg_network_off, Toast.LENGTH_SHORT).show();
                refreshUi();
            }
        }
    }


    @Override
    public void onDownloadComplete(String url) {
        if (isDestroyed()) {//页面已销毁，下载成功之后不做UI 变更
            return;
        }
        // The shared downloader notifies every listener about every download, so callbacks for
        // other URLs are ignored.
        if (material != null && material.getMaterialUrl().equals(url)) {
            if (this.loadingDialog != null && this.loadingDialog.isShowing()) {
                this.loadingDialog.dismiss();
            }
            // After completion the screen switches to the apply state but stays open. A second tap
            // then takes the cached branch of onDownloadClick.
            refreshUi();
        }
    }

    @Override
    @SuppressLint("DefaultLocale")
    public void onDownloadProgress(String url, int progress) {
        if (isDestroyed()) {
            return;
        }
        if (material != null && material.getMaterialUrl().equals(url)) {
            binding.bottomPanel.progressBar.setVisibility(View.VISIBLE);
            binding.bottomPanel.actionText.setBackground(null);
            binding.bottomPanel.progressBar.setProgress(progress);
            // A progress value of 42 shows as "42%".
            binding.bottomPanel.actionText.setText(String.format("%d%%", progress));
        }
    }

    @Override
    public void onDownloadFailed(String url) {
        if (isDestroyed()) {
            return;
        }
        if (material != null && material.getMaterialUrl().equals(url)) {
            SafeToast.makeTextRes(this, R.string.msg_network_off, Toast.LENGTH_SHORT).show();
            refreshUi();
            if (this.loadingDialog != null && this.loadingDialog.isShowing()) {
                this.loadingDialog.dismiss();
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        trackBackAction("sys");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This removal pairs with the add in initViews. finishDirectly does the same, so the
        // listener is dropped on either path, and a second remove on the list has no effect.
        MaterialDownloader.getInstance().listeners.remove(this);
        if (rotationListener != null) {
            rotationListener.stopListening();
            rotationListener = null;
        }
        binding.wallpaperPreview.release();
    }

    @Override
    public String getResumeKey() {
        return "open_wallpaper_download";
    }

    @Override
    public void onPause() {
        super.onPause();
        binding.wallpaperPreview.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        binding.wallpaperPreview.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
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

    public final void refreshUi() {
        binding.bottomPanel.progressBar.setVisibility(View.GONE);
        // This requires a non-null material. It is only reached after the null check in initViews.
        binding.bottomPanel.favoriteButton.setSelected(material.isFavorite());
        binding.bottomPanel.wallpaperName.setText(material.getItem_name());
        binding.bottomPanel.likeCount.setText(String.valueOf(material.getLikeStr()));
        Glide.with(this)
                .load(material.getBig_image())
                .placeholder(R.drawable.ic_img_def)
                .into(binding.previewImage);
        if (MaterialDownloader.isFileCached(material)) {//已经下载
            binding.bottomPanel.actionLayout.setVisibility(View.VISIBLE);
            binding.bottomPanel.actionText.setBackgroundResource(R.drawable.wallpaper_detail_bottom_ad);
            binding.bottomPanel.actionText.setText(R.string.apply_wallpaper);
            binding.wallpaperPreview.setVisibility(View.VISIBLE);
            binding.wallpaperPreview.setMaterial(material);
            // When the file becomes ready while the activity is already resumed, onResume will not
            // run again, so the preview is resumed here.
            if (resumed) {
                binding.wallpaperPreview.onResume();
            }
        } else {
            binding.wallpaperPreview.setVisibility(View.INVISIBLE);
            binding.bottomPanel.actionLayout.setVisibility(View.VISIBLE);
            binding.bottomPanel.actionText.setBackgroundResource(R.drawable.wallpaper_detail_bottom_ad);
            binding.bottomPanel.actionText.setText(R.string.g_editing);
        }
    }

    public final void finishWithResult() {
        setResult(RESULT_OK);
        finish();
    }
    //--------------------------------- 重力访感应 -------------------------------
    @Override
    public void onAngleChanged(float[] angle) {
        // The sensor angles are mapped to the preview's axes differently for each orientation:
        // landscape uses (angle[1], angle[2]) and portrait uses (-angle[2], angle[1]).
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            binding.wallpaperPreview.setPosition(angle[1], angle[2]);
        } else {
            binding.wallpaperPreview.setPosition(-angle[2], angle[1]);
        }
    }

    @Override
    public void finishDirectly() {
        // The listener is removed before finishing, so no download callbacks reach an activity
        // that is closing.
        MaterialDownloader.getInstance().listeners.remove(this);
        super.finishDirectly();
    }
}
