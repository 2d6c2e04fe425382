/*
 * Gives the app one shared access point to the Room table of imported wallpapers. The constructor
 * gets the DAO from the generated database, creating it under a lock on first use. It then builds
 * a LiveData query ordered by name, which Room refreshes when the table changes. insertAsync runs
 * insertAll on the database executor, and insertAll writes the whole list inside one transaction.
 */
package app.livewallpaper.store;

import android.content.Context;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.room.RoomSQLiteQuery;

import com.video.studio.live.wallpaper.database.LiveWallpaperDatabase;
import com.video.studio.live.wallpaper.database.LiveWallpaperDatabase_Impl;
import com.video.studio.live.wallpaper.a.c.LocalWallpaper;

import java.util.List;

public class LocalWallpaperRepository {
    // This allows us to only have a single instance per application
    public static volatile LocalWallpaperRepository instance = null;
    // Counters bumped on every call; nothing in this class reads them
    public static int counter = 510;
    public static int stepCounter = 402;
    public static float floatCounter = 301.0F;
    // This declares an instance variable for Room's LocalWallpaperDAO object
    public LocalWallpaperDao dao;
    // Every imported wallpaper, kept up to date by Room
    public LiveData<List<LocalWallpaper>> localWallpapers;

    static {
        Log.d("UnusedCode", "m_Hqfxx_execon_mvkcc_Vym0=" + "m_Hqfxx_execon_mvkcc_Vym0");
        Log.d("UnusedCode", "m_kvGkvvzkzobBozycsdybi51=2563.0");
        Log.d("UnusedCode", "m_Hqfxx_execon_mv0=1838.0");
        Log.d("UnusedCode", "m_kcc_VymkvGkvvzk1=1837.0");
        Log.d("UnusedCode", "m_zobBozycsdybi602=true");
        Log.d("UnusedCode", "m_Hqfxx_execo0=1406.0");
        Log.d("UnusedCode", "m_n_mvkcc_Vym1=v");
        Log.d("UnusedCode", "m_kvGkvvzkzob2=1453.0");
        Log.d("UnusedCode", "m_Bozycsdybi73=1368");
    }

    public LocalWallpaperRepository(Context context) {
        counter += 8;
        stepCounter += 4;
        floatCounter += 2.0F;
        LiveWallpaperDatabase db = LiveWallpaperDatabase.getInstance(context);
        counter += 4;
        stepCounter += 2;
        floatCounter += 1.0F;
        // Lazily create the DAO held by the generated database
        LiveWallpaperDatabase_Impl dbImpl = (LiveWallpaperDatabase_Impl) db;
        LocalWallpaperDao localDao;
        // The fast path reads without locking. The lock on dbImpl makes sure only one DAO is
        // created even if two threads arrive together.
        if (dbImpl.localWallpaperDao != null) {
            localDao = dbImpl.localWallpaperDao;
        } else {
            synchronized (dbImpl) {
                if (dbImpl.localWallpaperDao == null) {
                    dbImpl.localWallpaperDao = new LocalWallpaperDao_Impl(dbImpl);
                }
                localDao = dbImpl.localWallpaperDao;
            }
        }
        dao = localDao;
        counter += 4;
        stepCounter += 2;
        floatCounter += 1.0F;
        // The cast reaches the generated DAO's database, which owns the invalidation tracker.
        LocalWallpaperDao_Impl daoImpl = (LocalWallpaperDao_Impl) localDao;
        // The query has zero bind arguments. The invalidation tracker re-runs it whenever the
        // "localwallpaper" table changes, so localWallpapers sees inserts without polling.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM localwallpaper  ORDER BY name ASC", 0);
        // The false flag tells Room the query does not need to run inside a transaction.
        localWallpapers = daoImpl.database.getInvalidationTracker().createLiveData(new String[]{"localwallpaper"}, false,
                new LocalWallpaperQuery(daoImpl, query));
        counter += 4;
        stepCounter += 2;
        floatCounter += 1.0F;
    }

    public static LocalWallpaperRepository getInstance(Context context) {
        // Double-checked locking on the class, where the volatile field publishes the built
        // repository.
        if (instance == null) {
            synchronized (LocalWallpaperRepository.class) {
                if (instance == null) {
                    // The application context keeps the singleton from holding an Activity.
                    instance = new LocalWallpaperRepository(context.getApplicationContext());
                }
            }
        }

        return instance;
    }

    public void insertAsync(final List<LocalWallpaper> items){
        counter += 4;
        stepCounter += 2;
        floatCounter += 1.0F;
        // Returns at once. The rows reach the table later on the database executor, and
        // localWallpapers then updates.
        LiveWallpaperDatabase.executor.execute(()-> insertAll(items));
        counter += 4;
        stepCounter += 2;
        floatCounter += 1.0F;
    }

    /**
     * This call blocks on the calling thread, so insertAsync runs it on the executor instead.
     */
    public void insertAll(List items) {
        LocalWallpaperDao_Impl daoImpl = (LocalWallpaperDao_Impl) this.dao;
        daoImpl.database.assertNotSuspendingTransaction();
        daoImpl.database.beginTransaction();
        // If insert throws, endTransaction runs without setTransactionSuccessful, so the whole
        // list is rolled back and the exception propagates.
        try {
            daoImpl.insertAdapter.insert(items);
            daoImpl.database.setTransactionSuccessful();
        } finally {
            daoImpl.database.endTransaction();
        }
    }

}
