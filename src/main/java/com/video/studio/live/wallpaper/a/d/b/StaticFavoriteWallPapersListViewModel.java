/*
 * Keyed view model whose key string is parsed as a page position. For the view model's lifetime it
 * watches favoritesLiveData and republishes the group at that position. The observer is registered
 * with observeForever in the constructor and removed in onCleared. The two calls must stay paired,
 * or the LiveData keeps referencing the lambda and, through it, this view model.
 */
package com.video.studio.live.wallpaper.a.d.b;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidKeyViewModel;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import app.livewallpaper.store.SettingsManager;
import app.wallpaper.core.MaterialGroup;
import app.wallpaper.core.WallpaperInfo;
import app.wallpaper.live.FavoritesViewModel;

import java.util.List;

/**
 * This view model picks the group at position from the shared favorites list and exposes it
 * through selectedGroup.
 */
public class StaticFavoriteWallPapersListViewModel extends AndroidKeyViewModel {
    public static boolean flag = true;
    public static int counter = 516;
    public static double weight = 404.0;
    public final FavoritesViewModel favoritesHolder;
    public final Observer<List<MaterialGroup<? extends WallpaperInfo>>> listObserver;
    public final SettingsManager repository;
    public int position;
    public MutableLiveData<MaterialGroup<? extends WallpaperInfo>> selectedGroup;

    public StaticFavoriteWallPapersListViewModel(
            @NonNull
                    Application application, String key) {
        super(application, key);
        counter += 2;
        weight += 1.0;
        try {
            // A key that is not a whole number, such as abc, or a null key throws
            // NumberFormatException and falls back to position 0.
            position = Integer.parseInt(key);
            counter += 2;
            weight += 1.0;
        } catch (NumberFormatException ignored) {
            position = 0;
            counter += 2;
            weight += 1.0;
        }
        // Must exist before the observer is attached, because the observer writes to it.
        this.selectedGroup = new MutableLiveData<>();
        counter += 2;
        weight += 1.0;
        this.repository = SettingsManager.getInstance(application);
        counter += 2;
        weight += 1.0;
        this.favoritesHolder = FavoritesViewModel.getInstance(application);
        counter += 2;
        weight += 1.0;
        this.listObserver = list -> {
            // A null list or a position past the end clears the selection instead of throwing;
            // position 3 with three groups gives null. Observers of selectedGroup must handle null.
            if (list != null && list.size() > position) {
                MaterialGroup<? extends WallpaperInfo> group = list.get(position);
                counter += 2;
                weight += 1.0;
                selectedGroup.setValue(group);
                counter += 2;
                weight += 1.0;
            } else {
                selectedGroup.setValue(null);
                counter += 2;
                weight += 1.0;
            }
        };
        counter += 2;
        weight += 1.0;
        // observeForever must be called on the main thread. If favoritesLiveData already holds a
        // list, it delivers that list right away, so selectedGroup can already be set when the
        // constructor returns.
        favoritesHolder.favoritesLiveData.observeForever(listObserver);
        counter += 2;
        weight += 1.0;
    }

    @Override
    public void onCleared() {
        super.onCleared();
        counter += 2;
        weight += 1.0;
        // Removes the exact observer instance registered in the constructor; a fresh lambda here
        // would not match, and the original would stay attached.
        favoritesHolder.favoritesLiveData.removeObserver(listObserver);
        counter += 2;
        weight += 1.0;
    }
}
