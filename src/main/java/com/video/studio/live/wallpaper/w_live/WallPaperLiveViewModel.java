package com.video.studio.live.wallpaper.w_live;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import app.wallpaper.live.repo.MergedWallpaperRepository;
import app.wallpaper.live.repo.RemoteWallpaperRepository;

/**
 * Exposes the remote and merged wallpaper repositories. Both come from getInstance.
 */
public class WallPaperLiveViewModel extends AndroidViewModel {

    public final RemoteWallpaperRepository settingsRepository;
    public final MergedWallpaperRepository userRepository;

    public WallPaperLiveViewModel(@NonNull Application application) {
        super(application);
        this.settingsRepository = RemoteWallpaperRepository.getInstance(application);
        this.userRepository = MergedWallpaperRepository.getInstance(application);
    }
}
