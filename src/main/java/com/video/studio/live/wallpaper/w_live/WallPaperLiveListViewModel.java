/*
 * Selects one wallpaper group for a list screen. The key is parsed to a group index. An observer
 * on the data source's list of groups copies the group at that index into wallpaperListLiveData,
 * which the fragment watches. The observer is added with observeForever and removed in onCleared.
 */
package com.video.studio.live.wallpaper.w_live;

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

public class WallPaperLiveListViewModel extends AndroidKeyViewModel {
    public final Observer<List<MaterialGroup<? extends WallpaperInfo>>> listObserver;
    public final SettingsManager wallpaperRepository;
    public int groupId;
    public final FavoriteWallpaperRepository favoriteRepository;
    public final FavoriteWallpaperManager dataSource;
    public MutableLiveData<MaterialGroup<? extends WallpaperInfo>> wallpaperListLiveData;

    public WallPaperLiveListViewModel(@NonNull Application application, String key) {
        super(application, key);
        try {
            // A key that isn't a number, e.g. "abc", falls back to group 0.
            this.groupId = Integer.parseInt(key);
        } catch (NumberFormatException e) {
            this.groupId = 0;
        }

        this.wallpaperListLiveData = new MutableLiveData<>();
        this.wallpaperRepository = SettingsManager.getInstance(application);
        this.favoriteRepository = FavoriteWallpaperRepository.getInstance(application);
        LocalWallpaperRepository.getInstance(application);
        this.dataSource = FavoriteWallpaperManager.getLiveInstance(application);
        this.listObserver = (list) -> {
            // If there are fewer groups than the index, e.g. two groups and groupId 2, nothing is
            // posted and the LiveData keeps its last value.
            if (list != null && list.size() > this.groupId) {
                MaterialGroup<? extends WallpaperInfo> val = list.get(this.groupId);
                this.wallpaperListLiveData.setValue(val);
            }

        };

        // observeForever has no lifecycle owner, so the removal in onCleared is what stops the
        // data source from calling, and holding on to, this ViewModel after it is cleared.
        this.dataSource.liveItems.observeForever(this.listObserver);
    }

    @Override
    public void onCleared() {
        super.onCleared();
        this.dataSource.liveItems.removeObserver(this.listObserver);
    }
}
