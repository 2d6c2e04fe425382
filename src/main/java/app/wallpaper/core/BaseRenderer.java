package app.wallpaper.core;

import android.content.Context;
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
}
