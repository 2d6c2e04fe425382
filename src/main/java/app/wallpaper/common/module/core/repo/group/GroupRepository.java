/*
 * Combines two LiveData sources in a MediatorLiveData. Each change copies its data into fields,
 * then filter takes snapshots of both lists and matches them on an IO thread. The result is set on
 * the main thread in onSuccess, and a newer filter cancels the older task first. The sources are
 * only listened to while groupsLiveData has an active observer, so with none, nothing is filtered.
 */
package app.wallpaper.common.module.core.repo.group;

import android.content.Context;

import androidx.lifecycle.MediatorLiveData;

import app.wallpaper.core.FavoriteWallpaperRepository;
import app.wallpaper.core.MaterialGroup;
import app.wallpaper.core.WallpaperInfo;
import app.wallpaper.repo.RemoteWallPaper4kRepository;

import com.blankj.utilcode.util.ThreadUtils;
import com.video.studio.live.wallpaper.database.models.FavoriteWallpapers;
import com.video.studio.live.wallpaper.w4k.RemoteWallPaper4kGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * The favourites of the 4K tab: the groups of RemoteWallPaper4kRepository, each cut down to the
 * wallpapers stored in the Room favourites (same material type and uniqid). Groups with no
 * favourite are left out. A change of either source filters again off the main thread.
 */
public class GroupRepository {
    /**
     * A double-checked singleton built with the application context, so no activity is held.
     */
    public static volatile GroupRepository instance;
    public final FavoriteWallpaperRepository favoriteRepository;
    public final RemoteWallPaper4kRepository remoteRepository;
    public final List<MaterialGroup<? extends WallpaperInfo>> remoteGroups = new ArrayList<>();
    public final MediatorLiveData<List<MaterialGroup<? extends WallpaperInfo>>> groupsLiveData = new MediatorLiveData<>();
    /**
     * Null until the favourites source first emits; filter does nothing until then.
     */
    public List<FavoriteWallpapers> favorites;
    /**
     * The task in flight, kept so that the next filter can cancel it.
     */
    public ThreadUtils.SimpleTask<List<MaterialGroup<? extends WallpaperInfo>>> filterTask;

    public static GroupRepository getInstance(Context context) {
        if (instance == null) {
            synchronized (GroupRepository.class) {
                if (instance == null) {
                    instance = new GroupRepository(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public GroupRepository(Context context) {
        favoriteRepository = FavoriteWallpaperRepository.getInstance(context);
        remoteRepository = RemoteWallPaper4kRepository.getInstance(context);
        // These callbacks run on the main thread, and only while groupsLiveData has an active
        // observer.
        groupsLiveData.addSource(favoriteRepository.getFavorites(), this::onFavoritesChanged);
        groupsLiveData.addSource(remoteRepository.getGroups(), this::onGroupsChanged);
    }

    public void onFavoritesChanged(List<FavoriteWallpapers> list) {
        favorites = list;
        filter();
    }

    public void onGroupsChanged(List<RemoteWallPaper4kGroup> groups) {
        // A null group list counts as empty, so the filtered result becomes empty too.
        remoteGroups.clear();
        if (groups != null) {
            remoteGroups.addAll(groups);
        }
        filter();
    }

    /** Runs once the favourites are known; only the newest filtering publishes its result. */
    public void filter() {
        if (favorites == null) {
            return;
        }
        if (filterTask != null) {
            filterTask.cancel();
        }
        // Copies are taken on the main thread, so later changes to favorites or remoteGroups
        // cannot alter a background pass that is already running.
        final List<FavoriteWallpapers> favoriteList = new ArrayList<>(favorites);
        final List<MaterialGroup<? extends WallpaperInfo>> groups = new ArrayList<>(remoteGroups);
        filterTask = new ThreadUtils.SimpleTask<List<MaterialGroup<? extends WallpaperInfo>>>() {
            @Override
            public List<MaterialGroup<? extends WallpaperInfo>> doInBackground() {
                List<MaterialGroup<? extends WallpaperInfo>> result = new ArrayList<>();
                for (MaterialGroup<? extends WallpaperInfo> group : groups) {
                    // Built from the remote group, then given only the matched items below.
                    app.rate.dialog.MaterialGroup favoriteGroup = new app.rate.dialog.MaterialGroup(group);
                    List<WallpaperInfo> favoriteItems = new ArrayList<>();
                    if (group.getMaterial() != null) {
                        for (WallpaperInfo item : group.getMaterial()) {
                            // A nested scan: 3 items against 2 favourites means at most 6
                            // comparisons. A match needs the same material type and an equal
                            // non-null uniqid.
                            for (FavoriteWallpapers favorite : favoriteList) {
                                if (favorite.getMaterialType() == item.getMaterialType()
                                        && item.getUniqid() != null && item.getUniqid().equals(favorite.getUniqid())) {
                                    // The flag is only ever set to true here, never cleared.
                                    item.setFavorite(true);
                                    favoriteItems.add(item);
                                    // One match is enough; the break stops duplicate favourites
                                    // from adding the same item twice.
                                    break;
                                }
                            }
                        }
                    }
                    if (favoriteItems.size() > 0) {
                        favoriteGroup.setMaterial(favoriteItems);
                        result.add(favoriteGroup);
                    }
                }
                return result;
            }

            @Override
            public void onSuccess(List<MaterialGroup<? extends WallpaperInfo>> result) {
                // Runs on the main thread, where setValue is allowed.
                groupsLiveData.setValue(result);
            }
        };
        // executeByIo runs doInBackground on a shared IO pool.
        ThreadUtils.executeByIo(filterTask);
    }
}
