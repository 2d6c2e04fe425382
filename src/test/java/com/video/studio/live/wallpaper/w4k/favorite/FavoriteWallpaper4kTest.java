package com.video.studio.live.wallpaper.w4k.favorite;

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
import app.wallpaper.common.module.core.repo.group.GroupRepository;
import app.wallpaper.core.FavoriteWallpaperRepository;
import app.wallpaper.repo.FavoriteWallpaperManager;
import app.wallpaper.repo.RemoteWallPaper4kRepository;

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
public class FavoriteWallpaper4kTest {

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
        RemoteWallPaper4kRepository.instance = null;
        FavoriteWallpaperManager.instance = null;
        GroupRepository.instance = null;
        FavoriteWallpaperRepository.instance = null;
        LocalWallpaperRepository.instance = null;
        LiveWallpaperDatabase.instance = null;
        SettingsManager.instance = null;
        FavoriteWallpapers row = new FavoriteWallpapers();
        row.setMaterialType(1);
        row.setUniqid("4k-102-01");
        FavoriteWallpaperRepository.getInstance(RuntimeEnvironment.getApplication()).insert(row);

        StaticFavoritesActivity activity = Robolectric.buildActivity(StaticFavoritesActivity.class).setup().get();
        FavoriteWallpaper4kFragment tab = (FavoriteWallpaper4kFragment) activity.getSupportFragmentManager()
                .getFragments().stream().filter(f -> f instanceof FavoriteWallpaper4kFragment).findFirst().get();
        RecyclerView[] grid = new RecyclerView[1];
        waitFor(() -> tab.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof FavoriteWallPaper4kListFragment && f.getView() != null)
                .anyMatch(f -> (grid[0] = ((FavoriteWallPaper4kListFragment) f).binding.recyclerView).getChildCount() > 0));
        assertEquals(View.GONE, tab.binding.emptyView.getVisibility());
        assertEquals(1, grid[0].getAdapter().getItemCount());

        grid[0].getChildAt(0).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(FavoriteWallpaper4kDetailVActivity.class.getName(), started.getComponent().getClassName());
        FavoriteWallpaper4kDetailVActivity detail =
                Robolectric.buildActivity(FavoriteWallpaper4kDetailVActivity.class, started).setup().get();
        waitFor(() -> detail.currentMaterial != null);
        assertEquals("4k-102-01", detail.currentMaterial.getUniqid());
        assertEquals(View.GONE, detail.binding.bottomBar.favoriteButton.getVisibility());

        File file = new File(MaterialDownloader.getMaterialPath(detail.currentMaterial));
        file.getParentFile().mkdirs();
        Files.copy(new File("stubs/server/run/catalogue/4k/2-desert/4k-102-01/big.png").toPath(), file.toPath(),
                java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        detail.binding.bottomBar.actionButton.performClick();
        detail.chooserDialog.binding.thirdOption.performClick();
        assertEquals(file.getPath(), SettingsManager.getInstance(detail).wallpaperItem.getValue().path);
        assertEquals("action_apply_success", shadowOf(detail).getNextStartedActivity().getAction());
    }
}
