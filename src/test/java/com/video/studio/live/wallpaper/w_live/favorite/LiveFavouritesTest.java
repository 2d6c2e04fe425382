package com.video.studio.live.wallpaper.w_live.favorite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.livewallpaper.store.SettingsManager;
import app.rate.dialog.MaterialDownloader;
import app.wallpaper.core.FavoriteWallpaperRepository;
import app.wallpaper.core.WallpaperInfo;

import com.video.studio.live.wallpaper.R;
import com.video.studio.live.wallpaper.a.c.StaticFavoritesActivity;
import com.video.studio.live.wallpaper.database.models.FavoriteWallpapers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The favourites screen's live tab: stored live favourites, their detail, its Apply/Download label and the lock apply. */
@RunWith(RobolectricTestRunner.class)
public class LiveFavouritesTest {

    @Test
    public void liveFavouritesOpenTheirDetailWhichLabelsAndAppliesToTheLockScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        for (String uniqid : new String[]{"live-301-03", "live-301-04"}) {
            FavoriteWallpapers row = new FavoriteWallpapers();
            row.setMaterialType(2);
            row.setUniqid(uniqid);
            FavoriteWallpaperRepository.getInstance(app).insert(row);
        }
        StaticFavoritesActivity favourites = Robolectric.buildActivity(StaticFavoritesActivity.class).setup().get();
        FavoriteWallpaperLiveFragment tab = find(favourites.getSupportFragmentManager(), FavoriteWallpaperLiveFragment.class);
        waitUntil(() -> tab.adapter.getCount() > 0 && tab.adapter.groups.get(0).getGroupName().equals("Ocean"));
        find(tab.getChildFragmentManager(), FavoriteWallPaperLiveListFragment.class);
        FavoriteWallPaperLiveListFragment grid = tab.getChildFragmentManager().getFragments().stream()
                .map(f -> (FavoriteWallPaperLiveListFragment) f).filter(f -> f.groupId == 0).findFirst().get();
        waitUntil(() -> index(grid.adapter.differ.getCurrentList(), "Foam") >= 0);
        List<WallpaperInfo> items = grid.adapter.differ.getCurrentList();
        int deep = index(items, "Deep"), foam = index(items, "Foam");
        assertTrue(items.stream().allMatch(WallpaperInfo::isFavorite));
        String deepPath = MaterialDownloader.getMaterialPath(items.get(deep));
        new File(deepPath).getParentFile().mkdirs();
        new FileOutputStream(deepPath).close();
        new File(MaterialDownloader.getMaterialPath(items.get(foam))).delete();

        waitUntil(() -> grid.binding.recyclerView.findViewHolderForAdapterPosition(deep) != null);
        grid.binding.recyclerView.findViewHolderForAdapterPosition(deep).itemView.performClick();
        Intent open = shadowOf(favourites).getNextStartedActivity();
        assertEquals(FavoriteWallpaperLiveDetailVActivity.class.getName(), open.getComponent().getClassName());
        FavoriteWallpaperLiveDetailVActivity detail = Robolectric.buildActivity(FavoriteWallpaperLiveDetailVActivity.class, open).setup().get();
        waitUntil(() -> detail.currentMaterial != null);
        // a cached item offers Apply, one not yet downloaded offers Download
        assertEquals("Deep", detail.binding.bottomBar.wallpaperName.getText().toString());
        assertEquals(detail.getString(R.string.apply), detail.binding.bottomBar.actionText.getText().toString());
        detail.binding.viewPager.setCurrentItem(foam, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Foam", detail.binding.bottomBar.wallpaperName.getText().toString());
        assertEquals(detail.getString(R.string.download2), detail.binding.bottomBar.actionText.getText().toString());

        // apply the cached one to the lock screen through the chooser
        detail.binding.viewPager.setCurrentItem(deep, false);
        shadowOf(Looper.getMainLooper()).idle();
        detail.binding.bottomBar.actionButton.performClick();
        detail.homeLockChooser.binding.thirdOption.performClick();
        SettingsManager settings = SettingsManager.getInstance(app);
        assertEquals(deepPath, settings.wallpaperItem.getValue().path);
        assertEquals(Boolean.TRUE, settings.liveLockSwitch.getValue());
        assertEquals("action_apply_success", shadowOf(detail).getNextStartedActivity().getAction());
    }

    static int index(List<WallpaperInfo> items, String name) {
        for (int i = 0; i < items.size(); i++) {
            if (name.equals(items.get(i).getItem_name())) {
                return i;
            }
        }
        return -1;
    }

    static <F extends Fragment> F find(FragmentManager fm, Class<F> type) throws InterruptedException {
        waitUntil(() -> fm.getFragments().stream().anyMatch(type::isInstance));
        return fm.getFragments().stream().filter(type::isInstance).map(type::cast).findFirst().get();
    }

    static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }
}
