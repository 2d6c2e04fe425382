/*
 * Robolectric tests that drive the 4K detail screen at group 0, index 1 through favouriting,
 * sharing, a resumed download, applying and tilting. openDetail builds the screen, waits for page
 * 1, marks the shown image as not downloaded and refreshes, so each test starts from the
 * download_4k label. Tests that apply or tilt call cached first. Started activities are only
 * recorded, so the tests build the download screen themselves and return results with
 * receiveResult.
 */
package com.video.studio.live.wallpaper.w4k;

import static com.video.studio.live.wallpaper.TestSupport.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;

import app.livewallpaper.store.SettingsManager;
import app.rate.dialog.MaterialDownloader;
import app.wallpaper.common.module.core.repo.group.GroupRepository;
import app.wallpaper.core.MaterialGroup;
import app.wallpaper.core.WallpaperInfo;
import app.wallpaper.repo.render.ScrollRenderer;

import com.video.studio.live.wallpaper.WallpaperDownloadActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class Wallpaper4kDetailTest {
    // the second wallpaper of the first 4K group in stubs/server's catalogue
    static final File SERVED = new File("stubs/server/run/catalogue/4k/1-mountains/4k-101-02/big.png");

    /**
     * The screen under test, rebuilt before every test.
     */
    Wallpaper4kDetailVActivity detail;
    /**
     * The image shown at page 1, kept so later checks compare against the same item.
     */
    WallpaperInfo shown;

    @Before
    public void openDetail() throws Exception {
        // Runs before the activity is built, so the screen starts from the state newProcess
        // prepares.
        newProcess();
        // Index 1 of group 0 is the second wallpaper of the first group, matching the 4k-101-02
        // check below.
        Intent intent = new Intent().putExtra("group_id", 0).putExtra("group_index", 1);
        detail = Robolectric.buildActivity(Wallpaper4kDetailVActivity.class, intent).setup().get();
        // Both conditions are needed, because the material and the pager position settle
        // asynchronously.
        waitFor(() -> detail.currentMaterial != null && detail.binding.viewPager.getCurrentItem() == 1);
        shown = detail.currentMaterial;
        assertEquals("4k-101-02", shown.getUniqid());
        // Marking the item as not downloaded has no visible effect until the refresh makes the
        // bottom bar re-read it.
        uncached(shown);
        detail.refreshCurrentMaterial();
    }

    @Test
    public void favouriteIsStoredInRoomAndReachesTheFavourites() throws Exception {
        detail.binding.bottomBar.favoriteButton.performClick();

        assertTrue(detail.binding.bottomBar.favoriteButton.isSelected());
        // the favourites tab's source: the server's groups cut down to the Room favourites
        List<MaterialGroup<? extends WallpaperInfo>>[] favourites = new List[1];
        // For 4K the favourites source is GroupRepository's groupsLiveData; observeForever needs
        // no lifecycle owner.
        GroupRepository.getInstance(detail).groupsLiveData.observeForever(groups -> favourites[0] = groups);
        // One group holding only the favourited image is expected.
        waitFor(() -> favourites[0] != null && favourites[0].size() == 1);
        assertEquals(shown.getUniqid(), favourites[0].get(0).getMaterial().get(0).getUniqid());
    }

    @Test
    public void shareSendsTheStoreLinkThroughTheChooser() {
        detail.binding.bottomBar.shareButton.performClick();

        Intent chooser = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent sent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).endsWith("?id=" + detail.getPackageName()));
    }

    @Test
    public void downloadResumesFromThePartFileAndTurnsTheButtonToApply() throws Exception {
        // Read first; the in-memory copy is then altered to match what the resumed download should
        // produce.
        byte[] served = Files.readAllBytes(SERVED.toPath());
        File target = new File(MaterialDownloader.getMaterialPath(shown));
        target.getParentFile().mkdirs();
        // a download cut off after 100 bytes (zeros here): the Range request asks only for the rest
        Files.write(new File(target.getPath() + ".temp").toPath(), new byte[100]);
        // The expected bytes are 100 zeros then served bytes 100 onward, so a restart from byte 0
        // would fail the array comparison.
        System.arraycopy(new byte[100], 0, served, 0, 100);
        // The 4K screen uses its own labels, download_4k and download_4k_apply, rather than the
        // shared download and apply strings.
        assertEquals(detail.getString(com.video.studio.live.wallpaper.R.string.download_4k),
                detail.binding.bottomBar.actionText.getText().toString());

        // The click starts WallpaperDownloadActivity for a result instead of downloading in place.
        detail.binding.bottomBar.actionButton.performClick();
        ShadowActivity.IntentForResult forResult = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(WallpaperDownloadActivity.class.getName(), forResult.intent.getComponent().getClassName());
        // Building the recorded intent is what runs the fetch; nothing else would start it.
        ActivityController<WallpaperDownloadActivity> download =
                Robolectric.buildActivity(WallpaperDownloadActivity.class, forResult.intent).setup();
        waitFor(target::exists);

        assertArrayEquals(served, Files.readAllBytes(target.toPath()));
        // The label turns to download_4k_apply once the file is complete, without a manual
        // refresh.
        assertEquals(detail.getString(com.video.studio.live.wallpaper.R.string.download_4k_apply),
                detail.binding.bottomBar.actionText.getText().toString());
        // the download screen's apply hands back to the detail, which opens the chooser
        download.get().binding.bottomPanel.actionButton.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(download.get()).getResultCode());
        // Returning RESULT_OK to the detail is what opens its chooser.
        shadowOf(detail).receiveResult(forResult.intent, Activity.RESULT_OK, null);
        assertTrue(detail.chooser.dialog.isShowing());
    }

    @Test
    public void applyStoresHomeAndLockThenAsksForTheLiveWallpaperAndReturnsHome() throws Exception {
        // The served image is placed at the material's path, and the refresh turns the action into
        // apply.
        File target = cached(shown, SERVED);
        detail.refreshCurrentMaterial();

        detail.binding.bottomBar.actionButton.performClick();
        assertTrue(detail.chooser.dialog.isShowing());
        // The first option writes the same path to the live and the wallpaper item, then requests
        // the live wallpaper change.
        detail.chooser.binding.firstOption.performClick();

        SettingsManager settings = SettingsManager.getInstance(detail);
        assertEquals(target.getPath(), settings.liveItem.getValue().path);
        assertEquals(target.getPath(), settings.wallpaperItem.getValue().path);
        ShadowActivity.IntentForResult ask = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, ask.intent.getAction());
        // An OK from the picker makes the detail start action_apply_success.
        shadowOf(detail).receiveResult(ask.intent, Activity.RESULT_OK, null);
        assertEquals("action_apply_success", shadowOf(detail).getNextStartedActivity().getAction());
    }

    @Test
    public void tiltOfACachedWallpaperReachesItsRenderer() throws Exception {
        cached(shown, SERVED);
        // Releasing and reselecting page 1 rebinds the holder with the cached file, which gives
        // its view a scroll renderer.
        detail.adapter.releaseHolder();
        detail.adapter.selectPosition(1);

        detail.onAngleChanged(new float[]{0f, 0.1f, -0.05f});

        ScrollRenderer renderer = (ScrollRenderer) detail.adapter.playingHolder.binding.materialView.renderer.getSourceRender();
        // These angles must drive both scroll targets above zero.
        assertTrue(renderer.targetX > 0 && renderer.targetY > 0);
    }

    /** Destroyed without finish(), as by rotation or the system, the screen leaves the shared downloader. */
    @Test
    public void destroyedWithoutFinishTheDetailLeavesTheSharedDownloader() {
        // false means the shared downloader does not keep the destroyed screen.
        assertFalse(keptByDownloaderOnceDestroyed(Wallpaper4kDetailVActivity.class, detail.getIntent()));
    }
}
