/*
 * Stands between a GL thread and a replaceable renderer: each GL callback is passed on only while
 * a renderer is set, and release() detaches the renderer before freeing it.
 */
package lib.wallpaper.engine.core.app;

import android.opengl.GLSurfaceView;

import app.wallpaper.core.BaseRenderer;
import app.wallpaper.render.WallpaperParams;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Holds the renderer of a wallpaper engine and hands the GL thread's callbacks on to it.
 */
public class WallpaperController implements GLSurfaceView.Renderer {
    public BaseRenderer renderer;

    public WallpaperController(BaseRenderer renderer) {
        this.renderer = renderer;
    }

    /**
     * The render mode the renderer wants (GLSurfaceView.RENDERMODE_*).
     */
    public int getMode() {
        // Falls back to drawing only on request when no renderer is set.
        return renderer != null ? renderer.getMode() : GLSurfaceView.RENDERMODE_WHEN_DIRTY;
    }

    /**
     * Sets the host the renderer asks for frames; null detaches it.
     */
    public void setCallback(WallpaperParams callback) {
        // After release() this does nothing.
        if (renderer != null) {
            renderer.applyParams(callback);
        }
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // Reads the field once, since release() may clear it from another thread between a check
        // and a call.
        BaseRenderer current = renderer;
        if (current != null) {
            current.onSurfaceCreated(gl, config);
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        BaseRenderer current = renderer;
        if (current != null) {
            current.onSurfaceChanged(gl, width, height);
        }
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        BaseRenderer current = renderer;
        if (current != null) {
            current.onDrawFrame(gl);
        }
    }

    public void release() {
        BaseRenderer current = renderer;
        // Cleared before release() runs, so callbacks that arrive later skip the freed renderer.
        renderer = null;
        if (current != null) {
            current.release();
        }
    }
}
