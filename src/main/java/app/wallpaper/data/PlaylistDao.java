package app.wallpaper.data;

import androidx.room.Dao;

/**
 * The playlist DAO; PlaylistViewModel queries the table through PlaylistDao_Impl.
 */
@Dao
public interface PlaylistDao {
}
