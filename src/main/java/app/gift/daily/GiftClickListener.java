/*
 * Handles the three target options of a wallpaper chooser for the daily-gift activity. Each
 * handler applies the held item through static activity helpers, then logs an analytics event
 * under the activity's tag plus "_chooser". The checked flag goes to the helpers and also chooses
 * the event keys: when it is true, the keys get a "_3d" suffix. If the activity has no item,
 * "unknown" is logged as the name.
 */
package app.gift.daily;

import app.livewallpaper.store.WallpaperSettingChooser;

import b.b.a.a.AnalyticsTracker;

import com.video.studio.live.wallpaper.wgift.WallpaperDailyGiftActivity;

import java.util.HashMap;

public class GiftClickListener implements WallpaperSettingChooser.OptionListener {
    public final WallpaperDailyGiftActivity activity;

    public GiftClickListener(WallpaperDailyGiftActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFirstOptionChanged(boolean checked) {
        // Logged as "home_lock", this option is the only one that calls both helpers: applyTarget
        // with its last argument false, then applyHomeTarget.
        WallpaperDailyGiftActivity.applyTarget(this.activity, this.activity.item, checked, false);
        WallpaperDailyGiftActivity.applyHomeTarget(this.activity, this.activity.item, checked);

        HashMap<String, String> map = new HashMap<>();

        if (checked) {
            map.put("click_3d", "home_lock");
            map.put("clickHomeLock_3d", this.activity.item != null ? this.activity.item.getItem_name() : "unknown");
        } else {
            map.put("click", "home_lock");
            map.put("clickHomeLock", this.activity.item != null ? this.activity.item.getItem_name() : "unknown");
        }
        AnalyticsTracker.trackEvent(new StringBuilder(), this.activity.tag, "_chooser", map);
    }

    @Override
    public void onSecondOptionChanged(boolean checked) {
        // Logged as "home", this option calls only applyHomeTarget.
        WallpaperDailyGiftActivity.applyHomeTarget(this.activity, this.activity.item, checked);
        HashMap<String, String> map = new HashMap<>();

        if (checked) {
            map.put("click_3d", "home");
            map.put("clickHome_3d", this.activity.item != null ? this.activity.item.getItem_name() : "unknown");
        } else {
            map.put("click", "home");
            map.put("clickHome", this.activity.item != null ? this.activity.item.getItem_name() : "unknown");
        }
        AnalyticsTracker.trackEvent(new StringBuilder(), this.activity.tag, "_chooser", map);
    }

    @Override
    public void onThirdOptionChanged(boolean checked) {
        // Logged as "lock", this option calls only applyTarget, with its last argument true.
        WallpaperDailyGiftActivity.applyTarget(this.activity, this.activity.item, checked, true);
        HashMap<String, String> map = new HashMap<>();

        if (checked) {
            map.put("click_3d", "lock");
            map.put("clickLock_3d", this.activity.item != null ? this.activity.item.getItem_name() : "unknown");
        } else {
            map.put("click", "lock");
            map.put("clickLock", this.activity.item != null ? this.activity.item.getItem_name() : "unknown");
        }
        AnalyticsTracker.trackEvent(new StringBuilder(), this.activity.tag, "_chooser", map);
    }
}
