/*
 * Finds, on an IO thread, which wallpapers in each group are favourites, then hands the result to
 * its FavoritesViewModel on the main thread. doInBackground checks the owner's favorites against
 * the group snapshot taken in the constructor. For each group with at least one hit, it builds an
 * app.rate.dialog.MaterialGroup that holds only the matched wallpapers, and it returns those
 * groups. onSuccess swaps them into the owner's matchedResults and posts a copy to
 * favoritesLiveData. The owner creates each task and cancels it when a newer one replaces it.
 */
package app.wallpaper.live;

import app.wallpaper.core.MaterialGroup;
import app.wallpaper.core.WallpaperInfo;

import com.blankj.utilcode.util.ThreadUtils;
import com.video.studio.live.wallpaper.database.models.FavoriteWallpapers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FavoritesLoadTask extends ThreadUtils.SimpleTask<Object> {
    public final FavoritesViewModel owner;
    // The groups as they were when the task was made: the view model refills its list in place.
    public final List<MaterialGroup<? extends WallpaperInfo>> wallpaperSource;

    public FavoritesLoadTask(FavoritesViewModel favoritesViewModel) {
        this.owner = favoritesViewModel;
        this.wallpaperSource = new ArrayList<>(favoritesViewModel.wallpaperSource);
    }

    /**
     * Runs on an IO pool thread. It returns an empty list when favorites is still null, so
     * onSuccess then clears the previous result.
     */
    @Override
    public Object doInBackground() {
        ArrayList arrayList = new ArrayList();
        if (this.owner.favorites != null && this.wallpaperSource != null) {
            for (MaterialGroup<? extends WallpaperInfo> materialGroup : this.wallpaperSource) {
                // The wrapper is built from the source group, and its materialType is compared
                // with each favourite's type below.
                app.rate.dialog.MaterialGroup groupItem = new app.rate.dialog.MaterialGroup(materialGroup);
                ArrayList arrayList2 = new ArrayList();
                List list = materialGroup.getMaterial();
                if (list != null) {
                    Iterator<WallpaperInfo> materialIterator = list.iterator();
                    while (materialIterator.hasNext()) {
                        WallpaperInfo material = materialIterator.next();
                        // Each wallpaper is checked against every favourite, so the work is
                        // wallpapers times favourites. The inner loop stops at the first match, so
                        // a wallpaper is added at most once, even if two favourite rows are equal.
                        Iterator<FavoriteWallpapers> favoriteIterator = this.owner.favorites.iterator();
                        while (true) {
                            if (!favoriteIterator.hasNext()) {
                                break;
                            }
                            FavoriteWallpapers favorite = favoriteIterator.next();
                            // A match needs three things to agree. For example, a wallpaper of
                            // type 2 with uniqid "a" matches a favourite of type 2 with uniqid "a"
                            // only inside a group whose materialType is also 2.
                            if (favorite.getMaterialType() == groupItem.materialType && favorite.getMaterialType() == material.getMaterialType() && material.getUniqid().equals(favorite.getUniqid())) {
                                // This sets the flag on the WallpaperInfo object shared with the
                                // view model's source groups. The snapshot list copies references,
                                // not the objects.
                                material.setFavorite(true);
                                arrayList2.add(material);
                                break;
                            }
                        }
                    }
                }
                // Groups with no matched wallpaper are left out, so a group never appears empty in
                // the result.
                if (arrayList2.size() > 0) {
                    groupItem.materialList = arrayList2;
                    // postValue is used because this runs off the main thread.
                    groupItem.wallpaperLiveData.postValue(arrayList2);
                    arrayList.add(groupItem);
                }
            }
        }
        return arrayList;
    }

    @Override
    public void onSuccess(Object obj) {
        FavoritesViewModel favoritesViewModel = this.owner;
        // Replaced on the main thread after the whole scan, so the list never holds a partial
        // result, and a cancelled task, which gets no onSuccess, leaves it alone.
        favoritesViewModel.matchedResults.clear();
        favoritesViewModel.matchedResults.addAll((List) obj);
        favoritesViewModel.favoritesLiveData.postValue(new ArrayList(favoritesViewModel.matchedResults));
    }
}
