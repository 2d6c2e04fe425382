package com.video.studio.live.wallpaper.w4d.favorite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.livewallpaper.store.LocalWallpaperRepository;
import app.livewallpaper.store.SettingsManager;
import app.rate.dialog.MaterialDownloader;
import app.wallpaper.core.FavoriteWallpaperRepository;
import app.midero.RemoteMideRoRepository;
import app.midero.WallpaperMaterialViewModel;
import app.midero.favorite.FavoriteMideroRepository;

import com.video.studio.live.wallpaper.a.c.StaticFavoritesActivity;
import com.video.studio.live.wallpaper.database.LiveWallpaperDatabase;
import com.video.studio.live.wallpaper.database.models.FavoriteWallpapers;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FavoriteMideroTest {

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void theFavouritesTabListsAFavouriteAndItsDetailAppliesIt() throws Exception {
        // the process singletons of the data layer hold the previous test's Application
        RemoteMideRoRepository.instance = null;
        WallpaperMaterialViewModel.instance = null;
        FavoriteMideroRepository.instance = null;
        FavoriteWallpaperRepository.instance = null;
        LocalWallpaperRepository.instance = null;
        LiveWallpaperDatabase.instance = null;
        SettingsManager.instance = null;
        FavoriteWallpapers row = new FavoriteWallpapers();
        row.setMaterialType(5);
        row.setUniqid("4d-202-03");
        FavoriteWallpaperRepository.getInstance(RuntimeEnvironment.getApplication()).insert(row);

        StaticFavoritesActivity activity = Robolectric.buildActivity(StaticFavoritesActivity.class).setup().get();
        FavoriteMideroFragment tab = (FavoriteMideroFragment) activity.getSupportFragmentManager()
                .getFragments().stream().filter(f -> f instanceof FavoriteMideroFragment).findFirst().get();
        RecyclerView[] grid = new RecyclerView[1];
        waitFor(() -> tab.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof FavoriteMideRoListFragment && f.getView() != null)
                .anyMatch(f -> (grid[0] = ((FavoriteMideRoListFragment) f).binding.recyclerView).getChildCount() > 0));
        assertEquals(View.GONE, tab.binding.emptyView.getVisibility());
        assertEquals(1, grid[0].getAdapter().getItemCount());

        grid[0].getChildAt(0).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(FavoriteMideroDetailVActivity.class.getName(), started.getComponent().getClassName());
        FavoriteMideroDetailVActivity detail =
                Robolectric.buildActivity(FavoriteMideroDetailVActivity.class, started).setup().get();
        waitFor(() -> detail.currentMaterial != null);
        assertEquals("4d-202-03", detail.currentMaterial.getUniqid());
        assertEquals(View.GONE, detail.binding.bottomBar.favoriteButton.getVisibility());

        File file = new File(MaterialDownloader.getMaterialPath(detail.currentMaterial));
        file.getParentFile().mkdirs();
        Files.copy(new File("stubs/server/run/catalogue/4d/2-forest/4d-202-03/layers.zip").toPath(), file.toPath(),
                java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        detail.binding.bottomBar.actionButton.performClick();
        detail.chooser.binding.thirdOption.performClick();
        assertEquals(file.getPath(), SettingsManager.getInstance(detail).wallpaperItem.getValue().path);
        assertEquals(4, SettingsManager.getInstance(detail).wallpaperItem.getValue().type);
        assertEquals("action_apply_success", shadowOf(detail).getNextStartedActivity().getAction());
    }
}
