/*
 * Marks the wallpapers of each material group as favorites off the main thread, then publishes the
 * groups. It reads the favorites list held by the view model and matches entries first by material
 * type, then by uniqid. The flag is set on the shared wallpaper objects; the copied list only
 * fixes which groups are walked. The view model cancels any earlier task before starting a new
 * one, and onSuccess posts the snapshot to the view model's materialsLiveData.
 */
package app.midero;

import app.wallpaper.core.MaterialGroup;
import app.wallpaper.core.WallpaperInfo;

import com.blankj.utilcode.util.ThreadUtils;
import com.video.studio.live.wallpaper.database.models.FavoriteWallpapers;

import java.util.ArrayList;
import java.util.List;

// 用来标记已收藏的组件
public class FavoriteMarkTask extends ThreadUtils.SimpleTask<Object> {
    public final WallpaperMaterialViewModel viewModel;
    // The groups as they were when the task was made: the view model refills its list in place.
    public final List<MaterialGroup<? extends WallpaperInfo>> materialGroups;

    public FavoriteMarkTask(WallpaperMaterialViewModel viewModel) {
        this.viewModel = viewModel;
        this.materialGroups = new ArrayList<>(viewModel.materialGroups);
    }

    @Override
    public Object doInBackground() {
        if (viewModel.favorites != null && materialGroups != null) {
            for (MaterialGroup<? extends WallpaperInfo> group : materialGroups) {
                for (FavoriteWallpapers favorite : viewModel.favorites) {
                    if (favorite.getMaterialType() == group.getMaterialType()) {
                        List<? extends WallpaperInfo> wallpapers = group.getMaterial();
                        if (wallpapers != null) {
                            for (WallpaperInfo wallpaper : wallpapers) {
                                // The break stops at the first item with this uniqid, so a later
                                // item in the same group with the same uniqid stays unmarked. The
                                // flag is only ever set to true here, never cleared.
                                if (wallpaper.getUniqid().equals(favorite.getUniqid())) {
                                    wallpaper.setFavorite(true);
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
    public void onSuccess(Object result) {
        viewModel.materialsLiveData.postValue(materialGroups);
    }
}
