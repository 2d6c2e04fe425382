/*
 * Supplies Room with the SQL that creates, drops and clears the three tables, and with an open
 * helper that records the opened database and starts change tracking. Room calls createOpenHelper
 * and createInvalidationTracker while building the database. The table names given to the tracker
 * must match those created here for change notifications to reach observers.
 */
package com.video.studio.live.wallpaper.database;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.livewallpaper.store.LocalWallpaperDao;
import app.wallpaper.data.PlaylistDao;
import app.wallpaper.live.FavoriteWallpapersDao;

/**
 * The implementation of LiveWallpaperDatabase that Room.databaseBuilder loads by name. The DAO
 * fields are filled lazily by their repositories.
 */
public final class LiveWallpaperDatabase_Impl extends LiveWallpaperDatabase {
    public volatile FavoriteWallpapersDao favoriteWallpapersDao;
    public volatile LocalWallpaperDao localWallpaperDao;
    public volatile PlaylistDao _playlistDao;

    @Override
    @NonNull
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Schema version 1 here matches the version declared on LiveWallpaperDatabase.
        RoomOpenHelper openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                // FavoriteWallpapers is keyed on materialType plus uniqid, so one uniqid can be
                // favourited once per material type. IF NOT EXISTS leaves tables that are already
                // present untouched.
                db.execSQL("CREATE TABLE IF NOT EXISTS `FavoriteWallpapers` (`index` INTEGER NOT NULL, `materialType` INTEGER NOT NULL DEFAULT 1, `timeMils` INTEGER NOT NULL, `uniqid` TEXT NOT NULL DEFAULT '', PRIMARY KEY(`materialType`, `uniqid`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `LocalWallpaper` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `localPath` TEXT, `originalPath` TEXT)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `Playlist` (`playlistId` TEXT NOT NULL, `name` TEXT, `created_at` INTEGER, `modified_at` INTEGER, `size` INTEGER NOT NULL, `cover_urls` TEXT, PRIMARY KEY(`playlistId`))");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                db.execSQL("DROP TABLE IF EXISTS `FavoriteWallpapers`");
                db.execSQL("DROP TABLE IF EXISTS `LocalWallpaper`");
                db.execSQL("DROP TABLE IF EXISTS `Playlist`");
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase db) {
            }

            @Override
            protected void onOpen(SupportSQLiteDatabase db) {
                // Stores the opened database for RoomDatabase and starts the invalidation tracker
                // on it, so table observers hear of writes.
                mDatabase = db;
                internalInitInvalidationTracker(db);
            }

            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                // Reports the schema as valid without reading the database's columns.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "3f1c0b5e2d7a4c6e9b8a1d2f3e4c5b6a", "6a5b4c3e2f1d8a9b6e5c4a7d2e3b0c1f");
        SupportSQLiteOpenHelper.Configuration helperConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(openHelper)
                .build();
        return configuration.sqliteOpenHelperFactory.create(helperConfig);
    }

    @Override
    @NonNull
    protected InvalidationTracker createInvalidationTracker() {
        return new InvalidationTracker(this, "FavoriteWallpapers", "LocalWallpaper", "Playlist");
    }

    @Override
    public void clearAllTables() {
        // Throws when called on the main thread, since the deletes block on disk work.
        super.assertNotMainThread();
        SupportSQLiteDatabase db = super.getOpenHelper().getWritableDatabase();
        try {
            // All three deletes share one transaction: if any throws before
            // setTransactionSuccessful, endTransaction in finally rolls the others back.
            super.beginTransaction();
            db.execSQL("DELETE FROM `FavoriteWallpapers`");
            db.execSQL("DELETE FROM `LocalWallpaper`");
            db.execSQL("DELETE FROM `Playlist`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
        }
    }
}
