package com.video.studio.live.wallpaper.w_live.favorite;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import app.wallpaper.live.favorite.FavoriteWallpaperRepository;
import app.wallpaper.live.repo.RemoteWallpaperRepository;

public class FavoriteWallPaperLiveViewModel extends AndroidViewModel {

    public final FavoriteWallpaperRepository repository;

    public FavoriteWallPaperLiveViewModel(@NonNull Application application) {
        super(application);
        // The result is discarded; only the call itself matters here.
        RemoteWallpaperRepository.getInstance(application);
        this.repository = FavoriteWallpaperRepository.getInstance(application);
    }

    @Override
    public void onCleared() {
        super.onCleared();
    }
}
