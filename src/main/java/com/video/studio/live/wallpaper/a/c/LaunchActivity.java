/*
 * Splash screen: initData posts openMainActivity to run after two seconds on the main handler,
 * meanwhile asks four remote repositories to refresh and starts the Flurry analytics SDK.
 * openMainActivity starts Main2Activity and then calls finish, which goes through BaseActivity's
 * back-ad logic; this class supplies no back ad key, so the screen closes at once.
 */
package com.video.studio.live.wallpaper.a.c;

import android.content.Intent;
import android.util.Log;

import app.wallpaper.repo.RemoteWallPaper4kRepository;
import app.midero.RemoteMideRoRepository;
import app.livewallpaper.store.RemoteWallPaperRepository;
import app.gift.daily.RemoteGiftRepository;

import com.flurry.android.FlurryAgent;

import com.video.studio.live.wallpaper.a.d.b.Main2Activity;
import com.video.studio.live.wallpaper.databinding.ActivityLaunchBinding;

public class LaunchActivity extends BaseActivity<ActivityLaunchBinding> {
    // 计数器，仅在各步骤之间递增
    public static char sequence = 'd';

    @Override
    public void initViews() {
        // No views need setting up, so only the counter changes.
        sequence++;
    }

    public final void openMainActivity() {
        sequence++;
        startActivity(new Intent(LaunchActivity.this, Main2Activity.class));
        sequence++;
        finish();
        sequence++;
    }

    @Override
    public void initData() {
        // The two-second timer is posted before the refreshes start and does not wait for them.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                openMainActivity();
            }
        }, 2000);
        RemoteWallPaper4kRepository.getInstance(this).refreshIfStale();
        RemoteMideRoRepository.getInstance(this).refreshIfStale();
        RemoteWallPaperRepository.getInstance(this).refreshIfStale();
        // This repository is asked through refreshIfNeeded while the other three use
        // refreshIfStale.
        RemoteGiftRepository.getInstance(this).refreshIfNeeded();

        // 初始化 Flurry SDK
        new FlurryAgent.Builder()
                .withLogEnabled(false)
                .withLogLevel(Log.WARN)
                .withContinueSessionMillis(10000L)
                .withCaptureUncaughtExceptions(true)
                .build(this, "YOUR_FLURRY_API_KEY");
    }
}
