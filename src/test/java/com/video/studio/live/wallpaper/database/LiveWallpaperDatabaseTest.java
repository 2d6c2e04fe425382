/*
 * Runs a mixed batch of favourite writes and a picture import on the database executor, waits
 * until both observed LiveData lists settle, then reads them back. Two inserts of the same type
 * and uniqid and one of another type, followed by deleting the first, must leave a single row of
 * type 2. The two imported pictures must come back ordered by file name, with database-assigned
 * ids and distinct uniqids.
 */
package com.video.studio.live.wallpaper.database;

import static com.video.studio.live.wallpaper.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.video.studio.live.wallpaper.a.c.LocalWallpaper;
import com.video.studio.live.wallpaper.database.models.FavoriteWallpapers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import app.livewallpaper.store.LocalWallpaperRepository;
import app.wallpaper.core.FavoriteWallpaperRepository;
import app.wallpaper.live.FavoriteWallpapersDaoImpl;

/** Favourites are one row per material type and uniqid; imported pictures get their own ids and read back by name. */
@RunWith(RobolectricTestRunner.class)
public class LiveWallpaperDatabaseTest {

    /** Room re-reads after each write, so a read from between the writes may come in first. */
    private static boolean settled(List<FavoriteWallpapers> kept, List<LocalWallpaper> imported) {
        // Settled means one favourite of type 2 and two imported pictures; any intermediate list
        // fails this check and the wait goes on.
        return kept != null && kept.size() == 1 && kept.get(0).getMaterialType() == 2 && imported != null && imported.size() == 2;
    }

    @Test
    public void favouritesAndImportsRoundTrip() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FavoriteWallpaperRepository favourites = FavoriteWallpaperRepository.getInstance(app);
        LocalWallpaperRepository local = LocalWallpaperRepository.getInstance(app);
        // Empty observers keep both LiveData lists active so their values get filled in after the
        // writes.
        favourites.getFavorites().observeForever(rows -> { });
        local.localWallpapers.observeForever(rows -> { });
        // The DAO is used directly so all writes run inside one task on the database executor.
        FavoriteWallpapersDaoImpl dao = (FavoriteWallpapersDaoImpl) favourites.wallpaperDao;
        // get() blocks until the task has finished and rethrows any failure from it wrapped in an
        // ExecutionException.
        LiveWallpaperDatabase.executor.submit(() -> {
            // Inserted twice and then deleted, the type 1 entry must be gone, leaving one row of
            // type 2 for the same uniqid.
            dao.insert(favourite(1, "live-301-02"));
            dao.insert(favourite(1, "live-301-02"));
            dao.insert(favourite(2, "live-301-02"));
            dao.delete(favourite(1, "live-301-02"));
            // The pictures are inserted as wallpaper_2 then wallpaper_1, the reverse of the order
            // checked below.
            local.insertAll(Arrays.asList(new LocalWallpaper("wallpaper_2.png", "/diy/2", "content://2"),
                    new LocalWallpaper("wallpaper_1.png", "/diy/1", "content://1")));
        }).get();
        waitFor(() -> settled(favourites.getFavorites().getValue(), local.localWallpapers.getValue()));
        List<FavoriteWallpapers> kept = favourites.getFavorites().getValue();
        assertEquals(1, kept.size());
        assertEquals(2, kept.get(0).getMaterialType());
        List<LocalWallpaper> imported = local.localWallpapers.getValue();
        assertEquals(2, imported.size());
        assertEquals("/diy/1", imported.get(0).getBig_image());
        assertEquals("content://2", imported.get(1).getOriginalPath());
        // A positive id shows the database assigned one on insert.
        assertTrue(imported.get(0).getId() > 0);
        assertNotEquals(imported.get(0).getUniqid(), imported.get(1).getUniqid());
    }
}
