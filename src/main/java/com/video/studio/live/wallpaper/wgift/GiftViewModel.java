/*
 * Gives the gift screen the shared GiftRewardManager singleton; getCountdownSeconds returns
 * nextAvailableTime unchanged, with the same -2, -1, 0 or positive values the fragment branches
 * on.
 */
package com.video.studio.live.wallpaper.wgift;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import app.gift.daily.GiftRewardManager;

public class GiftViewModel extends AndroidViewModel {

    public final GiftRewardManager repository;

    public GiftViewModel(@NonNull Application application) {
        super(application);
        repository = GiftRewardManager.getInstance();
    }

    public long getCountdownSeconds() {
        return repository.nextAvailableTime();
    }
}
