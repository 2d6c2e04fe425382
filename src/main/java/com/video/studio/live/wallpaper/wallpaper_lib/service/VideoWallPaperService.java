/*
 * Live wallpaper service whose engine draws through OpenGL ES 2 with a video renderer.
 * onCreateEngine reads the screen size from CacheUtils, or keeps 1080 by 1920 when there is no
 * application context, and then builds a ScreenEngine. The engine wraps a VideoRenderer in a
 * WallpaperController and starts rendering for modes 0 and 1. It resets the renderer whenever
 * SettingsManager publishes a live status of type 1. Surface size, touches and visibility are
 * forwarded to the renderer, and onDestroy releases and nulls the controller, which is why each
 * callback null-checks it first.
 */
package com.video.studio.live.wallpaper.wallpaper_lib.service;

import android.graphics.PixelFormat;
import android.os.Bundle;
import android.service.wallpaper.WallpaperService;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import b.b.b.n.CacheUtils;
import lib.wallpaper.engine.core.app.WallpaperController;
import app.livewallpaper.store.SettingsManager;
import app.wallpaper.core.BaseRenderer;
import app.wallpaper.live.LiveStatus;
import app.wallpaper.render.WallpaperParams;
import lib.wallpaper.app.live.core.render.video.VideoRenderer;

import com.video.studio.live.wallpaper.a.GLWallpaperService;

public class VideoWallPaperService extends GLWallpaperService {
    /**
     * Fallback size in pixels, replaced in onCreateEngine when an application context is
     * available.
     */
    public int screenWidth = 1080;
    public int screenHeight = 1920;

    @Override
    public WallpaperService.Engine onCreateEngine() {
        if (getApplicationContext() != null) {
            screenWidth = CacheUtils.getScreenWidth();
            screenHeight = CacheUtils.getScreenHeight();
        } else {
            Log.e("Test", "------ScreenWallService---context is null---");
        }

        return new ScreenEngine();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * Implements WallpaperParams so it can hand itself to renderer.applyParams in the constructor.
     */
    public class ScreenEngine extends GLWallpaperService.GLEngine implements WallpaperParams {
        public WallpaperController wallpaperController;

        public final SettingsManager wallpaperRepository;

        public ScreenEngine() {

            super();
            // The GL client version and the EGL config are set here, ahead of startRendering
            // below, so they are in place when rendering begins.
            eglContextClientVersion = 2;
            setEglConfig(8, 8, 8, 8, 16, 0);
            wallpaperController = new WallpaperController(new VideoRenderer(VideoWallPaperService.this));
            final BaseRenderer renderer = wallpaperController.renderer;
            if (renderer != null) {
                renderer.applyParams(this);
            }
            // Only modes 0 and 1 start rendering, and the same mode value is then passed to
            // setRenderMode; any other mode leaves rendering unstarted here.
            if (wallpaperController.getMode() == 0
                    || wallpaperController.getMode() == 1) {
                startRendering(wallpaperController);
                setRenderMode(wallpaperController.getMode());
            }
            wallpaperRepository = SettingsManager.getInstance(VideoWallPaperService.this.getApplicationContext());
            // The engine itself is the lifecycle owner of this observer, and each emitted
            // LiveStatus goes to onStateChanged.
            wallpaperRepository.liveItem.observe(this, this::onStateChanged);

        }

        /**
         * Null states and types other than 1 are ignored; type 1 resets the current renderer.
         */
        public void onStateChanged(LiveStatus state) {
            if (state != null) {
                if(state.type == 1) {
                    refreshRenderer();
                }
            }
        }

        public void refreshRenderer() {
            if (wallpaperController.renderer != null) {
                wallpaperController.renderer.reset();
            }
        }

        @Override
        public Bundle onCommand(String action, int x, int y, int z, Bundle extras, boolean resultRequested) {
            if (wallpaperController != null && wallpaperController.renderer != null && wallpaperController.renderer instanceof VideoRenderer) {
                final VideoRenderer renderer = (VideoRenderer) wallpaperController.renderer;
                int width = VideoWallPaperService.this.screenWidth;
            }
            return super.onCommand(action, x, y, z, extras, resultRequested);
        }

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            // Without this, onTouchEvent below would receive no touches.
            setTouchEventsEnabled(true);
        }

        @Override
        public void onDestroy() {
            // The callback is cleared before release, and the field is nulled so later callbacks
            // fall through their null checks instead of using a released controller.
            super.onDestroy();
            if (wallpaperController != null) {
                wallpaperController.setCallback(null);
                wallpaperController.release();
            }
            wallpaperController = null;
        }

        @Override
        public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep, int xPixelOffset, int yPixelOffset) {
            super.onOffsetsChanged(xOffset, yOffset, xOffsetStep, yOffsetStep, xPixelOffset, yPixelOffset);
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);
            if (wallpaperController != null && wallpaperController.renderer != null) {
                // The renderer receives only the new size; no GL object is passed.
                wallpaperController.renderer.onSurfaceChanged(null, width, height);
            }
        }

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            super.onSurfaceCreated(holder);
            // A translucent format lets the surface carry alpha rather than use an opaque pixel
            // format.
            holder.setFormat(PixelFormat.TRANSLUCENT);
        }

        @Override
        public void onTouchEvent(MotionEvent event) {
            if (wallpaperController != null && wallpaperController.renderer != null) {
                // The renderer sees each touch before the base engine does.
                wallpaperController.renderer.onTouchEvent(event);
            }
            super.onTouchEvent(event);
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            super.onVisibilityChanged(visible);
            if (wallpaperController != null && wallpaperController.renderer != null) {
                // Keeps the renderer told whether the wallpaper is currently shown.
                wallpaperController.renderer.setVisible(visible);
            }
        }

    }
}
