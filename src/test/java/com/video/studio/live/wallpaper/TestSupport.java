/*
 * Helpers shared by the Robolectric tests. waitFor polls a condition while letting main-looper
 * work run, and find builds on it to wait for a fragment. newProcess clears the data layer's
 * static instances, favourite builds a favourites row, and cached and uncached place or remove an
 * item's downloaded file where MaterialDownloader looks for it. keptByDownloaderOnceDestroyed
 * reports whether the shared downloader still lists a destroyed screen among its listeners.
 */
package com.video.studio.live.wallpaper;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.livewallpaper.store.LocalWallpaperRepository;
import app.livewallpaper.store.SettingsManager;
import app.midero.RemoteMideRoRepository;
import app.midero.WallpaperMaterialViewModel;
import app.midero.favorite.FavoriteMideroRepository;
import app.rate.dialog.MaterialDownloader;
import app.wallpaper.common.module.core.repo.group.GroupRepository;
import app.wallpaper.core.FavoriteWallpaperRepository;
import app.wallpaper.core.WallpaperInfo;
import app.wallpaper.repo.FavoriteWallpaperManager;
import app.wallpaper.repo.RemoteWallPaper4kRepository;

import com.video.studio.live.wallpaper.database.LiveWallpaperDatabase;
import com.video.studio.live.wallpaper.database.models.FavoriteWallpapers;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.function.BooleanSupplier;

/** What the tests share: waiting for the background work, a new process's singletons, fragments, favourites, cached files. */
public final class TestSupport {

    /** Idles the main looper while the network and Room threads work, until the condition holds (at most 10 s). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 200 rounds of 50 ms, about 10 s in all. Each round idles the main looper so that
        // results posted from background threads reach the main thread.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails the test if the condition still does not hold after the last round.
        assertTrue(condition.getAsBoolean());
    }

    /** The first fragment of the type in the manager, or null. */
    public static <F extends Fragment> F first(FragmentManager fm, Class<F> type) {
        // Takes the first match in getFragments order; null when the manager holds none of the
        // type.
        return fm.getFragments().stream().filter(type::isInstance).map(type::cast).findFirst().orElse(null);
    }

    /** The first fragment of the type, once the manager holds one. */
    public static <F extends Fragment> F find(FragmentManager fm, Class<F> type) throws InterruptedException {
        waitFor(() -> first(fm, type) != null);
        return first(fm, type);
    }

    /**
     * Drops the data layer's process singletons as a new process starts without them: Robolectric gives each test
     * method of a class a new Application, which they would not see.
     */
    public static void newProcess() {
        // Each of these is a static field that its getInstance fills once; setting them to null
        // makes the next getInstance build again against the current Application.
        RemoteWallPaper4kRepository.instance = null;
        FavoriteWallpaperManager.instance = null;
        GroupRepository.instance = null;
        RemoteMideRoRepository.instance = null;
        WallpaperMaterialViewModel.instance = null;
        FavoriteMideroRepository.instance = null;
        FavoriteWallpaperRepository.instance = null;
        LocalWallpaperRepository.instance = null;
        LiveWallpaperDatabase.instance = null;
        SettingsManager.instance = null;
    }

    public static FavoriteWallpapers favourite(int materialType, String uniqid) {
        // Only the material type and uniqid are set; every other field keeps its default.
        FavoriteWallpapers row = new FavoriteWallpapers();
        row.setMaterialType(materialType);
        row.setUniqid(uniqid);
        return row;
    }

    /** Puts the served file where the item's finished download goes. */
    public static File cached(WallpaperInfo item, File served) throws IOException {
        // getMaterialPath is where the downloader expects a finished file. The parent folders are
        // created first, and REPLACE_EXISTING lets repeated calls overwrite the file.
        File target = new File(MaterialDownloader.getMaterialPath(item));
        target.getParentFile().mkdirs();
        Files.copy(served.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        return target;
    }

    /** Deletes the item's file and part file: the files folder outlives a test's Application. True if the file was there. */
    public static boolean uncached(WallpaperInfo item) {
        String path = MaterialDownloader.getMaterialPath(item);
        // The ".temp" file is deleted without checking the result; only the main file's delete is
        // returned.
        new File(path + ".temp").delete();
        return new File(path).delete();
    }

    /**
     * Starts the screen, then destroys it without finish(), as rotation or the system does: true if the shared
     * downloader still holds it.
     */
    public static <A extends Activity> boolean keptByDownloaderOnceDestroyed(Class<A> type, Intent intent) {
        // setup runs create, start and resume. pause, stop and destroy then follow without
        // finish(), which is the path a rotation takes.
        ActivityController<A> screen = Robolectric.buildActivity(type, intent).setup();
        screen.pause().stop().destroy();
        // True means the destroyed activity is still in the downloader's listeners.
        return MaterialDownloader.getInstance().listeners.contains(screen.get());
    }
}
