/*
 * Keeps the user's favourite wallpapers matched against the current wallpaper groups and publishes
 * the matched groups through favoritesLiveData. A MediatorLiveData watches two sources: favourite
 * rows from FavoriteWallpaperRepository, and groups from RemoteWallPaperRepository, taken from
 * liveGroups or getGroups() according to the live flag. Each change stores the new data, cancels
 * the running FavoritesLoadTask and starts a fresh one on the IO pool, so only the newest scan
 * delivers its result into matchedResults. Two lazily built shared instances exist, one for each
 * group source.
 */
package app.wallpaper.live;

import android.content.Context;
import android.util.Log;

import androidx.lifecycle.MediatorLiveData;

import app.livewallpaper.store.RemoteWallPaperRepository;
import app.wallpaper.core.FavoriteWallpaperRepository;
import app.wallpaper.core.MaterialGroup;
import app.wallpaper.core.WallpaperInfo;

import com.blankj.utilcode.util.ThreadUtils;
import com.video.studio.live.wallpaper.database.models.FavoriteWallpapers;

import java.util.ArrayList;
import java.util.List;

public class FavoritesViewModel {
    public static volatile FavoritesViewModel instance = null;
    // The same matching over the live-model groups, for the live favourites tab
    public static volatile FavoritesViewModel liveInstance = null;
    /**
     * This stays null until the first favourites emission, and onWallpapersChanged treats null and
     * empty alike.
     */
    public List<FavoriteWallpapers> favorites;
    public final FavoriteWallpaperRepository favoriteRepository;
    public final RemoteWallPaperRepository remoteRepository;
    /**
     * Holds the one scan in flight, or null; it is replaced on every change so a stale scan cannot
     * deliver.
     */
    public ThreadUtils.SimpleTask<Object> loadTask;
    public final MediatorLiveData<List<MaterialGroup<? extends WallpaperInfo>>> favoritesLiveData;
    public final List<MaterialGroup<? extends WallpaperInfo>> wallpaperSource = new ArrayList();
    /**
     * Written by FavoritesLoadTask.onSuccess, and cleared directly when there are no favourites.
     */
    public final List<MaterialGroup<? extends WallpaperInfo>> matchedResults = new ArrayList();

    static {
        Log.d("UnusedCode", "m_Hqfxx_execon_mvkcc_WobqonPk0=3055.0");
        Log.d("UnusedCode",
                new StringBuilder().append("m_fybsdocGkvvZkzobBozycsdybi51=").append("m_fybsdocGkvvZkzobBozycsdybi51")
                .toString());
        Log.d("UnusedCode", "m_Hqfxx_execon_mvkcc0=2143.0");
        Log.d("UnusedCode", "m__WobqonPkfybsdocGk1=2089.0");
        Log.d("UnusedCode", "m_vvZkzobBozycsdybi62=2130");
        Log.d("UnusedCode", "m_Hqfxx_execon_m0=m_Hqfxx_execon_m0");
        Log.d("UnusedCode", "m_vkcc_WobqonPkf1=m_vkcc_WobqonPkf1");
        Log.d("UnusedCode", "m_ybsdocGkvvZkzo2=1742.0");
        Log.d("UnusedCode", "m_bBozycsdybi7013=w");
    }

    public FavoritesViewModel(Context context, boolean live) {
        this.favoriteRepository = FavoriteWallpaperRepository.getInstance(context);
        this.remoteRepository = RemoteWallPaperRepository.getInstance(context);
        this.favoritesLiveData = new MediatorLiveData<>();
        // The addSource callbacks run on the main thread, so favorites, wallpaperSource and
        // loadTask are changed only there.
        this.favoritesLiveData.addSource(this.favoriteRepository.getFavorites(), this::onFavoritesChanged);
        if (live) this.favoritesLiveData.addSource(this.remoteRepository.liveGroups, this::onWallpapersChanged);
        else this.favoritesLiveData.addSource(this.remoteRepository.getGroups(), this::onWallpapersChanged);
    }

    /**
     * Double-checked locking on the volatile field means concurrent first calls build only one
     * instance. Only the application context is passed on, so no Activity is kept.
     */
    public static FavoritesViewModel getInstance(Context context) {
        if (instance == null) {
            synchronized (FavoritesViewModel.class) {
                if (instance == null) {
                    instance = new FavoritesViewModel(context.getApplicationContext(), false);
                }
            }
        }
        return instance;
    }

    /**
     * Uses the same lock and pattern as getInstance, but builds the instance that watches
     * liveGroups.
     */
    public static FavoritesViewModel getLiveInstance(Context context) {
        if (liveInstance == null) {
            synchronized (FavoritesViewModel.class) {
                if (liveInstance == null) {
                    liveInstance = new FavoritesViewModel(context.getApplicationContext(), true);
                }
            }
        }
        return liveInstance;
    }

    public void onFavoritesChanged(List<FavoriteWallpapers> list) {
        this.favorites = list;
        // No scan starts until groups have arrived; onWallpapersChanged starts it then. An empty
        // favourites list still starts a scan here, and that scan yields an empty result.
        if (list != null && this.wallpaperSource.size() > 0) {
            ThreadUtils.Task task = this.loadTask;
            if (task != null) {
                // Cancelling stops the older scan's onSuccess from overwriting the newer result.
                task.cancel();
                this.loadTask = null;
            }
            FavoritesLoadTask favoritesLoadTask = new FavoritesLoadTask(this);
            this.loadTask = favoritesLoadTask;
            ThreadUtils.executeByIo(favoritesLoadTask);
        }
    }

    public void onWallpapersChanged(List<? extends MaterialGroup<? extends WallpaperInfo>> list) {
        // The source is cleared even for null or empty input, so such an emission empties it.
        this.wallpaperSource.clear();
        if (list != null && list.size() > 0) {
            this.wallpaperSource.addAll(list);
        }
        List<FavoriteWallpapers> list2 = this.favorites;
        // With no favourites, the result is emptied at once without a background scan. A copy is
        // posted so observers never hold the list that is cleared and refilled in place.
        if (list2 == null || list2.size() <= 0) {
            this.matchedResults.clear();
            this.favoritesLiveData.postValue(new ArrayList(this.matchedResults));
            return;
        }
        ThreadUtils.Task task = this.loadTask;
        if (task != null) {
            task.cancel();
            this.loadTask = null;
        }
        FavoritesLoadTask favoritesLoadTask = new FavoritesLoadTask(this);
        this.loadTask = favoritesLoadTask;
        ThreadUtils.executeByIo(favoritesLoadTask);
    }
}
