package com.video.studio.live.wallpaper.a.e.d.c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.video.studio.live.wallpaper.R;
import com.video.studio.live.wallpaper.a.c.StaticFavoritesActivity;
import com.video.studio.live.wallpaper.a.d.b.RemoteLiveWallPaperGroup;
import com.video.studio.live.wallpaper.a.d.b.RemoteLiveWallPaperMaterial;
import com.video.studio.live.wallpaper.database.LiveWallpaperDatabase;
import com.video.studio.live.wallpaper.database.models.FavoriteWallpapers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.livewallpaper.store.FavoriteWallpaperManager;
import app.livewallpaper.store.LocalWallpaperRepository;
import app.livewallpaper.store.RemoteWallPaperRepository;
import app.livewallpaper.store.SettingsManager;
import app.rate.dialog.MaterialDownloader;
import app.wallpaper.core.FavoriteWallpaperRepository;
import app.wallpaper.live.FavoritesViewModel;

/**
 * The static favourites list shows the favourited picture of a server group, and its detail
 * follows the download of that picture and applies it to the lock screen. No screen of the app
 * hosts this list (its pager adapter is an empty shell), so it is hosted in the favourites screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StaticFavoritesListTest {

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void aFavouriteIsListedAndItsDetailDownloadsAndApplies() throws Exception {
        LiveWallpaperDatabase.instance = null;
        LocalWallpaperRepository.instance = null;
        FavoriteWallpaperRepository.instance = null;
        RemoteWallPaperRepository.instance = null;
        FavoriteWallpaperManager.instance = null;
        FavoritesViewModel.instance = null;
        SettingsManager.instance = null;
        RemoteWallPaperRepository remote = RemoteWallPaperRepository.getInstance(RuntimeEnvironment.getApplication());
        remote.getGroups().observeForever(groups -> { });
        remote.refreshIfStale();
        await(() -> remote.getGroups().getValue() != null && !remote.getGroups().getValue().isEmpty());
        RemoteLiveWallPaperGroup ocean = remote.getGroups().getValue().get(0);
        RemoteLiveWallPaperMaterial reef = (RemoteLiveWallPaperMaterial) ocean.getMaterial().get(1);
        // The files folder outlives Robolectric's per-test application: start as a fresh install.
        new File(MaterialDownloader.getMaterialPath(reef)).delete();
        FavoriteWallpapers row = new FavoriteWallpapers();
        row.setMaterialType(reef.getMaterialType());
        row.setUniqid(reef.getUniqid());
        FavoriteWallpaperRepository.getInstance(RuntimeEnvironment.getApplication()).insert(row);

        StaticFavoritesActivity favourites = Robolectric.buildActivity(StaticFavoritesActivity.class).setup().get();
        StaticFavoritesListFragment list = StaticFavoritesListFragment.newInstance(0);
        favourites.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        RecyclerView grid = list.binding.recyclerView;
        await(() -> grid.getChildCount() == 1);
        grid.getChildAt(0).performClick();
        Intent open = shadowOf(favourites).getNextStartedActivity();
        assertEquals(StaticFavoritesWallpaperDetailVActivity.class.getName(), open.getComponent().getClassName());

        StaticFavoritesWallpaperDetailVActivity detail = Robolectric.buildActivity(StaticFavoritesWallpaperDetailVActivity.class, open).setup().get();
        await(() -> detail.currentMaterial != null);
        assertEquals(reef.getUniqid(), detail.currentMaterial.getUniqid());
        assertEquals(detail.getString(R.string.download), detail.binding.bottomBar.actionText.getText().toString());
        MaterialDownloader.startDownload(detail.currentMaterial);
        await(() -> detail.getString(R.string.apply).equals(detail.binding.bottomBar.actionText.getText().toString()));

        SettingsManager settings = SettingsManager.getInstance(detail);
        detail.binding.bottomBar.actionButton.performClick();
        detail.chooserDialog.binding.fourthOption.performClick();
        assertFalse(detail.chooserDialog.dialog.isShowing());
        assertEquals(-1, settings.wallpaperItem.getValue().type);
        detail.binding.bottomBar.actionButton.performClick();
        detail.chooserDialog.binding.thirdOption.performClick();
        assertEquals(3, settings.wallpaperItem.getValue().type);
        assertEquals(MaterialDownloader.getMaterialPath(reef), settings.wallpaperItem.getValue().path);
        assertEquals(-1, settings.liveItem.getValue().type);
    }
}
