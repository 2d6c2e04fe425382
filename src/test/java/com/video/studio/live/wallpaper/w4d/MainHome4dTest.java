/*
 * Opens the home activity in a fresh process and tests the 4D tab through its nested fragments.
 * Setup finds the 4D home fragment and polls until its first list page has a view and grid rows,
 * keeping that page in a field. One test checks the group tabs and that tapping a row starts the
 * detail with its group and index; another feeds a picked image into the page's result handler and
 * follows it into the local-wallpaper store and the DIY tab.
 */
package com.video.studio.live.wallpaper.w4d;

import static com.video.studio.live.wallpaper.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;
import android.widget.FrameLayout;

import app.livewallpaper.store.LocalWallpaperRepository;

import com.video.studio.live.wallpaper.R;
import com.video.studio.live.wallpaper.a.c.LocalWallpaper;
import com.video.studio.live.wallpaper.a.d.b.Main2Activity;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainHome4dTest {
    /**
     * Set by openHome before each test; page is the first 4D list page, captured once its grid has
     * rows.
     */
    Main2Activity activity;
    MainHome4dFragment home;
    MideRoListFragment page;

    @Before
    public void openHome() throws Exception {
        newProcess();
        activity = Robolectric.buildActivity(Main2Activity.class).setup().get();
        home = find(activity.getSupportFragmentManager(), MainHome4dFragment.class);
        // The assignment in the lambda keeps the page found on each poll; the wait ends only once
        // its view exists and its grid has a child, so tests can click rows at once.
        waitFor(() -> (page = first(home.getChildFragmentManager(), MideRoListFragment.class)) != null && page.getView() != null && page.binding.recyclerView.getChildCount() > 0);
    }

    @Test
    public void homeTabShowsTheDecodedGroupsAndATapOpensTheDetail() {
        assertEquals(3, home.binding.tabLayout.getTabCount());
        // The group name is read from the tab's custom view, not the tab's own text.
        TextView name = home.binding.tabLayout.getTabAt(1).customView.findViewById(R.id.groupName);
        assertEquals("Forest", name.getText().toString());
        assertEquals(3, page.binding.recyclerView.getAdapter().getItemCount());

        // Clicking the second row must start the detail for group 0 at index 1; the -1 defaults
        // make a missing extra fail the checks.
        page.binding.recyclerView.getChildAt(1).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MideroDetailVActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(0, started.getIntExtra("group_id", -1));
        assertEquals(1, started.getIntExtra("group_index", -1));
    }

    @Test
    public void aPickedPictureIsCopiedAndStoredAsALocalWallpaper() throws Exception {
        File picked = new File(activity.getCacheDir(), "picked.png");
        // The picked file is a copy of a catalogue icon, so its length is known for the comparison
        // below.
        Files.copy(new File("stubs/server/run/catalogue/4d/1-space/icon.png").toPath(), picked.toPath());
        // A one-element array lets the observer lambda hand out the latest list, since a captured
        // local must be effectively final.
        List<LocalWallpaper>[] stored = new List[1];
        LocalWallpaperRepository.getInstance(activity).localWallpapers.observeForever(list -> stored[0] = list);

        // The page's result handler is called directly with RESULT_OK and a file Uri, as the
        // picker would return it.
        page.onActivityResult(0, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        waitFor(() -> stored[0] != null && stored[0].size() == 1);
        // Equal lengths show the stored big image is a full copy of the picked file.
        assertEquals(picked.length(), new File(stored[0].get(0).getBig_image()).length());
        // The progress dialog must be closed once the import is stored.
        assertTrue(!page.progressDialog.isShowing());

        // the imported picture is the item of the last group, "DIY"
        TextView name = home.binding.tabLayout.getTabAt(2).customView.findViewById(R.id.groupName);
        assertEquals("DIY", name.getText().toString());
        home.binding.viewPager.setCurrentItem(2);
        // Switching to page 2 creates that tab's list fragment; the wait looks for one with
        // groupId 2 whose grid shows the single imported picture.
        waitFor(() -> home.getChildFragmentManager().getFragments().stream().anyMatch(f -> f instanceof MideRoListFragment
                && ((MideRoListFragment) f).groupId == 2 && ((MideRoListFragment) f).binding.recyclerView.getChildCount() == 1));
    }

    /** The grid adapter inflates its rows with the parent's context. */
    @Test
    public void theGridAdapterCreatesARow() {
        assertNotNull(new MideRoListAdapter().onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0).itemView);
    }
}
