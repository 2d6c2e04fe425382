/*
 * Per-group list ViewModel keyed by the group index as a string. It observes the shared material
 * groups for its whole life and publishes the group at groupId into currentSource, which the list
 * fragment watches. onCleared removes that observer again.
 */
package com.video.studio.live.wallpaper.w4k;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidKeyViewModel;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import app.livewallpaper.store.LocalWallpaperRepository;
import app.wallpaper.core.WallpaperInfo;
import app.wallpaper.core.FavoriteWallpaperRepository;
import app.wallpaper.core.MaterialGroup;
import app.livewallpaper.store.SettingsManager;
import app.wallpaper.repo.FavoriteWallpaperManager;

import java.util.List;

public class WallPaper4kListViewModel extends AndroidKeyViewModel {
    public final SettingsManager wallpaperRepository;
    public final FavoriteWallpaperRepository favoriteRepository;
    public int groupId;
    public MutableLiveData<MaterialGroup<? extends WallpaperInfo>> currentSource;
    public final FavoriteWallpaperManager dataSource;

    public WallPaper4kListViewModel(@NonNull Application application, String key) {
        super(application, key);
        int id;
        try {
            // A non-numeric key falls back to group 0.
            id = Integer.parseInt(key);
        } catch (NumberFormatException e) {
            id = 0;
        }
        groupId = id;
        currentSource = new MutableLiveData<>();
        wallpaperRepository = SettingsManager.getInstance(application);
        favoriteRepository = FavoriteWallpaperRepository.getInstance(application);
        LocalWallpaperRepository.getInstance(application);
        dataSource = FavoriteWallpaperManager.getInstance(application);
        // observeForever has no lifecycle owner, so the observer stays until onCleared removes it;
        // sourceObserver is a field initialised before this body, so it is non-null here.
        dataSource.getMaterialsLiveData().observeForever(sourceObserver);
    }

    // 从分组列表中取出当前分组
    public final Observer<List<MaterialGroup<? extends WallpaperInfo>>> sourceObserver = new Observer<List<MaterialGroup<? extends WallpaperInfo>>>() {
        @Override
        public void onChanged(List<MaterialGroup<? extends WallpaperInfo>> groups) {
            // A null list or too few groups leave currentSource unchanged, e.g. groupId 4 with 3
            // groups.
            if (groups != null && groups.size() > groupId) {
                MaterialGroup<? extends WallpaperInfo> materialGroup = groups.get(groupId);
                currentSource.setValue(materialGroup);
            }
        }
    };

    @Override
    public void onCleared() {
        super.onCleared();
        dataSource.getMaterialsLiveData().removeObserver(sourceObserver);
    }
}
