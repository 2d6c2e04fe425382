/*
 * Runs a Room query for favourite rows and maps each cursor row to a FavoriteWallpapers object.
 * call() looks up the four column indexes once by name, walks the cursor, and closes the cursor in
 * finally, even when mapping throws. The query object is released only in finalize, so the task
 * can be called more than once.
 */
package app.wallpaper.live;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.video.studio.live.wallpaper.database.models.FavoriteWallpapers;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public class FavoritesQueryTask implements Callable {
    public final FavoriteWallpapersDaoImpl dao;
    public final RoomSQLiteQuery sqlQuery;

    public FavoritesQueryTask(FavoriteWallpapersDaoImpl favoriteWallpapersDaoImpl, RoomSQLiteQuery roomSQLiteQuery) {
        this.dao = favoriteWallpapersDaoImpl;
        this.sqlQuery = roomSQLiteQuery;
    }

    @Override // java.util.concurrent.Callable
    public Object call() {
        ArrayList arrayList;
        Cursor query = DBUtil.query(this.dao.__db, this.sqlQuery, false, null);
        try {
            // Each lookup throws if its column is missing from the result set, before any row is
            // read.
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "materialType");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "uniqid");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "index");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "timeMils");
            // The list is sized from the row count, and a query with no rows gives an empty list
            // rather than null.
            arrayList = new ArrayList(query.getCount());
            while (query.moveToNext()) {
                FavoriteWallpapers favoriteWallpapers = new FavoriteWallpapers();
                favoriteWallpapers.setMaterialType(query.getInt(columnIndexOrThrow));
                favoriteWallpapers.setUniqid(query.getString(columnIndexOrThrow2));
                favoriteWallpapers.setIndex(query.getInt(columnIndexOrThrow3));
                favoriteWallpapers.setTimeMils(query.getLong(columnIndexOrThrow4));
                arrayList.add(favoriteWallpapers);
            }
            return arrayList;
        } finally {
            query.close();
        }
    }

    @Override
    public void finalize() {
        // Returning the query to Room here rather than in call() keeps it usable for repeated
        // calls until the task is collected.
        this.sqlQuery.release();
    }
}
