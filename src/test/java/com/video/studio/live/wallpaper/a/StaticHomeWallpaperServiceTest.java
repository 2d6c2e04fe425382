/*
 * Tests that the static home wallpaper engine shows the built-in default picture at first. After
 * SettingsManager.applyLiveItem records a home status of type 3 with a path, the renderer's source
 * changes to that path. The engine's renderer is reached through its wallpaperController field.
 */
package com.video.studio.live.wallpaper.a;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.SurfaceHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import app.livewallpaper.store.ImageWallpaperRenderer;
import app.livewallpaper.store.SettingsManager;
import app.wallpaper.live.LiveStatus;

/** The static home wallpaper service shows the picture last applied to the home screen. */
@RunWith(RobolectricTestRunner.class)
public class StaticHomeWallpaperServiceTest {

    @Test
    public void theEngineLoadsTheStaticPictureAppliedToHome() {
        ServiceController<ScreenStaticPicWallService> service = Robolectric.buildService(ScreenStaticPicWallService.class).create();
        ScreenStaticPicWallService.ScreenEngine engine = (ScreenStaticPicWallService.ScreenEngine) service.get().onCreateEngine();
        // No surface holder is passed; creating the engine and loading the source need none here.
        engine.onCreate((SurfaceHolder) null);
        // The renderer's source is set in work posted to the main looper, so the looper is idled
        // before each check.
        shadowOf(Looper.getMainLooper()).idle();
        ImageWallpaperRenderer renderer = (ImageWallpaperRenderer) engine.wallpaperController.renderer;
        assertEquals("file:///android_asset/wallpaper_default.jpg", renderer.wallpaperSource.path);

        LiveStatus home = LiveStatus.createHomeStatus();
        // Type 3 with a file path is the kind of home status this engine picks up.
        home.type = 3;
        home.path = "/data/diy/wallpaper_1.png";
        SettingsManager.getInstance(service.get()).applyLiveItem(home);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(home.path, renderer.wallpaperSource.path);

        // The engine is destroyed before its service.
        engine.onDestroy();
        service.destroy();
    }
}
