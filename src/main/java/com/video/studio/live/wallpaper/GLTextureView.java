/*
 * Gives a TextureView a GLSurfaceView-style render loop. setRenderer builds a GLThread from the
 * renderer, config chooser and client version set before it. The SurfaceTexture callbacks hand
 * that thread its texture, its size and the exit flag, each write made under the thread's lock and
 * followed by notifyAll. The thread starts on the first available texture and is told to exit and
 * joined when the texture is destroyed. The next available texture then builds a fresh thread that
 * keeps the old render mode and pause state. setRenderer must run before setRenderMode,
 * getRenderMode, requestRender, onResume or onPause, which use the thread without a null check.
 */
package com.video.studio.live.wallpaper;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.TextureView;

import app.livewallpaper.store.EglConfigChooser;
import app.livewallpaper.store.EglContextFactory;
import lib.wallpaper.engine.core.app.support.RenderThread;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

/**
 * A TextureView that renders with its own GL thread, the way GLSurfaceView does for a
 * SurfaceView. The thread is made by setRenderer and started once the view's SurfaceTexture is
 * available; it draws into that texture until the texture is destroyed.
 */
public class GLTextureView extends TextureView implements TextureView.SurfaceTextureListener {
    /**
     * Reuse GLSurfaceView's values, so the same constants work for either view.
     */
    public static final int RENDERMODE_WHEN_DIRTY = GLSurfaceView.RENDERMODE_WHEN_DIRTY;
    public static final int RENDERMODE_CONTINUOUSLY = GLSurfaceView.RENDERMODE_CONTINUOUSLY;

    /**
     * Replaced in onSurfaceTextureAvailable once the old thread has terminated, so a reference
     * kept elsewhere can go stale.
     */
    protected GLThread mGLThread;
    public GLSurfaceView.Renderer renderer;
    public GLSurfaceView.EGLConfigChooser eglConfigChooser;
    /**
     * Read only when the default chooser and the thread are built, so it must be set before
     * setRenderer.
     */
    public int eglContextClientVersion;

    public GLTextureView(Context context) {
        this(context, null);
    }

    public GLTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
    }

    /**
     * Picks a config with the given component sizes, closest first; the context client version
     * set before it decides whether an ES2 config is required.
     */
    public class RgbaConfigChooser extends EglConfigChooser.ComponentConfigChooser {
        /**
         * Reads the outer view's client version at construction, so a later
         * setEGLContextClientVersion leaves an existing chooser unchanged.
         */
        public RgbaConfigChooser(int redSize, int greenSize, int blueSize, int alphaSize, int depthSize, int stencilSize) {
            super(redSize, greenSize, blueSize, alphaSize, depthSize, stencilSize, GLTextureView.this.eglContextClientVersion);
        }
    }

    /**
     * The GL thread of this view: the window surface is made from the view's SurfaceTexture.
     */
    public static class GLThread extends RenderThread {
        public SurfaceTexture surfaceTexture;

        public GLThread(GLSurfaceView.Renderer renderer, GLSurfaceView.EGLConfigChooser configChooser, int clientVersion) {
            // The window surface is made from the object nativeWindow returns; an
            // IllegalArgumentException from EGL becomes a null surface instead of propagating out
            // of the thread.
            super(renderer, configChooser, new EglContextFactory(clientVersion), new GLSurfaceView.EGLWindowSurfaceFactory() {
                @Override
                public EGLSurface createWindowSurface(EGL10 egl, EGLDisplay display, EGLConfig config, Object nativeWindow) {
                    try {
                        return egl.eglCreateWindowSurface(display, config, nativeWindow, null);
                    } catch (IllegalArgumentException e) {
                        return null;
                    }
                }

                @Override
                public void destroySurface(EGL10 egl, EGLDisplay display, EGLSurface surface) {
                    egl.eglDestroySurface(display, surface);
                }
            }, null);
        }

        /**
         * The SurfaceTexture stored under the lock by onSurfaceTextureAvailable; null before the
         * first texture arrives.
         */
        @Override
        public Object nativeWindow() {
            return surfaceTexture;
        }

        /**
         * Resumes drawing and asks for a frame.
         */
        public void requestRenderAndNotify() {
            synchronized (lock) {
                paused = false;
                requestRender = true;
                lock.notifyAll();
            }
        }

        /**
         * Sets the flag and wakes waiters on the lock; the texture and the thread are kept.
         */
        public void pause() {
            synchronized (lock) {
                paused = true;
                lock.notifyAll();
            }
        }
    }

    public void setEGLContextClientVersion(int version) {
        this.eglContextClientVersion = version;
    }

    public void setEGLConfigChooser(GLSurfaceView.EGLConfigChooser configChooser) {
        this.eglConfigChooser = configChooser;
    }

    public void setRenderer(GLSurfaceView.Renderer renderer) {
        this.renderer = renderer;
        // Without a chooser the default is 8-bit red, green and blue, no alpha, a 16-bit depth
        // buffer and no stencil.
        if (eglConfigChooser == null) {
            eglConfigChooser = new RgbaConfigChooser(8, 8, 8, 0, 16, 0);
        }
        // Built but not started; start is left to the first available texture.
        mGLThread = new GLThread(renderer, eglConfigChooser, eglContextClientVersion);
    }

    public void setRenderMode(int renderMode) {
        // Written under the thread's lock and followed by a notify, so a waiting loop sees the new
        // mode.
        synchronized (mGLThread.lock) {
            mGLThread.renderMode = renderMode;
            mGLThread.lock.notifyAll();
        }
    }

    public int getRenderMode() {
        return mGLThread.renderMode;
    }

    public void requestRender() {
        synchronized (mGLThread.lock) {
            mGLThread.requestRender = true;
            mGLThread.lock.notifyAll();
        }
    }

    public void onResume() {
        mGLThread.requestRenderAndNotify();
    }

    public void onPause() {
        mGLThread.pause();
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // Without a renderer the texture is not stored and no thread starts.
        if (mGLThread == null) {
            return;
        }
        if (mGLThread.getState() == Thread.State.TERMINATED) {
            // A destroyed texture ended the old thread; a new one keeps its mode and pause state.
            GLThread old = mGLThread;
            // A Thread cannot be started twice, so a terminated one has to be replaced rather than
            // restarted.
            mGLThread = new GLThread(renderer, eglConfigChooser, eglContextClientVersion);
            mGLThread.renderMode = old.renderMode;
            mGLThread.paused = old.paused;
        }
        // Texture and size are handed over together under the lock; sizeChanged and requestRender
        // flag a resize and a frame for the loop.
        synchronized (mGLThread.lock) {
            mGLThread.surfaceTexture = surface;
            mGLThread.width = width;
            mGLThread.height = height;
            mGLThread.sizeChanged = true;
            mGLThread.hasSurface = true;
            mGLThread.requestRender = true;
            mGLThread.lock.notifyAll();
        }
        // Only a NEW thread is started, so a repeat callback on a running thread just updates its
        // fields.
        if (mGLThread.getState() == Thread.State.NEW) {
            mGLThread.start();
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        if (mGLThread == null) {
            return;
        }
        synchronized (mGLThread.lock) {
            mGLThread.width = width;
            mGLThread.height = height;
            mGLThread.sizeChanged = true;
            mGLThread.requestRender = true;
            mGLThread.lock.notifyAll();
        }
    }

    /**
     * Ends the GL thread and waits for it, so the texture is not used after this returns.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning true with no thread lets TextureView release the texture at once.
        if (mGLThread == null) {
            return true;
        }
        synchronized (mGLThread.lock) {
            mGLThread.hasSurface = false;
            mGLThread.shouldExit = true;
            mGLThread.lock.notifyAll();
        }
        // The join is skipped on the GL thread itself, where it would block forever, and for a
        // thread that never started.
        if (mGLThread.isAlive() && mGLThread != Thread.currentThread()) {
            try {
                mGLThread.join();
            } catch (InterruptedException e) {
                // Restores the interrupt flag; the method then returns even though the thread may
                // still be running.
                Thread.currentThread().interrupt();
            }
        }
        // true tells TextureView that it may release the SurfaceTexture after this returns.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
