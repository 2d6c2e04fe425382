/*
 * Checks that the video engine plays the home item saved before the SettingsManager singleton was
 * dropped, then follows later home changes: a type 3 item leaves the renderer's path alone, a type
 * 1 item replaces it. After each change the main looper is idled, so queued main-thread work has
 * run before the path is checked.
 */
package com.video.studio.live.wallpaper.wallpaper_lib.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.SurfaceHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import app.livewallpaper.store.SettingsManager;
import app.wallpaper.live.LiveStatus;
import lib.wallpaper.app.live.core.render.video.VideoRenderer;

/** The video home wallpaper service plays the live wallpaper applied to home, also from a new process. */
@RunWith(RobolectricTestRunner.class)
public class VideoWallpaperServiceTest {

    /**
     * Starts from createHomeStatus and overwrites only type and path, the two fields this test
     * varies.
     */
    private static LiveStatus home(int type, String path) {
        LiveStatus status = LiveStatus.createHomeStatus();
        status.type = type;
        status.path = path;
        return status;
    }

    @Test
    public void theEngineTakesTheVideoAppliedToHome() {
        // The item is saved before the singleton is cleared, so the first assertion holds only if
        // a fresh SettingsManager finds it again.
        SettingsManager.getInstance(RuntimeEnvironment.getApplication()).applyLiveItem(home(1, "/data/video_wallpaper/v1"));
        // The system starts the wallpaper service in a process of its own.
        SettingsManager.instance = null;
        ServiceController<VideoWallPaperService> service = Robolectric.buildService(VideoWallPaperService.class).create();
        // onCreateEngine returns the base engine type; the cast is needed to reach
        // wallpaperController.
        VideoWallPaperService.ScreenEngine engine = (VideoWallPaperService.ScreenEngine) service.get().onCreateEngine();
        engine.onCreate((SurfaceHolder) null);
        shadowOf(Looper.getMainLooper()).idle();
        VideoRenderer renderer = (VideoRenderer) engine.wallpaperController.renderer;
        assertEquals("/data/video_wallpaper/v1", renderer.videoPath);

        SettingsManager settings = SettingsManager.getInstance(service.get());
        // Settings are fetched again through the service's context, the same way the engine's
        // process would get them.
        settings.applyLiveItem(home(3, "/data/remote_wallpaper/s1"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("/data/video_wallpaper/v1", renderer.videoPath);
        settings.applyLiveItem(home(1, "/data/video_wallpaper/v2"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("/data/video_wallpaper/v2", renderer.videoPath);

        // The engine is torn down before its service, the reverse of the order they were made in.
        engine.onDestroy();
        service.destroy();
    }
}
