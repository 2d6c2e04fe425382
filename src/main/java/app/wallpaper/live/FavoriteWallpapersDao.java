package app.wallpaper.live;

import androidx.room.Dao;

/**
 * The favourites DAO; its implementation FavoriteWallpapersDaoImpl holds the insert and delete
 * calls.
 */
@Dao
public interface FavoriteWallpapersDao {
}
