/*
 * Holds the process-wide Room database over three entity tables. It is built once on first use
 * from the application context, so the singleton keeps no Activity alive.
 */
package com.video.studio.live.wallpaper.database;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import app.wallpaper.core.DurationFormatter;

import com.video.studio.live.wallpaper.Playlist;
import com.video.studio.live.wallpaper.a.c.LocalWallpaper;
import com.video.studio.live.wallpaper.database.models.FavoriteWallpapers;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's Room database: favourite wallpapers, imported (local) wallpapers and playlists. One
 * instance per process; writes run on the executor. Its implementation,
 * LiveWallpaperDatabase_Impl, is written by hand like the DAO implementations.
 */
@Database(entities = {FavoriteWallpapers.class, LocalWallpaper.class, Playlist.class}, version = 1, exportSchema = false)
public abstract class LiveWallpaperDatabase extends RoomDatabase {
    public static volatile LiveWallpaperDatabase instance;
    public static final ExecutorService executor = Executors.newFixedThreadPool(4);

    public static LiveWallpaperDatabase getInstance(Context context) {
        // Double-checked locking: the volatile read skips the lock once the instance exists, and
        // the second check stops two threads that raced past the first from each building a
        // database.
        if (instance == null) {
            synchronized (LiveWallpaperDatabase.class) {
                if (instance == null) {
                    instance = Room.databaseBuilder(context.getApplicationContext(), LiveWallpaperDatabase.class,
                            DurationFormatter.databaseName).build();
                }
            }
        }
        return instance;
    }
}
