/*
 * Keeps the favorite-only view of the remote groups for the favorites screen. A MediatorLiveData
 * listens to both the favorites list and the remote groups. Each change stores the new input and
 * starts a FavoriteFilterTask after cancelling the pending one; that task fills filteredGroups and
 * posts to the same mediator. MediatorLiveData listens to its sources only while it has an active
 * observer, so nothing is filtered until something observes filteredGroupsLiveData.
 */
package app.midero.favorite;

import android.content.Context;

import androidx.lifecycle.MediatorLiveData;

import app.wallpaper.core.FavoriteWallpaperRepository;
import app.wallpaper.core.MaterialGroup;
import app.wallpaper.core.WallpaperInfo;

import app.midero.RemoteMideRoRepository;

import com.blankj.utilcode.util.ThreadUtils;
import com.video.studio.live.wallpaper.database.models.FavoriteWallpapers;
import com.video.studio.live.wallpaper.w4d.RemoteMideRoGroup;

import java.util.ArrayList;
import java.util.List;

/// 收藏的组件
public class FavoriteMideroRepository {
    public static volatile FavoriteMideroRepository instance;
    public static FavoriteMideroRepository getInstance(Context context) {
        if (instance == null) {
            synchronized (FavoriteMideroRepository.class) {
                if (instance == null) {
                    instance = new FavoriteMideroRepository(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public final RemoteMideRoRepository remoteRepository;
    public final FavoriteWallpaperRepository coreRepository;
    /**
     * Refilled in place on each remote update; FavoriteFilterTask copies it when created.
     */
    public final List<MaterialGroup<? extends WallpaperInfo>> materialGroups = new ArrayList<>();
    public List<FavoriteWallpapers> favorites;
    public final MediatorLiveData<List<MaterialGroup<? extends WallpaperInfo>>> filteredGroupsLiveData;
    public final List<MaterialGroup<? extends WallpaperInfo>> filteredGroups = new ArrayList<>();
    public ThreadUtils.SimpleTask<Object> pendingTask;

    public FavoriteMideroRepository(Context context) {
        this.coreRepository = FavoriteWallpaperRepository.getInstance(context);
        this.remoteRepository = RemoteMideRoRepository.getInstance(context);
        this.filteredGroupsLiveData = new MediatorLiveData<>();
        this.filteredGroupsLiveData.addSource(coreRepository.getFavorites(), this::onFavoritesChanged);
        this.filteredGroupsLiveData.addSource(remoteRepository.getRemoteGroupsLiveData(), this::onRemoteGroupsChanged);
    }

    public void onFavoritesChanged(List<FavoriteWallpapers> favorites) {
        this.favorites = favorites;
        // An empty favorites list still starts a task, which ends with filteredGroups cleared.
        // Before any groups arrive nothing runs; the remote update starts the task instead.
        if (favorites != null && materialGroups.size() > 0) {
            if (pendingTask != null) {
                pendingTask.cancel();
                pendingTask = null;
            }
            ThreadUtils.executeByIo(pendingTask = new FavoriteFilterTask(FavoriteMideroRepository.this));
        }
    }

    public void onRemoteGroupsChanged(List<RemoteMideRoGroup> groups) {
        materialGroups.clear();
        if (groups != null && groups.size() > 0) {
            materialGroups.addAll(groups);
        }
        // Unlike onFavoritesChanged, an empty favorites list skips the task here and clears the
        // result at once.
        if (favorites != null && favorites.size() > 0) {
            if (pendingTask != null) {
                pendingTask.cancel();
                pendingTask = null;
            }
            ThreadUtils.executeByIo(pendingTask = new FavoriteFilterTask(this));
        } else {
            filteredGroups.clear();
            filteredGroupsLiveData.postValue(new ArrayList<>(filteredGroups));
        }
    }
}
