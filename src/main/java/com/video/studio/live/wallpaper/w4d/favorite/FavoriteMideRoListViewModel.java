/*
 * Tracks one group from the favorite repository's filtered group list for one pager page. The key
 * it is built with is parsed as the group index, falling back to 0 if it is not a number. An
 * observer registered forever republishes the group at that index to selectedGroup whenever the
 * list changes, and onCleared removes it because observeForever has no lifecycle to end it.
 */
package com.video.studio.live.wallpaper.w4d.favorite;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidKeyViewModel;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import app.livewallpaper.store.SettingsManager;
import app.wallpaper.core.MaterialGroup;
import app.wallpaper.core.WallpaperInfo;
import app.midero.favorite.FavoriteMideroRepository;

import java.util.List;

public class FavoriteMideRoListViewModel extends AndroidKeyViewModel {

public final Observer<List<MaterialGroup<? extends WallpaperInfo>>> groupObserver;
public final SettingsManager wallpaperRepository;
public final FavoriteMideroRepository favoriteRepository;
public int groupId;
public MutableLiveData<MaterialGroup<? extends WallpaperInfo>> selectedGroup;

public FavoriteMideRoListViewModel(@NonNull Application application, String msg) {
        super(application, msg);
        try {
        this.groupId = Integer.parseInt(msg);
        } catch (NumberFormatException e) {
        this.groupId = 0;
        }
        this.selectedGroup = new MutableLiveData<>();
        this.wallpaperRepository = SettingsManager.getInstance(application);
        this.favoriteRepository =FavoriteMideroRepository.getInstance(application);
        this.groupObserver = list -> {
        // Lists too short are skipped: with groupId 2 and two groups nothing is published and
        // selectedGroup keeps its previous value.
        if (list != null && list.size() > this.groupId) {
        MaterialGroup group = list.get(this.groupId);
        // setValue is allowed here because LiveData delivers observer callbacks on the main
        // thread.
        this.selectedGroup.setValue(group);
        }
        };
        this.favoriteRepository.filteredGroupsLiveData.observeForever(groupObserver);

        }

@Override
public void onCleared() {
        super.onCleared();
        this.favoriteRepository.filteredGroupsLiveData.removeObserver(this.groupObserver);
        }

        }
