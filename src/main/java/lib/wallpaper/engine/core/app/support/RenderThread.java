/*
 * Runs one GL context per thread. On each pass it decides, while holding the lock, whether to
 * exit, give up its surface or draw. The EGL work and renderer callbacks run after the lock is
 * released, using values copied under it. A new window surface always triggers onSurfaceCreated
 * and onSurfaceChanged before the next draw. A failed swap rebuilds the surface, or the whole
 * context if the context was lost.
 */
package lib.wallpaper.engine.core.app.support;

import android.opengl.GLSurfaceView;
import android.util.Log;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGL11;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL;
import javax.microedition.khronos.opengles.GL10;

/**
 * The GL thread of a wallpaper engine. The engine writes the public state under {@code lock}
 * and notifies; the thread makes the EGL display and context, makes a window surface while
 * {@code hasSurface}, reports size changes, and draws while not paused when a frame is requested
 * or the render mode is continuous. When the surface goes away it drops its EGL surface and sets
 * {@code waitingForSurface}, which the engine waits for. {@code shouldExit} ends it.
 */
public class RenderThread extends Thread {
    public final Object lock = new Object();
    /**
     * Starts true so the first pass draws a frame even in when-dirty mode.
     */
    public boolean requestRender = true;
    public int renderMode = GLSurfaceView.RENDERMODE_CONTINUOUSLY;
    public boolean shouldExit;
    public boolean exited;
    public int width;
    public int height;
    /**
     * Starts true so the first frame reports the size; each pass sets it back to false once it has
     * been copied.
     */
    public boolean sizeChanged = true;
    public android.view.SurfaceHolder surfaceHolder;
    public boolean surfaceDestroyed;
    public boolean hasSurface;
    public boolean waitingForSurface;
    public boolean paused;

    public final GLSurfaceView.Renderer renderer;
    public final GLSurfaceView.EGLConfigChooser configChooser;
    public final GLSurfaceView.EGLContextFactory contextFactory;
    public final GLSurfaceView.EGLWindowSurfaceFactory windowSurfaceFactory;
    public final GLSurfaceView.GLWrapper glWrapper;

    public EGL10 egl;
    public EGLDisplay eglDisplay;
    public EGLConfig eglConfig;
    public EGLContext eglContext;
    public EGLSurface eglSurface;
    public GL10 gl;

    public RenderThread(GLSurfaceView.Renderer renderer, GLSurfaceView.EGLConfigChooser configChooser,
                        GLSurfaceView.EGLContextFactory contextFactory,
                        GLSurfaceView.EGLWindowSurfaceFactory windowSurfaceFactory, GLSurfaceView.GLWrapper glWrapper) {
        super("RenderThread");
        this.renderer = renderer;
        this.configChooser = configChooser;
        this.contextFactory = contextFactory;
        this.windowSurfaceFactory = windowSurfaceFactory;
        this.glWrapper = glWrapper;
    }

    /**
     * What the window surface is made from.
     */
    public Object nativeWindow() {
        return surfaceHolder;
    }

    @Override
    public void run() {
        try {
            guardedRun();
        } catch (InterruptedException e) {
            // Ends the thread.
        } catch (RuntimeException e) {
            Log.e("RenderThread", "GL thread stopped", e);
        } finally {
            // Runs on every exit path, including a RuntimeException, so EGL objects are freed and
            // any thread waiting on waitingForSurface or exited is woken.
            destroySurface();
            destroyContext();
            synchronized (lock) {
                exited = true;
                waitingForSurface = true;
                lock.notifyAll();
            }
        }
    }

    public void guardedRun() throws InterruptedException {
        while (true) {
            boolean createSurface = false;
            boolean changeSize;
            int w;
            int h;
            Object window;
            synchronized (lock) {
                while (true) {
                    if (shouldExit) {
                        return;
                    }
                    if (!hasSurface) {
                        // Drops the EGL surface here, under the lock, so it is gone before the
                        // engine sees waitingForSurface.
                        if (eglSurface != null) {
                            destroySurface();
                        }
                        // Notifies only when the state changes to waiting, not on every wake-up.
                        if (!waitingForSurface) {
                            waitingForSurface = true;
                            lock.notifyAll();
                        }
                    } else {
                        waitingForSurface = false;
                        // A zero width or height from the engine keeps the thread waiting, so the
                        // renderer never sees an empty viewport.
                        if (!paused && width > 0 && height > 0
                                && (requestRender || renderMode == GLSurfaceView.RENDERMODE_CONTINUOUSLY)) {
                            break;
                        }
                    }
                    lock.wait();
                }
                // The request is consumed and the shared values are copied, so the GL work below
                // runs without holding the lock.
                requestRender = false;
                changeSize = sizeChanged;
                sizeChanged = false;
                w = width;
                h = height;
                window = nativeWindow();
            }
            // Made lazily, and made again after a lost context has cleared egl.
            if (egl == null) {
                createContext();
            }
            if (eglSurface == null) {
                if (window == null || !createSurface(window)) {
                    // No window to draw into yet: wait for the next change.
                    synchronized (lock) {
                        if (!shouldExit) {
                            // Waits at most 100 ms, so creation is retried even if no notify
                            // arrives; on exit the wait is skipped and the next pass returns.
                            lock.wait(100);
                        }
                    }
                    continue;
                }
                createSurface = true;
            }
            if (createSurface) {
                renderer.onSurfaceCreated(gl, eglConfig);
                // The renderer rebuilds its GL objects in onSurfaceCreated, so the size is always
                // reported after it.
                changeSize = true;
            }
            if (changeSize) {
                renderer.onSurfaceChanged(gl, w, h);
            }
            renderer.onDrawFrame(gl);
            // A failed swap drops the surface, so the next pass makes a new one. EGL_CONTEXT_LOST
            // also drops the context, which is then recreated, and onSurfaceCreated runs again.
            if (!egl.eglSwapBuffers(eglDisplay, eglSurface)) {
                int error = egl.eglGetError();
                destroySurface();
                if (error == EGL11.EGL_CONTEXT_LOST) {
                    destroyContext();
                }
            }
        }
    }

    public void createContext() {
        egl = (EGL10) EGLContext.getEGL();
        eglDisplay = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
        // The version output array is not read.
        egl.eglInitialize(eglDisplay, new int[2]);
        eglConfig = configChooser.chooseConfig(egl, eglDisplay);
        eglContext = contextFactory.createContext(egl, eglDisplay, eglConfig);
        // The exception ends guardedRun and is logged by run(), whose finally block cleans up.
        if (eglContext == null || eglContext == EGL10.EGL_NO_CONTEXT) {
            throw new RuntimeException("eglCreateContext failed: " + egl.eglGetError());
        }
    }

    public boolean createSurface(Object window) {
        eglSurface = windowSurfaceFactory.createWindowSurface(egl, eglDisplay, eglConfig, window);
        if (eglSurface == null || eglSurface == EGL10.EGL_NO_SURFACE) {
            // EGL_NO_SURFACE is stored as null so the null checks elsewhere treat it as absent.
            eglSurface = null;
            return false;
        }
        if (!egl.eglMakeCurrent(eglDisplay, eglSurface, eglSurface, eglContext)) {
            destroySurface();
            return false;
        }
        GL contextGl = eglContext.getGL();
        if (glWrapper != null) {
            contextGl = glWrapper.wrap(contextGl);
        }
        gl = (GL10) contextGl;
        return true;
    }

    public void destroySurface() {
        if (egl != null && eglSurface != null) {
            // Unbinds the surface from the context before destroying it.
            egl.eglMakeCurrent(eglDisplay, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
            windowSurfaceFactory.destroySurface(egl, eglDisplay, eglSurface);
        }
        eglSurface = null;
    }

    public void destroyContext() {
        if (egl != null) {
            if (eglContext != null) {
                contextFactory.destroyContext(egl, eglDisplay, eglContext);
            }
            if (eglDisplay != null) {
                egl.eglTerminate(eglDisplay);
            }
        }
        egl = null;
        eglContext = null;
        eglDisplay = null;
    }
}
