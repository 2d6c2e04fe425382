/*
 * Walks the static wallpaper detail screen through its button flow with the remote repository
 * loaded. Favouriting stores one row with the shown material's uniqid, share opens a chooser, and
 * the action button first starts the download screen and, once the file is cached, opens the
 * wallpaper chooser. Choosing the first option with 3D mode off writes the cached file as type 3
 * into both the home and lock items and into the preferences, then requests the system live
 * wallpaper change for the static picture service, whose OK result leads to the home activity. Two
 * smaller tests cover the downloader release on destroy and equality of materials.
 */
package com.video.studio.live.wallpaper.a.c;

import static com.video.studio.live.wallpaper.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;

import androidx.preference.PreferenceManager;

import com.video.studio.live.wallpaper.R;
import com.video.studio.live.wallpaper.WallpaperDownloadActivity;
import com.video.studio.live.wallpaper.a.ScreenStaticPicWallService;
import com.video.studio.live.wallpaper.a.d.b.Main2Activity;
import com.video.studio.live.wallpaper.a.d.b.RemoteLiveWallPaperMaterial;
import com.video.studio.live.wallpaper.database.models.FavoriteWallpapers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;
import java.util.Arrays;
import java.util.HashSet;

import app.livewallpaper.store.RemoteWallPaperRepository;
import app.livewallpaper.store.SettingsManager;
import app.rate.dialog.MaterialDownloader;
import app.wallpaper.core.FavoriteWallpaperRepository;
import app.wallpaper.live.LiveStatus;

/** The static detail: favourite, share, download from the server, then apply to home and lock through the chooser. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StaticWallpaperDetailTest.NoLiveWallpaperYet.class)
public class StaticWallpaperDetailTest {

    /** Robolectric's own WallpaperManager shadow needs SDK 36 classes; on SDK 35 no live wallpaper is set. */
    @Implements(WallpaperManager.class)
    public static class NoLiveWallpaperYet {
        /**
         * Replaces getWallpaperInfo for every test in this class; returning null makes the app see
         * no live wallpaper set.
         */
        @Implementation
        protected android.app.WallpaperInfo getWallpaperInfo() {
            return null;
        }
    }

    @Test
    public void favouriteShareDownloadThenApplyToHomeAndLock() throws Exception {
        // Asks the repository to load the catalogue if it is stale, so the group named by the
        // intent can be resolved when the screen opens.
        RemoteWallPaperRepository.getInstance(RuntimeEnvironment.getApplication()).refreshIfStale();
        // group_id 0 with group_index 1 selects the second material of the first group, which the
        // name check below expects to be Reef.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), StaticWallpaperDetailVActivity.class)
                .putExtra("group_id", 0).putExtra("group_index", 1);
        StaticWallpaperDetailVActivity detail = Robolectric.buildActivity(StaticWallpaperDetailVActivity.class, open).setup().get();
        waitFor(() -> detail.currentMaterial != null);
        assertEquals("Reef", detail.binding.bottomBar.wallpaperName.getText().toString());
        // When uncached returns true for the material, updateCurrentItem is called so the bottom
        // bar is current before the download label is checked.
        if (uncached(detail.currentMaterial)) {
            detail.updateCurrentItem();
        }
        ShadowActivity shadow = shadowOf(detail);

        detail.binding.bottomBar.favoriteButton.performClick();
        FavoriteWallpaperRepository favourites = FavoriteWallpaperRepository.getInstance(detail);
        // An empty observer keeps the favourites LiveData active so its value gets filled in;
        // without one getValue can stay null and the wait below would time out.
        favourites.getFavorites().observeForever(list -> { });
        waitFor(() -> {
            List<FavoriteWallpapers> rows = favourites.getFavorites().getValue();
            // Exactly one row with the shown material's uniqid must appear, so a duplicate or a
            // row for another material fails the wait.
            return rows != null && rows.size() == 1 && rows.get(0).getUniqid().equals(detail.currentMaterial.getUniqid());
        });
        assertTrue(detail.binding.bottomBar.favoriteButton.isSelected());

        detail.binding.bottomBar.shareButton.performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadow.getNextStartedActivity().getAction());

        assertEquals(detail.getString(R.string.download), detail.binding.bottomBar.actionText.getText().toString());
        detail.binding.bottomBar.actionButton.performClick();
        // The download screen is started for a result with request code 115; no result comes back
        // from it here, so the download is started directly below.
        ShadowActivity.IntentForResult download = shadow.getNextStartedActivityForResult();
        assertEquals(WallpaperDownloadActivity.class.getName(), download.intent.getComponent().getClassName());
        assertEquals(115, download.requestCode);
        MaterialDownloader.startDownload(detail.currentMaterial);
        // Both must hold: the file is cached and the action label has switched to set as home and
        // lock, which shows the screen saw the finished download.
        waitFor(() -> MaterialDownloader.isFileCached(detail.currentMaterial)
                && detail.getString(R.string.set_as_home_lock).equals(detail.binding.bottomBar.actionText.getText().toString()));

        detail.binding.bottomBar.actionButton.performClick();
        assertTrue(detail.wallpaperChooser.dialog.isShowing());
        // Unchecking 3D mode before choosing the option is what makes use3dMode read FALSE below.
        detail.wallpaperChooser.binding.use3dModeCheckBox.setChecked(false);
        // The first option applies the picture to both screens: liveItem is the home item and
        // wallpaperItem the lock item.
        detail.wallpaperChooser.binding.firstOption.performClick();
        String file = MaterialDownloader.getMaterialPath(detail.currentMaterial);
        SettingsManager settings = SettingsManager.getInstance(detail);
        LiveStatus home = settings.liveItem.getValue();
        LiveStatus lock = settings.wallpaperItem.getValue();
        assertEquals(3, home.type);
        assertEquals(file, home.path);
        assertEquals(3, lock.type);
        assertEquals(file, lock.path);
        assertEquals(file, PreferenceManager.getDefaultSharedPreferences(detail).getString("static_wallpaper_path", null));
        assertEquals(Boolean.FALSE, settings.use3dMode.getValue());
        // Not yet our live wallpaper: the system chooser opens for it, and its OK leads to the home screen.
        ShadowActivity.IntentForResult picker = shadow.getNextStartedActivityForResult();
        // The request to change the live wallpaper uses code 153 and names
        // ScreenStaticPicWallService as the component to set.
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, picker.intent.getAction());
        assertEquals(153, picker.requestCode);
        assertEquals(new ComponentName(detail, ScreenStaticPicWallService.class),
                picker.intent.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
        // Sending RESULT_OK back for that request code makes the screen start the home activity.
        shadow.receiveResult(picker.intent, android.app.Activity.RESULT_OK, null);
        Intent main = shadow.getNextStartedActivity();
        assertEquals(Main2Activity.class.getName(), main.getComponent().getClassName());
    }

    /** Destroyed without finish(), as by rotation or the system, the screen leaves the shared downloader. */
    @Test
    public void destroyedWithoutFinishTheDetailLeavesTheSharedDownloader() {
        // The helper's answer for this screen, built from a bare intent, must be false.
        assertFalse(keptByDownloaderOnceDestroyed(StaticWallpaperDetailVActivity.class, new Intent(RuntimeEnvironment.getApplication(), StaticWallpaperDetailVActivity.class)));
    }

    /** Materials equal by uniqid are one entry in a hash set, whatever their ids. */
    @Test
    public void materialsWithTheSameUniqidAreOneInAHashSet() {
        RemoteLiveWallPaperMaterial a = new RemoteLiveWallPaperMaterial(), b = new RemoteLiveWallPaperMaterial();
        // Both share a uniqid while b's id differs, so the set holds one entry only if equals and
        // hashCode ignore the id.
        a.uniqid = b.uniqid = "static-101-01";
        b.id = 2;
        assertEquals(1, new HashSet<>(Arrays.asList(a, b)).size());
    }
}
