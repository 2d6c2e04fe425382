/*
 * Gives the favorites pager screen its favorites source. The constructor calls
 * RemoteWallPaperRepository.getInstance and throws away the result, so that object exists before
 * the favorites instance is fetched.
 */
package com.video.studio.live.wallpaper.w_live.favorite;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import app.livewallpaper.store.RemoteWallPaperRepository;
import app.wallpaper.live.FavoritesViewModel;

public class FavoriteWallPaperLiveViewModel extends AndroidViewModel {

    public final FavoritesViewModel repository;

    public FavoriteWallPaperLiveViewModel(@NonNull Application application) {
        super(application);
        RemoteWallPaperRepository.getInstance(application);
        this.repository = FavoritesViewModel.getLiveInstance(application);
    }

    @Override
    public void onCleared() {
        super.onCleared();
    }
}
