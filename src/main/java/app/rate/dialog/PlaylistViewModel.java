/*
 * Builds a playlist view model that exposes every stored playlist as LiveData, newest id first.
 * The constructor gets the database singleton and casts it to its Room implementation. It then
 * takes the playlist DAO from that implementation, creating and caching it there on first use.
 * Finally it builds a LiveData that reruns the playlist query whenever the "playlist" table
 * changes. The DAO and the LiveData are kept in public fields for callers.
 */
package app.rate.dialog;

import android.content.Context;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.room.RoomSQLiteQuery;

import app.wallpaper.data.PlaylistDao;
import app.wallpaper.data.PlaylistDao_Impl;
import app.wallpaper.data.PlaylistQueryCallable;

import com.video.studio.live.wallpaper.Playlist;
import com.video.studio.live.wallpaper.database.LiveWallpaperDatabase;
import com.video.studio.live.wallpaper.database.LiveWallpaperDatabase_Impl;

import java.util.List;
import java.util.Objects;

public class PlaylistViewModel {
    static {
        Log.d("UnusedCode", "m_Hqfxx_exec0=true");
        Log.d("UnusedCode", "m_on_mvkcc_Z1=1286.0");
        Log.d("UnusedCode", "m_vkivscdBoz2=1315.0");
        Log.d("UnusedCode", "m_ycsdybi5013=1164");
        Log.d("UnusedCode", "m_Hqfxx_execon_mvkcc_ZvkivscdBozycsdybi70=r");
    }

    public static volatile PlaylistViewModel instance = null;
    public static float scratchValue = 709.0f;

    public PlaylistDao dao;
    public LiveData<List<Playlist>> playlists;

    /**
     * Requires LiveWallpaperDatabase.getInstance to return a LiveWallpaperDatabase_Impl; any other
     * subclass fails with ClassCastException at the cast below.
     */
    public PlaylistViewModel(Context context) {
        scratchValue = scratchValue + 1.0f;
        scratchValue = scratchValue + 1.0f;
        scratchValue = scratchValue + 1.0f;
        scratchValue = scratchValue + 1.0f;
        LiveWallpaperDatabase database = LiveWallpaperDatabase.getInstance(context);
        scratchValue = scratchValue + 1.0f;
        scratchValue = scratchValue + 1.0f;
        LiveWallpaperDatabase_Impl impl = (LiveWallpaperDatabase_Impl) database;
        PlaylistDao playlistDao;
        // lazily create the DAO with double-checked locking
        if (impl._playlistDao != null) {
            playlistDao = impl._playlistDao;
        } else {
            // Locks on the database object and checks again inside the lock, so two threads that
            // both saw null create only one DAO and both read back the same cached instance.
            synchronized (impl) {
                if (impl._playlistDao == null) {
                    impl._playlistDao = new PlaylistDao_Impl(impl);
                }
                playlistDao = impl._playlistDao;
            }
        }
        this.dao = playlistDao;
        scratchValue = scratchValue + 1.0f;
        scratchValue = scratchValue + 1.0f;
        // The cast holds for a DAO created above; it would throw if the cached field held some
        // other PlaylistDao implementation.
        PlaylistDao_Impl playlistDaoImpl = (PlaylistDao_Impl) playlistDao;
        Objects.requireNonNull(playlistDaoImpl);
        // Room's invalidation tracker runs the callable when the LiveData becomes active and again
        // each time the "playlist" table is invalidated. The query takes 0 bind arguments, and
        // with inTransaction false it is not wrapped in a transaction. Rows come sorted by
        // playlistId descending, so ids 7, 3 and 12 are delivered as 12, 7, 3.
        playlists = playlistDaoImpl.__db.getInvalidationTracker().createLiveData(new String[]{"playlist"}, false, new PlaylistQueryCallable(playlistDaoImpl, RoomSQLiteQuery.acquire("SELECT * FROM playlist ORDER BY playlistId DESC", 0)));
        scratchValue = scratchValue + 1.0f;
        scratchValue = scratchValue + 1.0f;
    }

}
