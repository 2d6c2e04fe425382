/*
 * A view model created once per group key turns the key into a group index. It observes the
 * favorites list and publishes the group at that index through selectedGroup. The observer is
 * added with observeForever, so it has no lifecycle of its own and is removed in onCleared. A key
 * that is not a number uses index 0.
 */
package com.video.studio.live.wallpaper.w_live.favorite;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidKeyViewModel;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import app.wallpaper.core.WallpaperInfo;
import app.wallpaper.core.MaterialGroup;
import app.livewallpaper.store.SettingsManager;
import app.wallpaper.live.FavoritesViewModel;

import java.util.List;

public class FavoriteWallPaperLiveListViewModel extends AndroidKeyViewModel {

    public final FavoritesViewModel wallpaperSource;
    public final SettingsManager repository;

    public int groupId;

    public MutableLiveData<MaterialGroup<? extends WallpaperInfo>> selectedGroup;
    public final Observer<List<MaterialGroup<? extends WallpaperInfo>>> groupObserver;

    public FavoriteWallPaperLiveListViewModel(@NonNull Application application, String id) {
        super(application, id);
        try {
            groupId = Integer.parseInt(id);
        } catch (NumberFormatException e) {
            groupId = 0;
        }
        selectedGroup = new MutableLiveData<>();
        repository = SettingsManager.getInstance(application);
        wallpaperSource = FavoritesViewModel.getLiveInstance(application);
        // Publishes only when the index exists. For example, with index 1 and three groups it sets
        // groups.get(1). With a single group nothing is set, and observers keep whatever value
        // they already had.
        groupObserver = groups -> {
            if (groups != null && groups.size() > groupId) {
                MaterialGroup<? extends WallpaperInfo> group = groups.get(groupId);
                selectedGroup.setValue(group);
            }
        };
        wallpaperSource.favoritesLiveData.observeForever(groupObserver);
    }

    @Override
    public void onCleared() {
        super.onCleared();
        wallpaperSource.favoritesLiveData.removeObserver(groupObserver);
    }
}
