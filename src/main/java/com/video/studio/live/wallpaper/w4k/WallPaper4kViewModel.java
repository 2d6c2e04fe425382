/*
 * Holds the remote 4K wallpaper repository and the shared favorite data source, both obtained
 * through getInstance with the application when the ViewModel is built; it has no other state or
 * behavior.
 */
package com.video.studio.live.wallpaper.w4k;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import app.wallpaper.repo.FavoriteWallpaperManager;
import app.wallpaper.repo.RemoteWallPaper4kRepository;

public class WallPaper4kViewModel extends AndroidViewModel {
    public final RemoteWallPaper4kRepository remoteRepository;
    public final FavoriteWallpaperManager dataSource;

    public WallPaper4kViewModel(@NonNull Application application) {
        super(application);
        remoteRepository = RemoteWallPaper4kRepository.getInstance(application);
        dataSource = FavoriteWallpaperManager.getInstance(application);
    }
}
