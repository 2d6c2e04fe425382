/*
 * Gives a screen's ViewModel scope access to two app-wide singletons, the remote repository and
 * the material data source, each fetched once from the application when the ViewModel is
 * constructed.
 */
package com.video.studio.live.wallpaper.w4d;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import app.midero.RemoteMideRoRepository;
import app.midero.WallpaperMaterialViewModel;

public class MideRoViewModel extends AndroidViewModel {
    public final WallpaperMaterialViewModel dataSource;
    public final RemoteMideRoRepository remoteRepository;

    public MideRoViewModel(@NonNull Application application) {
        super(application);
        remoteRepository = RemoteMideRoRepository.getInstance(application);
        dataSource = WallpaperMaterialViewModel.getInstance(application);
    }
}
