/*
 * Holds the group shown by one list page, chosen by index from the repository's shared group list.
 * The key given by the provider is parsed as that index. A forever observer copies the group at
 * that index into selectedGroup each time the list changes, and onCleared removes the observer.
 */
package com.video.studio.live.wallpaper.w4k.favorite;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidKeyViewModel;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import app.livewallpaper.store.SettingsManager;
import app.wallpaper.core.MaterialGroup;
import app.wallpaper.core.WallpaperInfo;
import app.wallpaper.common.module.core.repo.group.GroupRepository;

import java.util.List;

public class FavoriteWallPaper4kListViewModel extends AndroidKeyViewModel {
    public MutableLiveData<MaterialGroup<? extends WallpaperInfo>> selectedGroup;
    public final SettingsManager settings;
    public final GroupRepository repository;
    public final Observer<List<MaterialGroup<? extends WallpaperInfo>>> groupObserver;
    public int groupIndex = 0;


    public FavoriteWallPaper4kListViewModel(@NonNull Application application, String key) {
        super(application, key);
        try {
            // For example, key "2" selects the third group. A key that is not a number falls back
            // to 0.
            groupIndex = Integer.parseInt(key);
        } catch (NumberFormatException e) {
            groupIndex = 0;
        }
        selectedGroup = new MutableLiveData<>();
        settings = SettingsManager.getInstance(application);
        repository = GroupRepository.getInstance(application);
        groupObserver = groups -> {
            // If the list is null or too short, nothing is posted, and selectedGroup keeps its
            // earlier value, if any.
            if (groups != null && groups.size() > groupIndex) {
                MaterialGroup<? extends WallpaperInfo> group = groups.get(groupIndex);
                selectedGroup.setValue(group);
            }

        };
        // observeForever is not bound to a lifecycle, so removing it in onCleared is required to
        // stop updates after the view model is gone.
        repository.groupsLiveData.observeForever(groupObserver);


    }


    @Override
    public void onCleared() {

        super.onCleared();
        repository.groupsLiveData.removeObserver(groupObserver);


    }
}
