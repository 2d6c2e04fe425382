/*
 * A ViewModel that takes the shared wallpaper group list held by FavoriteWallpaperManager and
 * exposes one group from it, chosen by index, through resultLiveData. The index arrives as a
 * string key and is parsed once in the constructor. The constructor also registers a forever
 * observer on the manager's liveItems. Each time the list changes, the observer copies the group
 * at selectedIndex into resultLiveData. onCleared must remove that observer. Without this, the
 * long-lived manager would keep this ViewModel reachable and keep calling it.
 */
package com.video.studio.live.wallpaper;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidKeyViewModel;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import app.livewallpaper.store.FavoriteWallpaperManager;
import app.livewallpaper.store.LocalWallpaperRepository;
import app.livewallpaper.store.SettingsManager;
import app.wallpaper.core.FavoriteWallpaperRepository;
import app.wallpaper.core.MaterialGroup;
import app.wallpaper.core.WallpaperInfo;

import java.util.List;

public class WallPaperListViewModel extends AndroidKeyViewModel {
    public final SettingsManager repository;
    public final FavoriteWallpaperRepository favoriteRepository;
    public final FavoriteWallpaperManager dataSource;
    public final Observer<List<MaterialGroup<? extends WallpaperInfo>>> listObserver;
    public int selectedIndex;
    public MutableLiveData<MaterialGroup<? extends WallpaperInfo>> resultLiveData;

    public WallPaperListViewModel(@NonNull Application application, String selectedIndexStr) {
        super(application, selectedIndexStr);
        try {
            // A key that is not a number, such as "abc", falls back to the first group, index 0.
            selectedIndex = Integer.parseInt(selectedIndexStr);
        } catch (NumberFormatException e) {
            selectedIndex = 0;
        }
        resultLiveData = new MutableLiveData<>();
        repository = SettingsManager.getInstance(application);
        favoriteRepository = FavoriteWallpaperRepository.getInstance(application);
        LocalWallpaperRepository.getInstance(application);
        dataSource = FavoriteWallpaperManager.getInstance(application);
        // If the list is null or too short, for example three groups with selectedIndex 5, nothing
        // is posted and resultLiveData keeps its previous value. setValue is allowed here because
        // LiveData dispatches observers on the main thread.
        listObserver = integerListMap -> {
            if (integerListMap != null && integerListMap.size() > selectedIndex) {
                MaterialGroup<? extends WallpaperInfo> group = integerListMap.get(selectedIndex);
                resultLiveData.setValue(group);
            }
        };
        FavoriteWallpaperManager.callMarker++;
        // observeForever is not tied to a lifecycle. If liveItems already holds a list, the
        // observer runs immediately, so resultLiveData can be filled before the constructor
        // returns.
        dataSource.liveItems.observeForever(listObserver);
    }

    @Override
    public void onCleared() {
        super.onCleared();
        FavoriteWallpaperManager.callMarker++;
        // This pairs with the observeForever call in the constructor and ends updates once the
        // ViewModel is discarded.
        dataSource.liveItems.removeObserver(listObserver);
    }

}
