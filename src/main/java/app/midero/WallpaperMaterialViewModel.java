/*
 * Builds the material groups shown by the app from the remote groups, the imported local
 * wallpapers and the saved favorites, and publishes them through materialsLiveData. Three forever
 * observers drive it: remote groups rebuild materialGroups, local wallpapers trigger a rebuild
 * from a copy, and the first favorites value is stored. Whenever groups and favorites are both
 * present, the previous FavoriteMarkTask is cancelled and a new one posts the marked groups;
 * otherwise a plain copy is posted.
 */
package app.midero;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import app.livewallpaper.store.EmptyHolderP;
import app.livewallpaper.store.LocalWallpaperRepository;
import app.wallpaper.core.FavoriteWallpaperRepository;
import app.wallpaper.core.MaterialGroup;
import app.wallpaper.core.WallpaperInfo;

import com.blankj.utilcode.util.ThreadUtils;
import com.video.studio.live.wallpaper.a.c.LocalWallpaper;
import com.video.studio.live.wallpaper.database.models.FavoriteWallpapers;
import com.video.studio.live.wallpaper.w4d.RemoteMideRoGroup;

import java.util.ArrayList;
import java.util.List;

public class WallpaperMaterialViewModel extends EmptyHolderP {
    public static volatile WallpaperMaterialViewModel instance;
    public static char counter = 'r';
    public final LocalWallpaperRepository materialRepository;
    public final RemoteMideRoRepository remoteRepository;
    public final FavoriteWallpaperRepository favoriteRepository;

    public static WallpaperMaterialViewModel getInstance(Context context) {
        counter++;
        if (instance == null) {
            synchronized (WallpaperMaterialViewModel.class) {
                if (instance == null) {
                    instance = new WallpaperMaterialViewModel(context.getApplicationContext());
                    counter++;
                }
            }
        }
        return instance;
    }

    /**
     * Refilled in place by onRemoteGroupsChanged, so tasks and observers take copies rather than
     * holding this list.
     */
    public final List<MaterialGroup<? extends WallpaperInfo>> materialGroups = new ArrayList<>();
    public final MutableLiveData<List<MaterialGroup<? extends WallpaperInfo>>> materialsLiveData = new MutableLiveData<>();
    public List<FavoriteWallpapers> favorites;
    /**
     * The latest FavoriteMarkTask; it is cancelled before a new one starts so an older task cannot
     * post stale groups after a newer rebuild.
     */
    public ThreadUtils.SimpleTask<Object> pendingTask;
    public List<LocalWallpaper> localWallpapers;


    public WallpaperMaterialViewModel(Context context) {
        materialRepository = LocalWallpaperRepository.getInstance(context);
        remoteRepository = RemoteMideRoRepository.getInstance(context);
        favoriteRepository = FavoriteWallpaperRepository.getInstance(context);
        favoriteRepository.getFavorites().observeForever(new Observer<List<FavoriteWallpapers>>() {
            @Override
            public void onChanged(List<FavoriteWallpapers> favorites) {
                // The observer removes itself on the first value, so favorites keeps that first
                // list and later changes to favorites never reach this view model.
                favoriteRepository.getFavorites().removeObserver(this);
                WallpaperMaterialViewModel.this.favorites = favorites;
                if (favorites != null && favorites.size() > 0 && materialGroups.size() > 0) {
                    if (pendingTask != null) {
                        pendingTask.cancel();
                        pendingTask = null;
                    }
                    ThreadUtils.executeByIo(pendingTask = new FavoriteMarkTask(WallpaperMaterialViewModel.this));
                }
            }
        });
        remoteRepository.getRemoteGroupsLiveData().observeForever(this::onRemoteGroupsChanged);
        materialRepository.localWallpapers.observeForever(this::onLocalWallpapersLoaded);
    }

    // The imported wallpapers become the items of the group named "DIY".
    public void onLocalWallpapersLoaded(List<LocalWallpaper> list) {
        localWallpapers = list;
        // Before the groups arrive there is nothing to fill.
        if (materialGroups.size() > 0) {
            // A copy is passed because onRemoteGroupsChanged clears materialGroups before adding
            // the argument's contents; passing the list itself would empty it. The raw cast only
            // bridges the generic types.
            onRemoteGroupsChanged((List) new ArrayList<>(materialGroups));
        }
    }

    public MutableLiveData<List<MaterialGroup<? extends WallpaperInfo>>> getMaterialsLiveData() {
        counter++;
        return materialsLiveData;
    }

    public void onRemoteGroupsChanged(List<RemoteMideRoGroup> groups) {
        materialGroups.clear();
        if (groups != null && groups.size() > 0) {
            materialGroups.addAll(groups);
        }
        for (MaterialGroup group : materialGroups) {
            // Matched by exact group name. Each rebuild gives the DIY group a fresh copy of the
            // local list, replacing its items; if no local list has arrived yet, the group keeps
            // the items it came with.
            if ("DIY".equals(group.getGroupName()) && localWallpapers != null) {
                group.setMaterial(new ArrayList<>(localWallpapers));
            }
        }
        // With no favorites nothing needs marking, so the copy is posted at once without a task.
        if (favorites != null && favorites.size() > 0 && materialGroups.size() > 0) {
            if (pendingTask != null) {
                pendingTask.cancel();
                pendingTask = null;
            }
            ThreadUtils.executeByIo(pendingTask = new FavoriteMarkTask(WallpaperMaterialViewModel.this));
        } else {
            materialsLiveData.postValue(new ArrayList<>(materialGroups));
        }
    }
}
