/*
 * A live wallpaper service that draws an image wallpaper with OpenGL ES 2. Its engine builds a
 * WallpaperController around an ImageWallpaperRenderer, passes itself to the renderer as
 * parameters, and starts the inherited render thread in its constructor, so the GLWallpaperService
 * surface callbacks already find a thread. The engine also watches the shared SettingsManager's
 * live item and resets the renderer for one item type. It forwards touches and visibility to the
 * renderer and releases the controller after the render thread has stopped.
 */
package com.video.studio.live.wallpaper.a;

import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import lib.wallpaper.engine.core.app.WallpaperController;
import app.wallpaper.render.WallpaperParams;
import app.livewallpaper.store.ImageWallpaperRenderer;
import app.livewallpaper.store.SettingsManager;
import app.wallpaper.core.BaseRenderer;
import app.wallpaper.live.LiveStatus;

public class ScreenStaticPicWallService extends GLWallpaperService {

    @Override
    public Engine onCreateEngine() {
        return new ScreenEngine();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public class ScreenEngine extends GLEngine implements WallpaperParams {
        public WallpaperController wallpaperController;
        public final SettingsManager wallpaperRepository;

        public ScreenEngine() {
            super();
            // The GLES version must be set before setEglConfig, which passes it to the chooser.
            eglContextClientVersion = 2;
            // Asks for 8 bits each for r, g, b and a, 16 for d and 0 for s, in the method's
            // parameter order.
            setEglConfig(8, 8, 8, 8, 16, 0);
            wallpaperController = new WallpaperController(new ImageWallpaperRenderer(ScreenStaticPicWallService.this));
            BaseRenderer renderer = wallpaperController.renderer;
            if (renderer != null) {
                renderer.applyParams(this);
            }
            // Any other mode starts no thread, so every GLEngine forward stays a no-op.
            if (wallpaperController.getMode() == GLSurfaceView.RENDERMODE_WHEN_DIRTY
                    || wallpaperController.getMode() == GLSurfaceView.RENDERMODE_CONTINUOUSLY) {
                startRendering(wallpaperController);
                setRenderMode(wallpaperController.getMode());
            }
            wallpaperRepository = SettingsManager.getInstance(getApplicationContext());
            // Because the engine is the lifecycle owner, changes arrive only while its registry is
            // at least STARTED, and the observer is dropped when the registry reaches DESTROYED.
            wallpaperRepository.liveItem.observe(this, this::onWallpaperChanged);
        }

        public void onWallpaperChanged(LiveStatus item) {
            if (item != null) {
                // Only type 3 resets the renderer; null items and other types are ignored.
                if (item.type == 3) {
                    stopPlayback();
                }
            }
        }

        public final void stopPlayback() {
            if (this.wallpaperController.renderer != null) {
                this.wallpaperController.renderer.reset();
            }
        }

        @Override
        public Bundle onCommand(String action, int x, int y, int z, Bundle extras, boolean resultRequested) {
            return super.onCommand(action, x, y, z, extras, resultRequested);
        }

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            this.setTouchEventsEnabled(true);
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            // super.onDestroy has already joined the render thread, so the controller is released
            // after GL drawing ends. Setting it to null makes the touch and visibility forwards
            // skip it.
            if (wallpaperController != null) {
                wallpaperController.release();
            }
            wallpaperController = null;
        }



        @Override
        public void onSurfaceCreated(SurfaceHolder surfaceHolder) {
            super.onSurfaceCreated(surfaceHolder);
            surfaceHolder.setFormat(PixelFormat.TRANSLUCENT);
        }

        @Override
        public void onTouchEvent(MotionEvent event) {
            if (wallpaperController != null && wallpaperController.renderer != null) {
                wallpaperController.renderer.onTouchEvent(event);
            }
            super.onTouchEvent(event);
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            super.onVisibilityChanged(visible);
            if (wallpaperController != null && wallpaperController.renderer != null) {
                wallpaperController.renderer.setVisible(visible);
            }
        }
    }
}
