/*
 * Drives the daily gift flow end to end. The home activity is started, the test waits for its gift
 * dialog and claims from it, then builds the gift activity from the intent the home started. After
 * that it downloads the item through WallpaperDownloadActivity, hands that result back by hand,
 * and applies the gift through the chooser. Started intents are read off each shadow in the order
 * they were launched, so the steps must run in this order.
 */
package com.video.studio.live.wallpaper.wgift;

import static com.video.studio.live.wallpaper.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import app.gift.daily.GiftRewardManager;
import app.livewallpaper.store.SettingsManager;
import app.rate.dialog.MaterialDownloader;
import app.wallpaper.core.WallpaperInfo;

import com.video.studio.live.wallpaper.R;
import com.video.studio.live.wallpaper.WallpaperDownloadActivity;
import com.video.studio.live.wallpaper.a.d.b.Main2Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The daily gift dialog of the home screen: claiming opens the gift screen, which downloads the gift and applies it to home and lock. */
@RunWith(RobolectricTestRunner.class)
public class DailyGiftScreenTest {

    @Test
    public void claimedGiftOpensItsScreenWhichDownloadsAndAppliesIt() throws Exception {
        Main2Activity home = Robolectric.buildActivity(Main2Activity.class).setup().get();
        // A one-element array lets the waitFor lambda hand the found dialog out, since a lambda
        // can only capture effectively final locals.
        Dialog[] gift = new Dialog[1];
        // The gift dialog is the shown one that holds R.id.claimedLayout; it is polled for because
        // it may appear only after setup.
        waitFor(() -> (gift[0] = ShadowDialog.getShownDialogs().stream()
                .filter(d -> d.isShowing() && d.findViewById(R.id.claimedLayout) != null).findFirst().orElse(null)) != null);
        // The offered item is read before claiming, to compare later with what the gift screen
        // holds.
        WallpaperInfo offered = GiftRewardManager.getInstance().currentItem.getValue();
        // The first click moves the home pager to item 3; the second closes the dialog, counts one
        // claim and starts the gift activity.
        gift[0].findViewById(R.id.actionButton).performClick();
        assertEquals(3, home.binding.mainContent.viewPager.getCurrentItem());
        gift[0].findViewById(R.id.actionButton).performClick();
        assertFalse(gift[0].isShowing());
        assertEquals(1, (int) GiftRewardManager.getInstance().claimCount);
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(WallpaperDailyGiftActivity.class.getName(), open.getComponent().getClassName());

        // The activity is built from the exact intent the home started, so it gets the same
        // extras.
        WallpaperDailyGiftActivity screen = Robolectric.buildActivity(WallpaperDailyGiftActivity.class, open).setup().get();
        assertEquals(offered, screen.item);
        uncached(offered);
        // With the item uncached, refreshUi must show download2, so the click below goes to the
        // download screen rather than applying.
        screen.refreshUi();
        assertEquals(screen.getString(R.string.download2), screen.binding.bottomBar.actionText.getText().toString());

        // download through the download screen, which returns RESULT_OK once the file is there
        ShadowActivity shadow = shadowOf(screen);
        screen.binding.bottomBar.actionButton.performClick();
        ShadowActivity.IntentForResult download = shadow.getNextStartedActivityForResult();
        assertEquals(115, download.requestCode);
        WallpaperDownloadActivity downloader = Robolectric.buildActivity(WallpaperDownloadActivity.class, download.intent).setup().get();
        // Polls until the file is cached and no download is running, so the panel button sets the
        // result the gift screen waits for.
        waitFor(() -> MaterialDownloader.isFileCached(offered) && !MaterialDownloader.isDownloading(offered));
        downloader.binding.bottomPanel.actionButton.performClick();
        // Robolectric does not pass results between activities by itself, so the downloader's
        // result code is delivered to screen with the same intent.
        shadow.receiveResult(download.intent, shadowOf(downloader).getResultCode(), null);

        // the result opens the chooser: home and lock both get the gift
        assertEquals(screen.getString(R.string.apply), screen.binding.bottomBar.actionText.getText().toString());
        assertTrue(screen.chooser.dialog.isShowing());
        // The first option writes the downloaded path to both wallpaperItem and liveItem, with the
        // item's wallpaper type on liveItem.
        screen.chooser.binding.firstOption.performClick();
        SettingsManager settings = SettingsManager.getInstance(screen);
        String path = MaterialDownloader.getMaterialPath(offered);
        assertEquals(path, settings.wallpaperItem.getValue().path);
        assertEquals(path, settings.liveItem.getValue().path);
        assertEquals(offered.getWallpaperType(), settings.liveItem.getValue().type);
        ShadowActivity.IntentForResult picker = shadow.getNextStartedActivityForResult();
        assertNotNull(picker);
        assertEquals(153, picker.requestCode);
        // Answering the request with code 153 with RESULT_OK makes the screen start an intent with
        // action action_apply_success.
        shadow.receiveResult(picker.intent, Activity.RESULT_OK, null);
        assertEquals("action_apply_success", shadow.getNextStartedActivity().getAction());
    }
}
