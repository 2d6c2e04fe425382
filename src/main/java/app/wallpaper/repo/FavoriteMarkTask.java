/*
 * Marks materials as favorites on an IO thread and then publishes the groups. For every group and
 * every stored favorite with the same material type, it finds the first material whose uniqid
 * equals the favorite's and flags it as favorite; it never clears a flag. The group list is a
 * copy, but the groups and materials are the manager's own objects. The flags are therefore set on
 * them in place before onSuccess posts the snapshot to the manager's LiveData.
 */
package app.wallpaper.repo;

import app.wallpaper.core.MaterialGroup;
import app.wallpaper.core.WallpaperInfo;

import com.blankj.utilcode.util.ThreadUtils;
import com.video.studio.live.wallpaper.database.models.FavoriteWallpapers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FavoriteMarkTask extends ThreadUtils.SimpleTask<Object> {
    public final FavoriteWallpaperManager manager;
    // The groups as they were when the task was made: the manager refills its list in place.
    public final List<MaterialGroup<? extends WallpaperInfo>> materialGroups;

    public FavoriteMarkTask(FavoriteWallpaperManager favoriteWallpaperManager) {
        super();

        manager = favoriteWallpaperManager;
        materialGroups = new ArrayList<>(favoriteWallpaperManager.materialGroups);
    }

    @Override
    public Object doInBackground() {
        // favoriteWallpapers is read from the manager when the task runs, so the task uses
        // whatever list the manager holds at that moment.
        if (this.manager.favoriteWallpapers != null && this.materialGroups != null) {
            for (MaterialGroup<? extends WallpaperInfo> materialGroup : this.materialGroups) {
                for (FavoriteWallpapers pojo : this.manager.favoriteWallpapers) {
                    if (pojo.getMaterialType() == materialGroup.getMaterialType()) {
                        List list2 = materialGroup.getMaterial();
                        if (list2 != null) {
                            Iterator iterator = list2.iterator();

                            while (iterator.hasNext()) {
                                Object item = iterator.next();
                                WallpaperInfo info = (WallpaperInfo)item;
                                if (info.getUniqid().equals(pojo.getUniqid())) {
                                    info.setFavorite(true);
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    @Override
    public void onSuccess(Object object) {
        this.manager.materialsLiveData.postValue(this.materialGroups);
    }
}
