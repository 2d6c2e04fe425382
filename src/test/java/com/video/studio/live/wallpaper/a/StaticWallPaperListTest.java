/*
 * Tests the static list fragment inside the home screen. It checks the grid of group 0 and the
 * detail intent a tap opens. A picked picture given to onActivityResult is copied into the DIY
 * folder, becomes a Room row, and reaches FavoriteWallpaperManager and the group 2 grid. A uri
 * that cannot be opened leaves the folder's file count unchanged, and the adapter can build a row
 * alone.
 */
package com.video.studio.live.wallpaper.a;

import static com.video.studio.live.wallpaper.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.video.studio.live.wallpaper.a.c.LocalWallpaper;
import com.video.studio.live.wallpaper.a.c.StaticWallpaperDetailVActivity;
import com.video.studio.live.wallpaper.a.d.b.Main2Activity;
import com.video.studio.live.wallpaper.a.d.b.StaticWallPaperListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import app.livewallpaper.store.FavoriteWallpaperManager;
import app.livewallpaper.store.LocalWallpaperRepository;
import app.wallpaper.core.DurationFormatter;

/**
 * The static list: its grid of one group from the server, a tap opening the static detail, and a
 * picture from the picker imported into Room. No screen of the app hosts this list (its pager
 * adapter is an empty shell), so it is hosted in the home screen that hosts its sibling lists.
 */
@RunWith(RobolectricTestRunner.class)
public class StaticWallPaperListTest {

    @Test
    public void theGridOpensTheDetailAndAPickedPictureIsImported() throws Exception {
        Main2Activity home = Robolectric.buildActivity(Main2Activity.class).setup().get();
        StaticWallPaperListFragment list = StaticWallPaperListFragment.newInstance(0);
        // commitNow adds the fragment synchronously, so its binding exists on the next line.
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        RecyclerView grid = list.binding.recyclerView;
        // Group 0 is expected to show four rows once its data arrives.
        waitFor(() -> grid.getChildCount() == 4);

        // Tapping the third row opens the detail with group_id 0 and group_index 2.
        grid.getChildAt(2).performClick();
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(StaticWallpaperDetailVActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(0, detail.getIntExtra("group_id", -1));
        assertEquals(2, detail.getIntExtra("group_index", -1));

        File picked = File.createTempFile("picked", ".png");
        // Four bytes are written, and the imported copy must have the same length.
        Files.write(picked.toPath(), new byte[] {(byte) 0x89, 'P', 'N', 'G'});
        // The picker's result is given to the fragment directly as a file uri; request code 0 is
        // the one the test passes.
        list.onActivityResult(0, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        LocalWallpaperRepository local = LocalWallpaperRepository.getInstance(home);
        // The import runs off the main thread, so the test waits until Room publishes exactly one
        // row.
        waitFor(() -> {
            List<LocalWallpaper> rows = local.localWallpapers.getValue();
            return rows != null && rows.size() == 1;
        });
        LocalWallpaper row = local.localWallpapers.getValue().get(0);
        assertEquals(Uri.fromFile(picked).toString(), row.getOriginalPath());
        assertEquals(4, new File(row.getBig_image()).length());
        // The favourites manager sees the same imported file as the repository.
        assertEquals(row.getBig_image(), FavoriteWallpaperManager.getInstance(home).localWallpapers.get(0).getBig_image());
        assertTrue(!list.progressDialog.isShowing());

        // the imported picture is the item of the last group, "DIY"
        StaticWallPaperListFragment diy = StaticWallPaperListFragment.newInstance(2);
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, diy).commitNow();
        // The DIY grid is added after the import and shows that one item.
        waitFor(() -> diy.binding.recyclerView.getChildCount() == 1);
    }

    /** A picked uri that cannot be opened fails the import and leaves no file behind. */
    @Test
    public void aPickedUriThatCannotBeOpenedLeavesNoFile() throws Exception {
        Main2Activity home = Robolectric.buildActivity(Main2Activity.class).setup().get();
        StaticWallPaperListFragment list = StaticWallPaperListFragment.newInstance(0);
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        // The folder may already hold files from earlier tests, so the count is taken before the
        // import.
        File dir = new File(DurationFormatter.diyWallpaperDir);
        dir.mkdirs();
        int files = dir.list().length;

        list.onActivityResult(0, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(dir, "missing.png"))));
        // The progress dialog closing marks the end of the failed import.
        waitFor(() -> !list.progressDialog.isShowing());
        assertEquals(files, dir.list().length);
    }

    /** The grid adapter inflates its rows with the parent's context. */
    @Test
    public void theGridAdapterCreatesARow() {
        // viewType 0 with a plain FrameLayout as parent; the row is built from the parent's
        // context.
        assertNotNull(new StaticWallPaperListAdapter().onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0).itemView);
    }
}
