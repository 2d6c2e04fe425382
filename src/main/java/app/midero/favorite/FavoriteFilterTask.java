/*
 * Builds, off the main thread, the groups that contain favorites, each holding only its favorite
 * wallpapers. For every group it creates an app.rate.dialog.MaterialGroup wrapper. It keeps the
 * wallpapers whose type matches both the favorite and the wrapper and whose uniqid matches the
 * favorite, marking each as favorite. Groups with no match are dropped, and onSuccess replaces the
 * repository's filteredGroups with the result and posts a copy.
 */
package app.midero.favorite;

import app.wallpaper.core.MaterialGroup;
import app.wallpaper.core.WallpaperInfo;

import com.blankj.utilcode.util.ThreadUtils;
import com.video.studio.live.wallpaper.database.models.FavoriteWallpapers;

import java.util.ArrayList;
import java.util.List;

// 准备喜爱的组件
public class FavoriteFilterTask extends ThreadUtils.SimpleTask<Object> {
    public final FavoriteMideroRepository owner;
    // The groups as they were when the task was made: the repository refills its list in place.
    public final List<MaterialGroup<? extends WallpaperInfo>> materialGroups;

    public FavoriteFilterTask(FavoriteMideroRepository owner) {
        this.owner = owner;
        this.materialGroups = new ArrayList<>(owner.materialGroups);
    }

    @Override
    public Object doInBackground() {
        // Stays empty when there are no favorites, so onSuccess then clears the repository's list.
        List filteredMaterial = new ArrayList<>();
        if (owner.favorites != null && materialGroups != null) {
            for (MaterialGroup<? extends WallpaperInfo> group : materialGroups) {
                app.rate.dialog.MaterialGroup filteredGroup = new app.rate.dialog.MaterialGroup(group);
                ArrayList<WallpaperInfo> filteredList = new ArrayList<>();

                List<? extends WallpaperInfo> wallpapers = group.getMaterial();
                if (wallpapers != null) {
                    for (WallpaperInfo wallpaper : wallpapers) {
                        for (FavoriteWallpapers favorite : owner.favorites) {
                            // The favorite's type must equal both the wrapper's and the item's, so
                            // a uniqid shared across types does not match. The break keeps an item
                            // from being added twice when several favorites match it.
                            if (favorite.getMaterialType() == filteredGroup.materialType
                                    && favorite.getMaterialType() == wallpaper.getMaterialType()
                                    && wallpaper.getUniqid().equals(favorite.getUniqid())) {
                                wallpaper.setFavorite(true);
                                filteredList.add(wallpaper);
                                break;
                            }
                        }
                    }
                }
                if (filteredList.size() > 0) {
                    filteredGroup.materialList = filteredList;
                    // Each kept wrapper also publishes its own filtered list through its
                    // wallpaperLiveData.
                    filteredGroup.wallpaperLiveData.postValue(filteredList);
                    filteredMaterial.add(filteredGroup);
                }
            }
        }
        return filteredMaterial;
    }

    @Override
    public void onSuccess(Object result) {
        // Replaced on the main thread, where the repository also clears it; a cancelled task gets
        // no onSuccess.
        owner.filteredGroups.clear();
        owner.filteredGroups.addAll((List) result);
        owner.filteredGroupsLiveData.postValue(new ArrayList<>(owner.filteredGroups));
    }
}
