/*
 * Tests the start of the Application named in the manifest. The init job is enqueued with id 2 and
 * its work runs on a separate thread, as a job would. The test then checks the effects: Remote
 * Config defaults are readable, AppOpenManager is built with its ad unit and is loading, receivers
 * for screen-off and close-system-dialogs are registered, and keyguardManager is set.
 */
package com.video.studio.live.wallpaper.a.c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.job.JobScheduler;
import android.content.Intent;
import android.os.Looper;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import app.wallpaper.live.AppOpenManager;
import app.wallpaper.live.RemoteConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** The manifest's application starts, and its init job sets up config, ads and the app-open manager with no ad. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void theApplicationStartsAndItsInitJobSetsUpConfigAdsAndTheAppOpenManager() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof SuperWallPaperApplication);
        assertSame(app, SuperWallPaperApplication.getInstance());
        // a fresh process: no config read yet
        ReflectionHelpers.setStaticField(FirebaseRemoteConfig.class, "instance", null);
        RemoteConfig.cache.clear();
        SuperWallPaperApplication.appOpenManager = null;

        // what onCreate does in the app's own process (Robolectric can't read /proc/<pid>/cmdline)
        ApplicationInitService.enqueue(app, new Intent());
        // Enqueuing schedules a pending job with id 2.
        assertNotNull(app.getSystemService(JobScheduler.class).getPendingJob(2));
        // the job runs the work on a worker thread
        ApplicationInitService service = Robolectric.buildService(ApplicationInitService.class).create().get();
        // onHandleWork is run on its own thread, as the job would run it, and the test waits up to
        // 20 s for it to end.
        Thread worker = new Thread(() -> service.onHandleWork(new Intent()));
        worker.start();
        worker.join(20000);
        assertFalse(worker.isAlive());
        // The main looper is idled so that any work the job posted there runs before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(RemoteConfig.getBoolean("as_js", "launch_as"));
        AppOpenManager manager = SuperWallPaperApplication.appOpenManager;
        assertNotNull(manager);
        // The ad unit id is the one the app's own setup supplies.
        assertEquals("YOUR_AD_UNIT_ID_1", manager.adUnitId);
        assertTrue(manager.isLoadingAd);
        assertFalse(manager.isAdAvailable());
        // A non-empty result means the setup registered a receiver for each of these broadcasts.
        assertFalse(shadowOf(app).getReceiversForIntent(new Intent(Intent.ACTION_SCREEN_OFF)).isEmpty());
        assertFalse(shadowOf(app).getReceiversForIntent(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)).isEmpty());
        assertNotNull(((SuperWallPaperApplication) app).keyguardManager);
    }
}
