package com.video.studio.live.wallpaper.w4d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import app.livewallpaper.store.LocalWallpaperRepository;
import app.midero.RemoteMideRoRepository;
import app.midero.WallpaperMaterialViewModel;
import app.wallpaper.core.FavoriteWallpaperRepository;

import com.video.studio.live.wallpaper.R;
import com.video.studio.live.wallpaper.a.c.LocalWallpaper;
import com.video.studio.live.wallpaper.a.d.b.Main2Activity;
import com.video.studio.live.wallpaper.database.LiveWallpaperDatabase;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainHome4dTest {
    Main2Activity activity;
    MainHome4dFragment home;
    MideRoListFragment page;

    @Before
    public void openHome() throws Exception {
        // the process singletons of the data layer hold the previous test's Application
        RemoteMideRoRepository.instance = null;
        WallpaperMaterialViewModel.instance = null;
        FavoriteWallpaperRepository.instance = null;
        LocalWallpaperRepository.instance = null;
        LiveWallpaperDatabase.instance = null;
        activity = Robolectric.buildActivity(Main2Activity.class).setup().get();
        home = (MainHome4dFragment) activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MainHome4dFragment).findFirst().get();
        waitFor(() -> (page = (MideRoListFragment) home.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MideRoListFragment).findFirst().orElse(null)) != null
                && page.getView() != null && page.binding.recyclerView.getChildCount() > 0);
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void homeTabShowsTheDecodedGroupsAndATapOpensTheDetail() {
        assertEquals(3, home.binding.tabLayout.getTabCount());
        TextView name = home.binding.tabLayout.getTabAt(1).customView.findViewById(R.id.groupName);
        assertEquals("Forest", name.getText().toString());
        assertEquals(3, page.binding.recyclerView.getAdapter().getItemCount());

        page.binding.recyclerView.getChildAt(1).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MideroDetailVActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(0, started.getIntExtra("group_id", -1));
        assertEquals(1, started.getIntExtra("group_index", -1));
    }

    @Test
    public void aPickedPictureIsCopiedAndStoredAsALocalWallpaper() throws Exception {
        File picked = new File(activity.getCacheDir(), "picked.png");
        Files.copy(new File("stubs/server/run/catalogue/4d/1-space/icon.png").toPath(), picked.toPath());
        List<LocalWallpaper>[] stored = new List[1];
        LocalWallpaperRepository.getInstance(activity).localWallpapers.observeForever(list -> stored[0] = list);

        page.onActivityResult(0, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        waitFor(() -> stored[0] != null && stored[0].size() == 1);
        assertEquals(picked.length(), new File(stored[0].get(0).getBig_image()).length());
        assertTrue(!page.progressDialog.isShowing());

        // the imported picture is the item of the last group, "DIY"
        TextView name = home.binding.tabLayout.getTabAt(2).customView.findViewById(R.id.groupName);
        assertEquals("DIY", name.getText().toString());
        home.binding.viewPager.setCurrentItem(2);
        waitFor(() -> home.getChildFragmentManager().getFragments().stream().anyMatch(f -> f instanceof MideRoListFragment
                && ((MideRoListFragment) f).groupId == 2 && ((MideRoListFragment) f).binding.recyclerView.getChildCount() == 1));
    }
}
