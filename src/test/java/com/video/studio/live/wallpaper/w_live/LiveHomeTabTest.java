/*
 * Covers the live tab end to end in one long test, plus a grid row test, a downloader test and a
 * holder-switching test. The long test runs its steps in a fixed order: the grid tap opens the
 * detail, the item is marked not downloaded, then favourite, share, download, result and chooser
 * follow. Each step depends on the state the previous one left, for example Apply only appears
 * after the download. Results of activities started for a result are delivered by hand through the
 * shadow.
 */
package com.video.studio.live.wallpaper.w_live;

import static com.video.studio.live.wallpaper.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.widget.FrameLayout;

import app.livewallpaper.store.SettingsManager;
import app.rate.dialog.MaterialDownloader;
import app.wallpaper.core.FavoriteWallpaperRepository;
import app.wallpaper.core.WallpaperInfo;

import com.video.studio.live.wallpaper.R;
import com.video.studio.live.wallpaper.WallpaperDownloadActivity;
import com.video.studio.live.wallpaper.a.d.b.Main2Activity;
import com.video.studio.live.wallpaper.database.models.FavoriteWallpapers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.FileInputStream;
import java.util.List;
import java.util.Arrays;

/** The home screen's live tab: its grid opens the live detail, which favourites, shares, downloads and applies the video. */
@RunWith(RobolectricTestRunner.class)
public class LiveHomeTabTest {

    @Test
    public void liveGridOpensDetailThatFavouritesSharesDownloadsAndAppliesTheVideo() throws Exception {
        Main2Activity home = Robolectric.buildActivity(Main2Activity.class).setup().get();
        MainHomeLiveFragment live = find(home.getSupportFragmentManager(), MainHomeLiveFragment.class);
        // The adapter is filled asynchronously; three groups is the stub catalogue's count.
        waitFor(() -> live.adapter.getCount() == 3);
        assertTrue(live.adapter.groups.get(0) instanceof RemoteWallPaperLiveGroup);
        find(live.getChildFragmentManager(), WallPaperLiveListFragment.class);
        // The cast assumes every child fragment is a list fragment; any other child type would
        // throw ClassCastException.
        WallPaperLiveListFragment grid = live.getChildFragmentManager().getFragments().stream()
                .map(f -> (WallPaperLiveListFragment) f).filter(f -> f.groupId == 0).findFirst().get();
        // Row 1 may not be laid out yet; waiting for its holder avoids a null click target.
        waitFor(() -> grid.binding.recyclerView.findViewHolderForAdapterPosition(1) != null);
        grid.binding.recyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(WallpaperLiveDetailVActivity.class.getName(), open.getComponent().getClassName());
        // The detail receives the tapped position as group_index.
        assertEquals(1, open.getIntExtra("group_index", -1));

        WallpaperLiveDetailVActivity detail = Robolectric.buildActivity(WallpaperLiveDetailVActivity.class, open).setup().get();
        waitFor(() -> detail.currentMaterial != null);
        WallpaperInfo item = detail.currentMaterial;
        assertEquals("Reef", detail.binding.bottomBar.wallpaperName.getText().toString());
        uncached(item);
        // Re-reads the cache state after uncached, so the label shows download2.
        detail.updateCurrentItem();
        assertEquals(detail.getString(R.string.download2), detail.binding.bottomBar.actionText.getText().toString());

        // favourite: the row (live type 2 + uniqid) reaches the favourites table
        detail.binding.bottomBar.favoriteButton.performClick();
        assertTrue(item.isFavorite() && detail.binding.bottomBar.favoriteButton.isSelected());
        List<FavoriteWallpapers>[] rows = new List[1];
        FavoriteWallpaperRepository.getInstance(detail).getFavorites().observeForever(l -> rows[0] = l);
        // The favourites table loads asynchronously, so the check polls for a row with the item's
        // uniqid and type 2.
        waitFor(() -> rows[0] != null && rows[0].stream().anyMatch(f -> f.getMaterialType() == 2 && f.getUniqid().equals(item.getUniqid())));

        // share
        ShadowActivity shadow = shadowOf(detail);
        detail.binding.bottomBar.shareButton.performClick();
        Intent share = shadow.getNextStartedActivity();
        // Either form is accepted, a direct send or one wrapped in a chooser.
        assertTrue(Intent.ACTION_SEND.equals(share.getAction()) || Intent.ACTION_CHOOSER.equals(share.getAction()));

        // download: no ad is loaded, so the download screen opens and fetches the video from the stub
        detail.binding.bottomBar.actionButton.performClick();
        // Without a loaded ad, the click goes straight to the download screen; the test pins
        // request code 115.
        ShadowActivity.IntentForResult download = shadow.getNextStartedActivityForResult();
        assertEquals(115, download.requestCode);
        WallpaperDownloadActivity screen = Robolectric.buildActivity(WallpaperDownloadActivity.class, download.intent).setup().get();
        // Waiting for both cached and not downloading ensures the read below sees a finished file.
        waitFor(() -> MaterialDownloader.isFileCached(item) && !MaterialDownloader.isDownloading(item));
        byte[] head = new byte[8];
        try (FileInputStream in = new FileInputStream(MaterialDownloader.getMaterialPath(item))) {
            assertEquals(8, in.read(head));
        }
        // In an ISO base media file, bytes 4 to 7 hold the ftyp box type, so this confirms the
        // fetched file is a video of that family.
        assertEquals("ftyp", new String(head, 4, 4, "US-ASCII"));
        assertEquals(detail.getString(R.string.apply), detail.binding.bottomBar.actionText.getText().toString());
        screen.binding.bottomPanel.actionButton.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());

        // apply: the result re-clicks the button, the chooser's home option saves the video for the video service
        shadow.receiveResult(download.intent, Activity.RESULT_OK, null);
        assertTrue(detail.chooserDialog.dialog.isShowing());
        // The second option stores the video path with type 1 in the live item, then requests the
        // live wallpaper picker under code 153.
        detail.chooserDialog.binding.secondOption.performClick();
        SettingsManager settings = SettingsManager.getInstance(detail);
        assertEquals(1, settings.liveItem.getValue().type);
        assertEquals(MaterialDownloader.getMaterialPath(item), settings.liveItem.getValue().path);
        ShadowActivity.IntentForResult picker = shadow.getNextStartedActivityForResult();
        assertEquals(153, picker.requestCode);
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, picker.intent.getAction());
        // An OK from the picker leads to action_apply_success.
        shadow.receiveResult(picker.intent, Activity.RESULT_OK, null);
        assertEquals("action_apply_success", shadow.getNextStartedActivity().getAction());
    }

    /** The grid adapter inflates its rows with the parent's context. */
    @Test
    public void theGridAdapterCreatesARow() {
        // Any parent with a context works for inflating a row.
        assertNotNull(new WallPaperLiveListAdapter().onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0).itemView);
    }

    /** Destroyed without finish(), as by rotation or the system, the screen leaves the shared downloader. */
    @Test
    public void destroyedWithoutFinishTheDetailLeavesTheSharedDownloader() {
        assertFalse(keptByDownloaderOnceDestroyed(WallpaperLiveDetailVActivity.class, new Intent(RuntimeEnvironment.getApplication(), WallpaperLiveDetailVActivity.class)));
    }

    /** The playing page's holder rebound at another page stops; the holder bound at the selected page plays. */
    @Test
    public void aHolderReboundAwayFromTheSelectedPageGivesWayToTheOneBoundThere() {
        // The adapter is used bare, with two items and two holders, so binding alone drives which
        // holder is active.
        WallPaperLiveDetailVAdapter adapter = new WallPaperLiveDetailVAdapter(RuntimeEnvironment.getApplication());
        RemoteWallPaperLiveMaterial a = new RemoteWallPaperLiveMaterial(), b = new RemoteWallPaperLiveMaterial();
        a.uniqid = "live-a";
        b.uniqid = "live-b";
        adapter.submitList(Arrays.asList(a, b));
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        WallPaperLiveDetailVAdapter.WallPaperLiveDetailVAdapterViewHolder playing = adapter.createHolder(parent), other = adapter.createHolder(parent);
        adapter.onBindViewHolder(playing, 0);
        // Rebinding the playing holder at page 1 moves it away from the selected page, which the
        // assertions show starts at 0.
        adapter.onBindViewHolder(playing, 1);
        adapter.onBindViewHolder(other, 0);
        assertFalse(playing.active);
        // The holder now bound at page 0 becomes active and the adapter's current holder.
        assertTrue(other.active && adapter.currentHolder == other);
    }
}
