/*
 * Tests the home screen's 4K tab: it loads the stub server's groups into tabs and a grid, and a
 * tap on a row opens the 4K detail with that row's group and position. A separate test builds one
 * grid row outside any activity.
 */
package com.video.studio.live.wallpaper.w4k;

import static com.video.studio.live.wallpaper.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.video.studio.live.wallpaper.R;
import com.video.studio.live.wallpaper.a.d.b.Main2Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainHome4kTest {

    @Test
    public void homeTabShowsTheServersGroupsAndATapOpensTheDetail() throws Exception {
        Main2Activity activity = Robolectric.buildActivity(Main2Activity.class).setup().get();
        MainHome4kFragment home = find(activity.getSupportFragmentManager(), MainHome4kFragment.class);
        WallPaper4kListFragment[] page = new WallPaper4kListFragment[1];
        // first returns the first child fragment of the type; the condition also needs its view
        // and at least one laid-out row before the grid is read.
        waitFor(() -> (page[0] = first(home.getChildFragmentManager(), WallPaper4kListFragment.class)) != null
                && page[0].getView() != null && page[0].binding.recyclerView.getChildCount() > 0);
        RecyclerView grid = page[0].binding.recyclerView;
        // The stub catalogue has three 4K groups; tab 1 is the second one, Desert.
        assertEquals(3, home.binding.tabLayout.getTabCount());
        TextView name = home.binding.tabLayout.getTabAt(1).customView.findViewById(R.id.groupName);
        assertEquals("Desert", name.getText().toString());
        // The first group's grid shows four wallpapers.
        assertEquals(4, grid.getAdapter().getItemCount());

        // Child 2 is the third visible row; the extras show that the detail receives group 0 and
        // the same position 2.
        grid.getChildAt(2).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Wallpaper4kDetailVActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(0, started.getIntExtra("group_id", -1));
        assertEquals(2, started.getIntExtra("group_index", -1));
    }

    /** The grid adapter inflates its rows with the parent's context. */
    @Test
    public void theGridAdapterCreatesARow() {
        // A bare FrameLayout is enough as parent, because the row is inflated with the parent's
        // context.
        assertNotNull(new WallPaper4kListAdapter().onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0).itemView);
    }
}
