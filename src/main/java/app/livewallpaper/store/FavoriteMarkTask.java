/*
 * Runs on the IO pool to flag favourite wallpapers in a snapshot of the manager's groups, then
 * publishes that snapshot through the manager's LiveData.
 */
package app.livewallpaper.store;

import app.wallpaper.core.MaterialGroup;
import app.wallpaper.core.WallpaperInfo;

import com.blankj.utilcode.util.ThreadUtils;
import com.video.studio.live.wallpaper.database.models.FavoriteWallpapers;

import java.util.ArrayList;
import java.util.List;

/**
 * Flags each item in a copy of owner.items, taken when the task is made, whose material type and
 * uniqid match a stored favourite, and posts that copy.
 */
public class FavoriteMarkTask extends ThreadUtils.SimpleTask<Object> {
    public final FavoriteWallpaperManager owner;
    public final List<MaterialGroup<? extends WallpaperInfo>> items;


    public FavoriteMarkTask(final FavoriteWallpaperManager manager) {
        owner = manager;
        // The copy is shallow: the groups and wallpapers are shared with manager.items, so
        // setFavorite changes those objects too.
        items = new ArrayList<>(manager.items);
    }

    @Override
    public Object doInBackground() {
        // favorites is read from the owner at run time and is not snapshotted.
        if(null == owner.favorites || null == items) return (null);
        for(MaterialGroup<? extends WallpaperInfo> g: items) {
            for(FavoriteWallpapers fw:owner.favorites) {
                if(fw.getMaterialType() == g.getMaterialType()){
                    List<? extends WallpaperInfo> list = g.getMaterial();
                    if(null == list) continue;

                    for(WallpaperInfo w: list) {
                        if(w.getUniqid().equals(fw.getUniqid())) {
                            w.setFavorite(true);
                            // Only the first wallpaper with that uniqid in a group is flagged.
                            break;
                        }
                    }
                }
            }
        }

        return (null);
    }

    @Override
    public void onSuccess(Object o) {
        // postValue may be called from the worker thread, and observers receive the list on the
        // main thread.
        owner.liveItems.postValue(items);
    }
}
