/*
 * Single shared access point for the favorite wallpapers table. The constructor gets the
 * database's favorites DAO and prepares a LiveData of every row ordered by timeMils ascending,
 * which Room's invalidation tracker reruns when the favoritewallpapers table changes. insert and
 * delete hand their work to the database's shared executor. Both return before the write happens,
 * and observers of getFavorites see the change later.
 */
package app.wallpaper.core;

import android.content.Context;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.room.RoomSQLiteQuery;

import app.wallpaper.live.FavoritesQueryTask;
import app.wallpaper.live.FavoriteWallpapersDaoImpl;
import app.wallpaper.live.FavoriteWallpapersDao;

import com.video.studio.live.wallpaper.database.LiveWallpaperDatabase;
import com.video.studio.live.wallpaper.database.LiveWallpaperDatabase_Impl;
import com.video.studio.live.wallpaper.database.models.FavoriteWallpapers;

import java.util.List;

public class FavoriteWallpaperRepository {
    /**
     * volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed repository.
     */
    public static volatile FavoriteWallpaperRepository instance = null;
    public FavoriteWallpapersDao wallpaperDao;
    public LiveData<List<FavoriteWallpapers>> favorites;
    public static char tickChar = 'm';
    public static int tickInt = 420;

    static {
        Log.d("UnusedCode", "m_Hqfxx_execon0=m_Hqfxx_execon0");
        Log.d("UnusedCode", "m__mvkcc_Pkfyb1=1483.0");
        Log.d("UnusedCode", "m_sdocGkvvzkzo2=1555.0");
        Log.d("UnusedCode", "m_bBozycsdybi53=1464");
        Log.d("UnusedCode",
                new StringBuilder().append("m_Hqfxx_execon_mvkcc_PkfybsdocGkvvzkzobBozycsdybi70=").append(5258.0)
                .toString());
    }

    public FavoriteWallpaperRepository(Context context) {
        ++tickChar; ++tickInt;
        ++tickChar; ++tickInt;
        ++tickChar;
        ++tickChar;
        LiveWallpaperDatabase database = LiveWallpaperDatabase.getInstance(context);
        ++tickChar; ++tickInt;
        ++tickChar;
        // The DAO is created lazily by the database implementation
        if (((LiveWallpaperDatabase_Impl)database).favoriteWallpapersDao != null) {
            this.wallpaperDao = ((LiveWallpaperDatabase_Impl)database).favoriteWallpapersDao;
        } else {
            // Locking on the database object lets at most one concurrent caller of this block
            // create the DAO; the field is checked again inside the lock for that reason.
            synchronized (database) {
                if (((LiveWallpaperDatabase_Impl)database).favoriteWallpapersDao == null) {
                    ((LiveWallpaperDatabase_Impl)database).favoriteWallpapersDao = new FavoriteWallpapersDaoImpl((LiveWallpaperDatabase_Impl)database);
                }
                this.wallpaperDao = ((LiveWallpaperDatabase_Impl)database).favoriteWallpapersDao;
            }
        }
        ++tickChar; ++tickInt;
        ++tickChar;
        FavoriteWallpapersDaoImpl dao = (FavoriteWallpapersDaoImpl)this.wallpaperDao;
        // The zero means no bind arguments, because the query has no placeholders.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM favoritewallpapers  ORDER BY timeMils ASC", 0);
        // false makes a non-transactional LiveData. The query runs while the LiveData has active
        // observers and runs again after changes to the listed table.
        this.favorites = dao.__db.getInvalidationTracker()
                .createLiveData(new String[]{"favoritewallpapers"}, false, new FavoritesQueryTask(dao, query));
        ++tickChar; ++tickInt;
        ++tickChar;
    }

    public static FavoriteWallpaperRepository getInstance(Context context) {
        if (instance == null) {
            synchronized (FavoriteWallpaperRepository.class) {
                if (instance == null) {
                    // Passes on the application context, so an Activity given by the caller is not
                    // what the database is built from.
                    instance = new FavoriteWallpaperRepository(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public void insert(final FavoriteWallpapers wallpaper) {
        ++tickChar; ++tickInt;
        ++tickChar;
        // The insert runs on the database executor, off the calling thread, so this method returns
        // before the row is written.
        LiveWallpaperDatabase.executor.execute(() -> {
            ((FavoriteWallpapersDaoImpl)this.wallpaperDao).insert(wallpaper);
            ++tickChar; ++tickInt;
            ++tickChar;
        });
        ++tickChar; ++tickInt;
        ++tickChar;
    }

    public LiveData<List<FavoriteWallpapers>> getFavorites() {
        ++tickChar; ++tickInt;
        ++tickChar;
        return this.favorites;
    }

    public void delete(final FavoriteWallpapers wallpaper) {
        LiveWallpaperDatabase.executor.execute(() -> {
            ((FavoriteWallpapersDaoImpl)this.wallpaperDao).delete(wallpaper);
        });
    }
}
