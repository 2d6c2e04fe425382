/*
 * Writes and removes rows in the FavoriteWallpapers table. The constructor builds two statement
 * adapters over the same RoomDatabase: one binds all four columns into an INSERT OR REPLACE, and
 * the other binds only materialType and uniqid into a matching DELETE. insert and delete each run
 * their adapter inside a transaction of their own, and a failed write is rolled back.
 */
package app.wallpaper.live;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.video.studio.live.wallpaper.database.models.FavoriteWallpapers;

public final class FavoriteWallpapersDaoImpl implements FavoriteWallpapersDao {
    /**
     * Shared by both adapters and by the transaction calls in insert and delete.
     */
    public final RoomDatabase __db;
    public final EntityDeletionOrUpdateAdapter<FavoriteWallpapers> __deletionAdapterOfFavoriteWallpapers;
    public final EntityInsertionAdapter<FavoriteWallpapers> __insertionAdapterOfFavoriteWallpapers;

    public FavoriteWallpapersDaoImpl(RoomDatabase roomDatabase) {
        this.__db = roomDatabase;
        this.__insertionAdapterOfFavoriteWallpapers = new EntityInsertionAdapter<FavoriteWallpapers>(roomDatabase) {
            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, FavoriteWallpapers favoriteWallpapers) {
                // Bind indexes 1 to 4 follow the column order in createQuery; changing one list
                // without the other writes values into the wrong columns.
                supportSQLiteStatement.bindLong(1, favoriteWallpapers.getMaterialType());
                // A null uniqid is bound as SQL NULL rather than passed to bindString.
                if (favoriteWallpapers.getUniqid() == null) {
                    supportSQLiteStatement.bindNull(2);
                } else {
                    supportSQLiteStatement.bindString(2, favoriteWallpapers.getUniqid());
                }
                supportSQLiteStatement.bindLong(3, favoriteWallpapers.getIndex());
                supportSQLiteStatement.bindLong(4, favoriteWallpapers.getTimeMils());
            }

            @Override
            public String createQuery() {
                // OR REPLACE means a row that clashes with an existing key replaces the old row
                // rather than making the insert fail, so inserting the same favorite twice leaves
                // one row.
                return "INSERT OR REPLACE INTO `FavoriteWallpapers` (`materialType`,`uniqid`,`index`,`timeMils`) VALUES (?,?,?,?)";
            }
        };
        this.__deletionAdapterOfFavoriteWallpapers = new EntityDeletionOrUpdateAdapter<FavoriteWallpapers>(roomDatabase) {
            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, FavoriteWallpapers favoriteWallpapers) {
                // Only the two WHERE parameters are bound. index and timeMils are ignored, so any
                // entity with the same materialType and uniqid removes the stored row.
                supportSQLiteStatement.bindLong(1, favoriteWallpapers.getMaterialType());
                // In SQL `uniqid = NULL` is never true, so an entity with a null uniqid matches no
                // row and nothing is deleted.
                if (favoriteWallpapers.getUniqid() == null) {
                    supportSQLiteStatement.bindNull(2);
                } else {
                    supportSQLiteStatement.bindString(2, favoriteWallpapers.getUniqid());
                }
            }

            @Override
            public String createQuery() {
                return "DELETE FROM `FavoriteWallpapers` WHERE `materialType` = ? AND `uniqid` = ?";
            }
        };
    }

    public void delete(FavoriteWallpapers favoriteWallpapers) {
        // Checked before the transaction begins. setTransactionSuccessful is reached only when
        // handle returns normally; if it throws, endTransaction in finally rolls the delete back.
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            this.__deletionAdapterOfFavoriteWallpapers.handle(favoriteWallpapers);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    public void insert(FavoriteWallpapers favoriteWallpapers) {
        // Same transaction pattern as delete: the insert is committed only if the adapter call
        // returns without throwing.
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            this.__insertionAdapterOfFavoriteWallpapers.insert(favoriteWallpapers);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }
}
