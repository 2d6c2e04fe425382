package com.video.studio.live.wallpaper.w4k;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.wallpaper.core.FavoriteWallpaperRepository;
import app.wallpaper.repo.FavoriteWallpaperManager;
import app.wallpaper.repo.RemoteWallPaper4kRepository;

import com.video.studio.live.wallpaper.R;
import com.video.studio.live.wallpaper.a.d.b.Main2Activity;
import com.video.studio.live.wallpaper.database.LiveWallpaperDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainHome4kTest {

    @Test
    public void homeTabShowsTheServersGroupsAndATapOpensTheDetail() throws Exception {
        // the process singletons of the data layer hold the previous test's Application
        RemoteWallPaper4kRepository.instance = null;
        FavoriteWallpaperManager.instance = null;
        FavoriteWallpaperRepository.instance = null;
        LiveWallpaperDatabase.instance = null;
        Main2Activity activity = Robolectric.buildActivity(Main2Activity.class).setup().get();
        MainHome4kFragment home = (MainHome4kFragment) activity.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof MainHome4kFragment).findFirst().get();
        RecyclerView grid = null;
        for (int i = 0; i < 200 && (grid == null || grid.getChildCount() == 0); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            WallPaper4kListFragment page = (WallPaper4kListFragment) home.getChildFragmentManager().getFragments()
                    .stream().filter(f -> f instanceof WallPaper4kListFragment).findFirst().orElse(null);
            grid = page == null || page.getView() == null ? null : page.binding.recyclerView;
        }
        assertEquals(3, home.binding.tabLayout.getTabCount());
        TextView name = home.binding.tabLayout.getTabAt(1).customView.findViewById(R.id.groupName);
        assertEquals("Desert", name.getText().toString());
        assertEquals(4, grid.getAdapter().getItemCount());

        grid.getChildAt(2).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Wallpaper4kDetailVActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(0, started.getIntExtra("group_id", -1));
        assertEquals(2, started.getIntExtra("group_index", -1));
    }
}
