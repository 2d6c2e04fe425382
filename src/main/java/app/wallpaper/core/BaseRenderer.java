package app.wallpaper.core;

import android.content.Context;
import android.opengl.GLES20;
import android.view.MotionEvent;

import app.wallpaper.render.WallpaperParams;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Base for wallpaper renderers. Optional hooks default to doing nothing.
 */
public abstract class BaseRenderer {
    public Context appContext;

    public BaseRenderer(Context context) {
        // Keeps the application context, so the renderer never holds an Activity.
        this.appContext = context.getApplicationContext();
    }

    public abstract int getMode();

    public abstract void onDrawFrame(GL10 gl);

    public void onSurfaceChanged(GL10 gl, int width, int height) {
    }

    public abstract void onSurfaceCreated(GL10 gl, EGLConfig config);

    public void onTouchEvent(MotionEvent event) {
    }

    public void setVisible(boolean visible) {
    }

    public abstract void release();

    public void reset() {
    }

    public abstract void applyParams(WallpaperParams params);

    /**
     * The host that draws frames; set by applyParams.
     */
    public WallpaperParams listener;
    public boolean paused;
    public volatile boolean released;
    public int surfaceWidth;
    public int surfaceHeight;
    /**
     * The tilt, in degrees, that moves the picture to its edge.
     */
    public int biasRange = 30;
    /**
     * 1: the picture follows the tilt on both axes; 0: only sideways.
     */
    public int orientation = 1;
    /**
     * The picture eases towards the tilt over this many frames.
     */
    public int delayFrames = 10;
    public float targetX;
    public float targetY;
    public float currentX;
    public float currentY;

    /**
     * Asks the host for a frame unless paused or released.
     */
    public void requestFrame() {
        WallpaperParams params = listener;
        if (params != null && !paused && !released) {
            params.requestRender();
        }
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
        requestFrame();
    }

    /**
     * Draws on the whole surface and keeps its size.
     */
    public void setViewport(int width, int height) {
        GLES20.glViewport(0, 0, width, height);
        surfaceWidth = width;
        surfaceHeight = height;
    }

    /**
     * Takes the tilt angles (radians) as the picture's target position, each axis clamped to
     * [-1, 1] of the free margin.
     */
    public void aimAt(float x, float y) {
        float full = (float) Math.toRadians(biasRange);
        targetX = Math.max(-1f, Math.min(1f, x / full));
        targetY = orientation == 0 ? 0f : Math.max(-1f, Math.min(1f, y / full));
    }

    /**
     * Asks for another frame while the picture has not reached its target.
     */
    public void followTarget() {
        if (Math.abs(targetX - currentX) > 0.001f || Math.abs(targetY - currentY) > 0.001f) {
            requestFrame();
        }
    }
}
