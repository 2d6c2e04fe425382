package app.livewallpaper.store;

import androidx.room.Dao;

@Dao
public interface LocalWallpaperDao {
}
