/*
 * Holds the remote wallpaper repository and the live-wallpaper data source, both obtained from the
 * Application, for screens that share this ViewModel.
 */
package com.video.studio.live.wallpaper.w_live;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import app.livewallpaper.store.FavoriteWallpaperManager;
import app.livewallpaper.store.RemoteWallPaperRepository;

/**
 * Exposes the remote and merged wallpaper repositories; the merged one joins the live-model groups.
 */
public class WallPaperLiveViewModel extends AndroidViewModel {

    public final RemoteWallPaperRepository remoteRepository;
    public final FavoriteWallpaperManager dataSource;

    public WallPaperLiveViewModel(@NonNull Application application) {
        super(application);
        this.remoteRepository = RemoteWallPaperRepository.getInstance(application);
        this.dataSource = FavoriteWallpaperManager.getLiveInstance(application);
    }
}
