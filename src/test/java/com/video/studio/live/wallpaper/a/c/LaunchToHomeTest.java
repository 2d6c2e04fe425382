/*
 * Drives the launch path from the package's launcher intent through the splash to the home
 * activity the splash starts. The main looper is advanced past the splash delay, and the started
 * intent is then used to build the home activity. The four tab fragments are found in its fragment
 * manager and polled until each holds its catalogue data, after which group names and view
 * visibility are checked. When the home.png system property is set, the decor view is laid out at
 * 1080 by 1920, drawn into a bitmap and written as a PNG to that path.
 */
package com.video.studio.live.wallpaper.a.c;

import static com.video.studio.live.wallpaper.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.video.studio.live.wallpaper.a.d.b.Main2Activity;
import com.video.studio.live.wallpaper.w4d.MainHome4dFragment;
import com.video.studio.live.wallpaper.w4k.MainHome4kFragment;
import com.video.studio.live.wallpaper.w_live.MainHomeLiveFragment;
import com.video.studio.live.wallpaper.wgift.GiftHomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

/**
 * The launcher's splash opens the home screen, whose four tabs show the catalogues of the server stand-in. The
 * README's start command runs it with -Dhome.png=FILE and -Drobolectric.graphicsMode=NATIVE (real pixels; no native
 * graphics for Linux on Arm, so the mode is not fixed here) and it writes the home screen to FILE.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchToHomeTest {

    @Test
    public void splashOpensHomeWithTheCataloguesOfTheServer() throws Exception {
        // the init job that onCreate starts in the app's own process (Robolectric can't read /proc/<pid>/cmdline)
        SuperWallPaperApplication.getInstance().initServices();
        Intent start = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.video.studio.live.wallpaper");
        // The launcher entry must resolve to LaunchActivity, so a launcher intent that points
        // elsewhere fails here.
        assertEquals(LaunchActivity.class.getName(), start.getComponent().getClassName());
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class, start).setup().get();
        // Runs every main-looper task due within the next 2000 ms, so a delayed hand-off from the
        // splash fires before the started activity is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        Intent next = shadowOf(launch).getNextStartedActivity();
        assertEquals(Main2Activity.class.getName(), next.getComponent().getClassName());
        // The splash must also finish itself, so back from home does not return to it.
        assertTrue(launch.isFinishing());

        Main2Activity home = Robolectric.buildActivity(Main2Activity.class, next).setup().get();
        assertEquals(4, home.binding.mainContent.tabLayout.getTabCount());
        MainHome4kFragment w4k = find(home.getSupportFragmentManager(), MainHome4kFragment.class);
        MainHome4dFragment w4d = find(home.getSupportFragmentManager(), MainHome4dFragment.class);
        MainHomeLiveFragment live = find(home.getSupportFragmentManager(), MainHomeLiveFragment.class);
        GiftHomeFragment gift = find(home.getSupportFragmentManager(), GiftHomeFragment.class);
        // Polls up to 200 times with 50 ms sleeps, about 10 seconds, and idles the main looper
        // each round so results posted by background loads are delivered. The loop ends early once
        // the 4K, 4D and live adapters each hold 2 groups and the gift fragment has a current
        // gift. The groups null check comes before getCount on the live adapter. If the limit is
        // reached, the assertions below fail instead.
        for (int i = 0; i < 200 && !(w4k.wallPaperAdapter.getCount() == 2 && w4d.adapter.getCount() == 2
                && live.adapter.groups != null && live.adapter.getCount() == 2 && gift.currentGift != null); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Index 0 of the 4K groups and index 1 of the 4D and live groups are read, so each list
        // needs the two entries awaited above.
        assertEquals("Mountains", w4k.wallPaperAdapter.groups.get(0).getGroupName());
        assertEquals("Forest", w4d.adapter.groups.get(1).getGroupName());
        assertEquals("Fire", live.adapter.groups.get(1).getGroupName());
        // With data loaded, the 4K pager must be on screen and its guide text hidden.
        assertTrue(w4k.binding.materialViewPager.isShown());
        assertFalse(w4k.binding.animationGuideText.isShown());
        assertEquals(View.VISIBLE, gift.binding.layoutGift.getVisibility());

        // Without the property the test ends here; the image is written only when a file path is
        // given.
        String png = System.getProperty("home.png");
        if (png != null) {
            View root = home.getWindow().getDecorView();
            // EXACTLY specs force the decor view to 1080 by 1920, and the layout bounds and bitmap
            // use the same size, so the drawing fills the image.
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (OutputStream out = new FileOutputStream(png)) {
                // Try-with-resources closes the file stream even if compress throws.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }

}
