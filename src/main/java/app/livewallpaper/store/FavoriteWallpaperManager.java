/*
 * Builds the wallpaper group list shown to the user by combining remote groups, locally imported
 * wallpapers and stored favourites, then publishes it through liveItems. There are two singletons:
 * one is fed by the regular groups and one by the live groups. Each new group list or local
 * wallpaper list triggers onItemsLoaded, which refills items in place. It then either posts a copy
 * at once or hands the list to a FavoriteMarkTask on the IO pool. Starting a marking task first
 * cancels the one held in pendingTask.
 */
package app.livewallpaper.store;

import android.content.Context;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import app.wallpaper.core.FavoriteWallpaperRepository;
import app.wallpaper.core.MaterialGroup;
import app.wallpaper.core.WallpaperInfo;

import com.blankj.utilcode.util.ThreadUtils;
import com.video.studio.live.wallpaper.a.c.LocalWallpaper;
import com.video.studio.live.wallpaper.database.models.FavoriteWallpapers;

import java.util.ArrayList;
import java.util.List;

public class FavoriteWallpaperManager {
    public static volatile FavoriteWallpaperManager instance = null;
    // The same joining over the live-model groups, for the live tab
    public static volatile FavoriteWallpaperManager liveInstance = null;
    // Bumped on every getInstance call; nothing in this class reads it
    public static char callMarker = 'r';

    public final LocalWallpaperRepository localRepo;
    public final RemoteWallPaperRepository remoteRepo;
    public final FavoriteWallpaperRepository favoriteSource;
    /**
     * Set by the first favourites value and null until then, so earlier loads post unmarked lists.
     */
    public List<FavoriteWallpapers> favorites;
    // The imported wallpapers, shown as the items of the group named "DIY"
    public List<LocalWallpaper> localWallpapers;
    /**
     * Most recently started marking task, or null.
     */
    public ThreadUtils.SimpleTask<Object> pendingTask;
    public final List<MaterialGroup<? extends WallpaperInfo>> items = new  ArrayList<MaterialGroup<? extends WallpaperInfo>>();
    public final MutableLiveData<List<MaterialGroup<? extends WallpaperInfo>>> liveItems = new MutableLiveData<>();

    static {
        Log.d("UnusedCode", "m_Hqfxx_execon_mvkc0=m_Hqfxx_execon_mvkc0");
        Log.d("UnusedCode", "m_c_WobqonVsfoGkvvZ1=r");
        Log.d("UnusedCode", "m_kzobBozycsdybi5012=m_kzobBozycsdybi5012");
        Log.d("UnusedCode", "m_Hqfxx_execon_0=b");
        Log.d("UnusedCode", "m_mvkcc_WobqonV1=1596");
        Log.d("UnusedCode", "m_sfoGkvvZkzobB2=1590");
        Log.d("UnusedCode", "m_ozycsdybi60123=1448.0");
    }

    public FavoriteWallpaperManager(Context context, boolean live) {
        localRepo = LocalWallpaperRepository.getInstance(context);
        remoteRepo = RemoteWallPaperRepository.getInstance(context);
        favoriteSource = FavoriteWallpaperRepository.getInstance(context);

        favoriteSource.getFavorites().observeForever(new Observer<List<FavoriteWallpapers>>() {
            @Override
            public void onChanged(List<FavoriteWallpapers> ws) {
                // The observer removes itself, so later changes to favourites are not seen by this
                // manager.
                favoriteSource.getFavorites().removeObserver(this);

                favorites = ws;

                // Favourites may arrive after the groups, and marking then starts here for the
                // groups already loaded.
                if((null != favorites && favorites.size()>0) && (items.size()>0)) {
                    if(null != pendingTask) {
                        pendingTask.cancel();
                        pendingTask = null;
                    }

                    pendingTask = new FavoriteMarkTask(FavoriteWallpaperManager.this);
                    ThreadUtils.executeByIo(pendingTask);
                }
            }
        });
        // The live flag picks which remote group stream feeds items.
        if (live) remoteRepo.liveGroups.observeForever(this::onItemsLoaded);
        else remoteRepo.getGroups().observeForever(this::onItemsLoaded);
        localRepo.localWallpapers.observeForever(this::onLocalWallpapersLoaded);
    }

    public void onLocalWallpapersLoaded(List<LocalWallpaper> list) {
        localWallpapers = list;
        // Before the groups arrive there is nothing to fill.
        if (items.size() > 0) {
            // A copy is passed because onItemsLoaded clears items before adding its argument;
            // passing items itself would leave it empty.
            onItemsLoaded(new ArrayList<>(items));
        }
    }

    public static FavoriteWallpaperManager getInstance(Context context) {
        callMarker++;
        if (instance == null) {
            // Double-checked locking, where the volatile field makes the constructed manager
            // visible to other threads.
            synchronized (FavoriteWallpaperManager.class) {
                if (instance == null) {
                    // The application context keeps the singleton from holding an Activity.
                    instance = new FavoriteWallpaperManager(context.getApplicationContext(), false);
                    callMarker++;
                }
            }
        }

        return instance;
    }

    public static FavoriteWallpaperManager getLiveInstance(Context context) {
        if (liveInstance == null) {
            synchronized (FavoriteWallpaperManager.class) {
                if (liveInstance == null) {
                    liveInstance = new FavoriteWallpaperManager(context.getApplicationContext(), true);
                }
            }
        }
        return liveInstance;
    }

    /**
     * The items list is refilled in place, and null or empty input leaves it empty. With
     * favourites known, publishing is left to FavoriteMarkTask. Otherwise the unmarked list is
     * posted at once. The posted value is a copy, so the next refill does not change it.
     */
    public void onItemsLoaded(List gs) {
        items.clear();
        if(null != gs && gs.size()>0) {
            items.addAll(gs);
        }
        for (MaterialGroup group : items) {
            // Each DIY group gets its own copy of the local list, replacing whatever the remote
            // source gave.
            if ("DIY".equals(group.getGroupName()) && null != localWallpapers) {
                group.setMaterial(new ArrayList<>(localWallpapers));
            }
        }

        if((null != favorites && favorites.size()>0) && (items.size()>0)) {
            // Cancelling drops a marking run over an older snapshot before a new one starts.
            if(null != pendingTask) {
                pendingTask.cancel();
                pendingTask = null;
            }

            pendingTask = new FavoriteMarkTask(this);
            ThreadUtils.executeByIo(pendingTask);
        } else {
            liveItems.postValue(new ArrayList<>(items));
        }
    }
}
