/*
 * Sits between the GLSurfaceView and a BaseRenderer that can be swapped. It keeps the EGL config
 * and the surface size, so a source set in mid-session can be brought up later in onDrawFrame, on
 * the GL thread.
 */
package app.nativeads;

import android.opengl.GLSurfaceView;

import app.wallpaper.core.BaseRenderer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The GL renderer of a wallpaper texture view. It draws through renderSource, which the view
 * swaps when the wallpaper type changes; a new source gets its surface callbacks before its first
 * frame.
 */
public class GlRenderer implements GLSurfaceView.Renderer {
    /**
     * Read once into a local in each callback, so a swap from another thread cannot change it in
     * the middle of a call.
     */
    public volatile BaseRenderer renderSource;
    /**
     * The source that has had onSurfaceCreated on the current surface.
     */
    public BaseRenderer preparedSource;
    public EGLConfig eglConfig;
    public int width;
    public int height;

    public GlRenderer(BaseRenderer renderSource) {
        this.renderSource = renderSource;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        eglConfig = config;
        // A new surface makes every source's GL state invalid, so the current source is prepared
        // again on the next frame.
        preparedSource = null;
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        this.width = width;
        this.height = height;
        BaseRenderer source = renderSource;
        // A source not yet prepared gets the size later, in onDrawFrame, after its
        // onSurfaceCreated.
        if (source != null && source == preparedSource) {
            source.onSurfaceChanged(gl, width, height);
        }
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        BaseRenderer source = renderSource;
        if (source == null) {
            return;
        }
        if (source != preparedSource) {
            if (preparedSource != null) {
                // The replaced source was released: its last frame frees its GL objects.
                preparedSource.onDrawFrame(gl);
            }
            source.onSurfaceCreated(gl, eglConfig);
            // Before the first onSurfaceChanged the size is 0; the source then waits for that
            // callback, which reaches it once it is the prepared source.
            if (width > 0 && height > 0) {
                source.onSurfaceChanged(gl, width, height);
            }
            preparedSource = source;
        }
        source.onDrawFrame(gl);
    }

    public void release() {
        // After this, onDrawFrame returns at once, because renderSource is null.
        BaseRenderer source = renderSource;
        renderSource = null;
        preparedSource = null;
        if (source != null) {
            source.release();
        }
    }
}
