package app.livewallpaper.store;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.video.studio.live.wallpaper.a.c.LocalWallpaper;

public final class LocalWallpaperDao_Impl implements LocalWallpaperDao {
  public final RoomDatabase database;

  public final EntityInsertionAdapter<LocalWallpaper> insertAdapter;

  public LocalWallpaperDao_Impl(RoomDatabase database) {
    this.database = database;
    insertAdapter = new EntityInsertionAdapter<LocalWallpaper>(database) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `LocalWallpaper` (`id`,`name`,`localPath`,`originalPath`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LocalWallpaper value) {
        stmt.bindLong(1, value.getId());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getLocalPath() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getLocalPath());
        }
        if (value.getOriginalPath() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getOriginalPath());
        }
      }
    };
    new EntityDeletionOrUpdateAdapter<LocalWallpaper>(database) {
      @Override
      public String createQuery() {
        return "DELETE FROM `LocalWallpaper` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LocalWallpaper value) {
        stmt.bindLong(1, value.getId());
      }
    };
  }
}
