/*
 * Combines remote groups, imported local wallpapers and stored favorites into one list of material
 * groups, published through materialsLiveData. Remote groups and local wallpapers are observed for
 * as long as the singleton lives, while favorites are taken from their first emission only. Each
 * group change refills materialGroups in place and puts the local wallpapers into the group named
 * DIY. It then either posts a copy directly or, when favorites are known, starts a
 * FavoriteMarkTask that flags favorites first and posts its own snapshot.
 */
package app.wallpaper.repo;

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

import java.util.ArrayList;
import java.util.List;

public class FavoriteWallpaperManager extends EmptyHolderP {
    /**
     * Favorites from the first emission; null until that emission arrives.
     */
    public List<FavoriteWallpapers> favoriteWallpapers;
    public final List<MaterialGroup<? extends WallpaperInfo>> materialGroups;
    public final MutableLiveData<List<MaterialGroup<? extends WallpaperInfo>>> materialsLiveData;
    /**
     * The latest mark task; it is cancelled and replaced whenever a newer group list or favorites
     * list starts another.
     */
    public ThreadUtils.SimpleTask<Object> pendingTask;
    public List<LocalWallpaper> localWallpapers;

    public static volatile FavoriteWallpaperManager instance;
    public final FavoriteWallpaperRepository favoritesSource;
    public final LocalWallpaperRepository localStore;
    public final RemoteWallPaper4kRepository remoteRepository;
    public static char accessCounter = 'r';

    /**
     * Double-checked locking on the volatile instance; only the application context is passed on,
     * so handing in an Activity does not keep it.
     */
    public static FavoriteWallpaperManager getInstance(Context context) {
        accessCounter++;
        if (instance == null) {
            synchronized (FavoriteWallpaperManager.class) {
                if (instance == null) {
                    instance = new FavoriteWallpaperManager(context.getApplicationContext());
                    accessCounter++;
                }
            }
        }
        return instance;
    }


    public FavoriteWallpaperManager(Context context) {
        super();

        this.materialGroups = new ArrayList<MaterialGroup<? extends WallpaperInfo>>();
        this.materialsLiveData = new MutableLiveData<>();
        this.localStore = LocalWallpaperRepository.getInstance(context);
        this.remoteRepository = RemoteWallPaper4kRepository.getInstance(context);
        this.favoritesSource = FavoriteWallpaperRepository.getInstance(context);
        // LiveData.observeForever requires the main thread, so the first getInstance call must
        // come from there.
        this.favoritesSource.getFavorites().observeForever(new Observer<List<FavoriteWallpapers>>() {

            @Override  // androidx.lifecycle.Observer
            public void onChanged(List<FavoriteWallpapers> list) {
                // The observer removes itself on its first call, so later changes to the favorites
                // are not seen here.
                FavoriteWallpaperManager.this.favoritesSource.getFavorites().removeObserver(this);
                FavoriteWallpaperManager.this.favoriteWallpapers = list;
                // With no groups yet, nothing is marked; onGroupsChanged later starts the task
                // using the list stored above.
                if (list != null && list.size() > 0 && FavoriteWallpaperManager.this.materialGroups.size() > 0) {
                    if (FavoriteWallpaperManager.this.pendingTask != null) {
                        FavoriteWallpaperManager.this.pendingTask.cancel();
                        FavoriteWallpaperManager.this.pendingTask = null;
                    }
                    ThreadUtils.executeByIo(FavoriteWallpaperManager.this.pendingTask = new FavoriteMarkTask(
                            FavoriteWallpaperManager.this));
                }
            }
        });
        this.remoteRepository.getGroups().observeForever(this::onGroupsChanged);
        this.localStore.localWallpapers.observeForever(this::onLocalWallpapersLoaded);
    }

    // The imported wallpapers become the items of the group named "DIY".
    public void onLocalWallpapersLoaded(List<LocalWallpaper> list) {
        this.localWallpapers = list;
        // Before the groups arrive there is nothing to fill.
        if (this.materialGroups.size() > 0) {
            // A copy is passed because onGroupsChanged clears materialGroups before adding from
            // its argument; passing the same list would leave it empty.
            onGroupsChanged(new ArrayList<>(this.materialGroups));
        }
    }

    public MutableLiveData<List<MaterialGroup<? extends WallpaperInfo>>> getMaterialsLiveData() {
        accessCounter++;
        return this.materialsLiveData;
    }

    /**
     * A null or empty list clears all groups and posts an empty list, since marking favorites
     * needs at least one group.
     */
    public void onGroupsChanged(List lst) {
        this.materialGroups.clear();
        if (lst != null && lst.size() > 0) {
            this.materialGroups.addAll(lst);
        }
        for (MaterialGroup group : this.materialGroups) {
            // The DIY group's materials are replaced each time by a fresh copy of the local list,
            // so changes to that group's list don't reach localWallpapers.
            if ("DIY".equals(group.getGroupName()) && this.localWallpapers != null) {
                group.setMaterial(new ArrayList<>(this.localWallpapers));
            }
        }

        if (this.favoriteWallpapers != null && this.favoriteWallpapers.size() > 0 && this.materialGroups.size() > 0) {
            if (this.pendingTask != null) {
                this.pendingTask.cancel();
                this.pendingTask = null;
            }

            FavoriteMarkTask favoriteMarkTask = new FavoriteMarkTask(this);
            this.pendingTask = favoriteMarkTask;
            ThreadUtils.executeByIo(favoriteMarkTask);
        } else {
            this.materialsLiveData.postValue(new ArrayList<>(this.materialGroups));
        }
    }

}
