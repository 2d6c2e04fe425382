/*
 * Lock-screen activity that shows the stored live wallpaper over the keyguard, with a slider that
 * closes it. It finishes itself on start or resume once the keyguard no longer restricts input.
 * For wallpaper types 0 and 4, orientation sensor angles move the wallpaper view. The view and the
 * sensor listener are resumed in onStart, paused in onStop and released in onDestroy.
 */
package com.video.studio.live.wallpaper.a.d.b;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.view.WindowManager;

import app.livewallpaper.store.SensorRotationListener;
import app.livewallpaper.store.SettingsManager;
import app.wallpaper.live.LiveStatus;
import app.wallpaper.live.StatusBarHelper;

import com.video.studio.live.wallpaper.a.c.BaseActivity;
import com.video.studio.live.wallpaper.a.c.LockerSliderView;
import com.video.studio.live.wallpaper.a.c.SuperWallPaperApplication;
import com.video.studio.live.wallpaper.databinding.ActivityWallpaperLockBinding;

/**
 * 锁屏动态壁纸界面
 */

public class LockWallpaperActivity extends BaseActivity<ActivityWallpaperLockBinding> implements SensorRotationListener.RotationCallback {

    public LiveStatus wallpaperInfo;
    public boolean wallpaperShown;
    public SensorRotationListener rotationListener;


    @Override
    public void initData() {
    }

    /**
     * Maps sensor angles to the wallpaper position. Landscape passes angles[1] and angles[2]
     * directly; portrait swaps the axes and negates angles[2], so angles {a, 0.2, 0.5} in portrait
     * give (-0.5, 0.2).
     */
    @Override
    public void onAngleChanged(float[] angles) {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            binding.wallpaperView.setPosition(angles[1], angles[2]);
        } else {
            binding.wallpaperView.setPosition(-angles[2], angles[1]);
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void initViews() {
        // Below API 27 a window flag lets the screen show over the keyguard; from API 27 the
        // activity method is used instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O_MR1) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        } else {
            setShowWhenLocked(true);
        }
        wallpaperInfo = SettingsManager.getInstance(this).wallpaperItem.getValue();
        StatusBarHelper.tintStatusBar(this, Color.TRANSPARENT);
        binding.lockerSlider.setLockerSliderViewListener(new LockerSliderView.LockerSliderListener() {
            @Override
            public void onUnlock() {
                finish();
            }
        });
        // With a valid stored wallpaper, the view renders it and wallpaperShown is set. Otherwise
        // the system wallpaper shows through the window and wallpaperShown stays false, so onStart
        // and onStop leave the view alone.
        if (wallpaperInfo != null && wallpaperInfo.isValid()) {
            int mode = wallpaperInfo.type;

            // 只有这两种效果使用方向传感器
            if (mode == 0 || mode == 4) {
                // The listener is created only for types 0 and 4; for other types rotationListener
                // stays null and every null check below skips it.
                rotationListener = new SensorRotationListener(getApplicationContext(), this, 60);
            }
            wallpaperShown = true;
            binding.wallpaperView.setWallpaper(wallpaperInfo);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WALLPAPER);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        // The view releases its renderer, if a wallpaper was ever set.
        binding.wallpaperView.release();
        if (rotationListener != null) {
            rotationListener.stopListening();
            rotationListener = null;
        }
    }


    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();
        // The screen finishes as soon as the keyguard stops restricting input; if the keyguard
        // manager is null, the screen stays open.
        if (SuperWallPaperApplication.getInstance().getKeyguardManager() != null && !SuperWallPaperApplication.getInstance().getKeyguardManager().inKeyguardRestrictedInputMode()) {
            finish();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Same unlock check as onResume. Only while the device is still locked does the wallpaper
        // view resume and the sensor listener start.
        if (SuperWallPaperApplication.getInstance().getKeyguardManager() != null && !SuperWallPaperApplication.getInstance().getKeyguardManager().inKeyguardRestrictedInputMode()) {
            finish();
        } else {
            if (wallpaperShown) {
                binding.wallpaperView.onResume();
            }
            if (rotationListener != null) {
                rotationListener.startListening();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (wallpaperShown) {
            binding.wallpaperView.onPause();
        }
        // onStop stops sensing but keeps the listener for the next onStart; onDestroy is where it
        // is dropped.
        if (rotationListener != null) {
            rotationListener.stopListening();
        }
    }

}
