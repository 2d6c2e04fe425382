/*
 * Gets the remote 4k wallpaper repository and the group repository when created, and keeps only
 * the group repository.
 */
package com.video.studio.live.wallpaper.w4k.favorite;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import app.wallpaper.repo.RemoteWallPaper4kRepository;
import app.wallpaper.common.module.core.repo.group.GroupRepository;

public class FavoriteWallPaper4kViewModel extends AndroidViewModel {
    public final GroupRepository repository;

    public FavoriteWallPaper4kViewModel(@NonNull Application application) {
        super(application);

        // The returned instance is not kept. The call only makes sure getInstance runs before the
        // group repository is obtained.
        RemoteWallPaper4kRepository.getInstance(application);
        repository = GroupRepository.getInstance(application);

    }

    @Override
    public void onCleared() {
        super.onCleared();
    }


}
