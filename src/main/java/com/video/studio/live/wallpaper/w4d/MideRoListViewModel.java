/*
 * Holds the state for one wallpaper group, keyed by that group's index as a string. The
 * constructor parses the key into groupId. It then observes the shared list of material groups and
 * republishes the group at that index through wallpaperLiveData, which the list fragment watches.
 * The forever-observer is removed in onCleared.
 */
package com.video.studio.live.wallpaper.w4d;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidKeyViewModel;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import app.livewallpaper.store.LocalWallpaperRepository;
import app.livewallpaper.store.SettingsManager;
import app.wallpaper.core.FavoriteWallpaperRepository;
import app.wallpaper.core.MaterialGroup;
import app.wallpaper.core.WallpaperInfo;
import app.midero.WallpaperMaterialViewModel;

import java.util.List;

public class MideRoListViewModel extends AndroidKeyViewModel {
    public final SettingsManager wallpaperRepo;
        public final Observer<List<MaterialGroup<? extends WallpaperInfo>>> listObserver;

        public final FavoriteWallpaperRepository favoriteRepository;

        public MutableLiveData<MaterialGroup<? extends WallpaperInfo>> wallpaperLiveData;
        public final WallpaperMaterialViewModel dataSource;
        public int groupId;

        public MideRoListViewModel(@NonNull Application application, String key) {
            super(application, key);
            try {
                // A key that is not a number falls back to group 0.
                groupId = Integer.parseInt(key);
            } catch (NumberFormatException e) {
                groupId = 0;
            }
            wallpaperLiveData = new MutableLiveData<>();

            wallpaperRepo = SettingsManager.getInstance(application);
            favoriteRepository = FavoriteWallpaperRepository.getInstance(application);
            LocalWallpaperRepository.getInstance(application);
            dataSource = WallpaperMaterialViewModel.getInstance(application);

            listObserver = new Observer<List<MaterialGroup<? extends WallpaperInfo>>>() {
                @Override
                public void onChanged(List<MaterialGroup<? extends WallpaperInfo>> list) {
                    // The list must be longer than groupId. For example, groupId 2 needs at least
                    // three groups. A shorter or null list leaves the previous value in place.
                    if (list != null && list.size() > groupId) {
                        MaterialGroup<? extends WallpaperInfo> group = list.get(groupId);

                        wallpaperLiveData.setValue(group);
                    }
                }
            };
            // observeForever has no lifecycle owner, so the observer stays registered on the
            // shared LiveData until onCleared removes it.
            dataSource.getMaterialsLiveData().observeForever(listObserver);
        }

        @Override
        public void onCleared() {
            super.onCleared();
            dataSource.getMaterialsLiveData().removeObserver(listObserver);
        }
    }
