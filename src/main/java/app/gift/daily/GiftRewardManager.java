/*
 * Tracks which daily gift is current and whether one may be claimed, saving progress in the
 * default SharedPreferences and timing claims with ServerTimeClock. The single instance observes
 * the repository's gift list forever. On each emission it loads the saved state once, then
 * publishes the gift at currentPos as currentItem and the earlier gifts, newest first, as items.
 * claim checks nextAvailableTime, advances the position and counters, writes all three preference
 * keys and sets pendingNotify. The next nextAvailableTime call then re-sets the repository list so
 * the observer republishes with the new position.
 */
package app.gift.daily;

import android.content.SharedPreferences;
import android.text.format.DateUtils;

import androidx.lifecycle.MutableLiveData;
import androidx.preference.PreferenceManager;

import app.wallpaper.core.WallpaperInfo;

import com.video.studio.live.wallpaper.a.c.SuperWallPaperApplication;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

public class GiftRewardManager {
    public final SharedPreferences prefs;
    public final RemoteGiftRepository repository;

    public final MutableLiveData<List<WallpaperInfo>> items;
    public final MutableLiveData<WallpaperInfo> currentItem;

    /**
     * Set by claim and consumed by nextAvailableTime, which re-sets the repository value to
     * trigger the observer.
     */
    public boolean pendingNotify;
    /**
     * False until loadState runs on the first non-empty gift list; until then nextAvailableTime
     * returns -2 and claim returns false.
     */
    public volatile boolean initialized;

    /**
     * Boxed, so it stays null until loadState; it is only compared or incremented after
     * initialization.
     */
    public Integer claimCount;
    public long dayStartMillis, lastRefreshTime;

    public int currentPos;

    public static volatile GiftRewardManager instance;
    public static int dailyLimit = 3;//Max claim
    public static long cooldownMillis = 14400000L; // 4 giờ

    public GiftRewardManager() {
        SuperWallPaperApplication app = SuperWallPaperApplication.getInstance();
        this.repository = RemoteGiftRepository.getInstance(app);
        this.currentItem = new MutableLiveData<>();
        this.items = new MutableLiveData<>();

        this.prefs = PreferenceManager.getDefaultSharedPreferences(app);

        this.repository.gifts.observeForever(gifts -> {
            if (gifts == null || gifts.size() == 0) {
                this.items.setValue(null);
                this.currentItem.setValue(null);
            } else {
                if (!this.initialized) {
                    this.loadState();
                }

                // Example: with 5 gifts and currentPos 2, currentItem is gifts[2] and items holds
                // gifts[1] then gifts[0]. Once the position reaches the list size, currentItem is
                // null and items holds every gift in reverse order.
                if (currentPos < gifts.size()) {
                    List<WallpaperInfo> pastItems = new ArrayList<>(gifts.subList(0, this.currentPos));
                    Collections.reverse(pastItems);

                    WallpaperInfo nextItem = gifts.get(this.currentPos);
                    this.currentItem.setValue(nextItem);
                    this.items.setValue(pastItems);
                } else {
                    List<WallpaperInfo> pastItems = new ArrayList<>(gifts);
                    Collections.reverse(pastItems);

                    this.currentItem.setValue(null);
                    this.items.setValue(pastItems);
                }
            }
        });
    }

    /**
     * Double-checked locking on the volatile field. The first call must be made on the main
     * thread, because the constructor registers observeForever.
     */
    public static GiftRewardManager getInstance() {
        if (instance == null) {
            synchronized (GiftRewardManager.class) {
                if (instance == null) {
                    instance = new GiftRewardManager();
                }
            }
        }
        return instance;
    }

    /**
     * -1: not available
     * 0: available
     * >0: available at timestamp
     * -2: initializing
     */
    public long nextAvailableTime() {
        if (!initialized) return -2;

        if (this.pendingNotify) {
            this.pendingNotify = false;
            // Setting the same list again still notifies observers, so the constructor's observer
            // recomputes currentItem after a claim. Like any setValue, this must run on the main
            // thread.
            this.repository.gifts.setValue(this.repository.gifts.getValue());
        }

        long now = ServerTimeClock.Holder.instance.now();

        // Nếu đã sang ngày mới, reset count
        if (now >= this.dayStartMillis + DateUtils.DAY_IN_MILLIS) {
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(now);
            cal.set(Calendar.HOUR_OF_DAY, 0);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);

            this.dayStartMillis = cal.getTimeInMillis();
            this.claimCount = 0;
        }

        // Kiểm tra nếu số lần nhận trong ngày đã đạt tối đa
        if (this.claimCount < dailyLimit) {
            // Kiểm tra cooldown có đủ 4 tiếng từ lần trước không
            if (now - this.lastRefreshTime > cooldownMillis) {
                return 0;//available
            } else {
                // Example: last claim at T and now T plus one hour gives T+14400000. The test
                // above is strict, so at exactly T+14400000 this same time is returned rather than
                // 0.
                return this.lastRefreshTime + cooldownMillis; // Trả về thời điểm tiếp theo có thể nhận
            }
        } else {
            return -1;//not available - Đã nhận tối đa
        }
    }

    public final void loadState() {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(ServerTimeClock.Holder.instance.now());
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);

        this.currentPos = prefs.getInt("gift_current_pos", 0);
        // The default puts the last claim one cooldown before today's midnight, so on a fresh
        // install the cooldown has already elapsed at any time after midnight.
        this.lastRefreshTime = prefs.getLong("gift_last_refresh_time", cal.getTimeInMillis() - cooldownMillis);

        // Stored as dayStart, an underscore, then the claim count; the split below relies on
        // exactly these two parts.
        String defaultDateInfo = cal.getTimeInMillis() + "_" + 0;
        String dateInfo = prefs.getString("gift_date_info", defaultDateInfo);
        String[] dateParts = dateInfo.split("_");

        this.dayStartMillis = Long.parseLong(dateParts[0]); //Thoi diem bat dau ngay
        this.claimCount = Integer.parseInt(dateParts[1]); //So lan nhan gift trong ngay

        this.initialized = true;
    }

    public boolean claim() {
        if (nextAvailableTime() < 0) {
            return false;
        }

        this.lastRefreshTime = ServerTimeClock.Holder.instance.now();

        SharedPreferences.Editor editor = prefs.edit();
        // Pre-increment stores the new values, so position 2 and count 1 become 3 and 2 both in
        // memory and in preferences.
        editor.putInt("gift_current_pos", ++this.currentPos);
        editor.putLong("gift_last_refresh_time", this.lastRefreshTime);
        editor.putString("gift_date_info", this.dayStartMillis + "_" + (++this.claimCount));
        editor.apply();

        // The list is not republished here; that happens on the next nextAvailableTime call.
        this.pendingNotify = true;
        return true;
    }
}
