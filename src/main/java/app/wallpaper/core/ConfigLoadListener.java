/*
 * Applies freshly fetched remote config once the fetch task completes: first the daily gift limit
 * and cooldown, then the ad ids. When the ad ids change, it rebuilds the ad setup and the app-open
 * manager.
 */
package app.wallpaper.core;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import app.gift.daily.GiftRewardManager;
import app.wallpaper.live.AppOpenManager;
import app.wallpaper.live.RemoteConfig;

import com.video.studio.live.wallpaper.a.c.SuperWallPaperApplication;

import java.util.Objects;

public class ConfigLoadListener implements OnCompleteListener<Boolean> {
    public final SuperWallPaperApplication application;

    public ConfigLoadListener(SuperWallPaperApplication superWallPaperApplication) {
        this.application = superWallPaperApplication;
    }

    /**
     * Runs the same way whether the task succeeded or failed, since the task itself is never read;
     * RemoteConfig's cache is cleared before any value is read.
     */
    @Override
    public void onComplete(@NonNull Task<Boolean> task) {
        RemoteConfig.cache.clear();

        GiftRewardManager manager = GiftRewardManager.getInstance();

        GiftRewardManager.dailyLimit = RemoteConfig.getInt("gift_js", "gift_max_count");
        // The config gives hours, and 3600000 ms per hour turns 2 into 7,200,000 ms.
        GiftRewardManager.cooldownMillis = 3600000L * RemoteConfig.getInt("gift_js", "gift_interval_hour");

        // Re-post the current value so observers refresh
        manager.repository.gifts.setValue(manager.repository.gifts.getValue());

        if (AdConfig.updateAdIds(application.getApplicationContext())) {
            application.initAdGroups();
            application.initAdUnits();
            String newKey = AdConfig.launchAdId;
            // A new AppOpenManager is built only when the launch id differs from the key held in
            // cacheKey, and InitTask is then posted to the main handler rather than run inside
            // this callback.
            if (!Objects.equals(application.cacheKey, newKey)) {
                application.cacheKey = newKey;
                SuperWallPaperApplication.appOpenManager = new AppOpenManager(SuperWallPaperApplication.getInstance(), application.cacheKey);
                application.mainHandler.post(InitTask.INSTANCE);
            }
        }
    }
}
