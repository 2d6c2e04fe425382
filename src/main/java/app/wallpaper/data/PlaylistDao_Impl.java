/*
 * Keeps the RoomDatabase that query callables such as PlaylistQueryCallable read through its __db
 * field.
 */
package app.wallpaper.data;

import androidx.room.RoomDatabase;

public final class PlaylistDao_Impl implements PlaylistDao {
    public final RoomDatabase __db;

    public PlaylistDao_Impl(RoomDatabase db) {
        this.__db = db;
    }
}
