/*
 * Tests the download screen with three cases: an item that downloads from the server, a file the
 * server lacks, and no item at all. The first test takes a real item from
 * RemoteWallPaperRepository, removes its cached file and launches the screen for a result. It
 * creates the screen but holds back the main looper, so progress events can be released one at a
 * time. The other tests pass the item through the static pendingMaterial field.
 */
package com.video.studio.live.wallpaper;

import static com.video.studio.live.wallpaper.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import app.livewallpaper.store.RemoteWallPaperRepository;
import app.rate.dialog.MaterialDownloader;
import app.wallpaper.core.WallpaperInfo;

import com.google.gson.Gson;
import com.video.studio.live.wallpaper.w_live.RemoteWallPaperLiveMaterial;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

/** The download screen: it fetches the item's file from the server with progress and hands RESULT_OK back; a failed one can be tried again; without an item it leaves. */
@RunWith(RobolectricTestRunner.class)
public class WallpaperDownloadTest {

    @Test
    public void itemDownloadsWithProgressAndReturnsOk() throws Exception {
        RemoteWallPaperRepository repository = RemoteWallPaperRepository.getInstance(RuntimeEnvironment.getApplication());
        // The repository loads its groups from the server, so the test waits for them before
        // picking an item.
        waitFor(() -> repository.liveGroups.getValue() != null);
        List<? extends WallpaperInfo> fire = repository.liveGroups.getValue().get(1).getMaterial();
        // Takes the last item of the group at index 1.
        WallpaperInfo item = fire.get(fire.size() - 1);
        File file = new File(MaterialDownloader.getMaterialPath(item));
        // Removes any earlier copy so that the screen really downloads the file.
        uncached(item);

        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // launch starts the screen for a result; the request code it uses is 115.
        WallpaperDownloadActivity.launch(caller, item);
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(115, started.requestCode);
        // opening the screen starts the download; its events wait on the main looper
        ActivityController<WallpaperDownloadActivity> controller = Robolectric.buildActivity(WallpaperDownloadActivity.class, started.intent).create();
        WallpaperDownloadActivity screen = controller.get();
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // Polls the disk only, without idling, for up to about 10 s until the file appears at its
        // final path.
        for (int i = 0; i < 200 && !file.exists(); i++) {
            Thread.sleep(50);
        }
        // The loading dialog is still up because the queued events have not run yet.
        assertTrue(screen.loadingDialog.isShowing());
        // Runs queued tasks one at a time, at most 50, until the action text shows a percentage.
        for (int i = 0; i < 50 && !screen.binding.bottomPanel.actionText.getText().toString().endsWith("%"); i++) {
            main.runOneTask();
        }
        assertTrue(screen.binding.bottomPanel.actionText.getText().toString().endsWith("%"));
        assertEquals(View.VISIBLE, screen.binding.bottomPanel.progressBar.getVisibility());

        // Resuming and idling deliver the remaining events: the dialog closes and the button
        // offers to apply the wallpaper.
        controller.start().resume();
        main.idle();
        assertFalse(screen.loadingDialog.isShowing());
        assertEquals(screen.getString(R.string.apply_wallpaper), screen.binding.bottomPanel.actionText.getText().toString());
        // Tapping the button after a finished download returns RESULT_OK and finishes the screen.
        screen.binding.bottomPanel.actionButton.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aFileMissingOnTheServerFailsWithTheNetworkToastAndOffersTheDownloadAgain() throws Exception {
        // The screen reads its item from this static field when it is created. Gson builds a
        // material whose file the server does not have.
        WallpaperDownloadActivity.pendingMaterial = new Gson().fromJson("{\"uniqid\":\"gone-1\",\"item_name\":\"Gone\","
                + "\"data_url\":\"https://api.wallpaper.example/files/live/gone.mp4\"}", RemoteWallPaperLiveMaterial.class);
        WallpaperDownloadActivity screen = Robolectric.buildActivity(WallpaperDownloadActivity.class).setup().get();
        // Waits until MaterialDownloader no longer lists the material as downloading.
        waitFor(() -> !MaterialDownloader.isDownloading(screen.material));
        assertEquals(screen.getString(R.string.msg_network_off), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.loadingDialog.isShowing());
        assertFalse(MaterialDownloader.isFileCached(screen.material));
        // The button text goes back to R.string.g_editing, and the screen stays open so the
        // download can be tried again.
        assertEquals(screen.getString(R.string.g_editing), screen.binding.bottomPanel.actionText.getText().toString());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void withoutAnItemItSaysDataEmptyAndFinishes() {
        // With no item, the screen shows the "Data Empty" toast and finishes.
        WallpaperDownloadActivity.pendingMaterial = null;
        WallpaperDownloadActivity screen = Robolectric.buildActivity(WallpaperDownloadActivity.class).setup().get();
        assertEquals("Data Empty", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }
}
