/*
 * A live wallpaper service whose engines draw on a separate GL RenderThread, with the service and
 * each engine both exposed as lifecycle owners. The service lifecycle comes from a
 * ServiceLifecycleDispatcher. Each GLEngine keeps its own LifecycleRegistry and observes the
 * service so it can receive ON_START. Surface, size, visibility, render and exit requests reach
 * the render thread only by setting its fields under thread.lock and calling notifyAll. Until
 * startRendering has run, renderThread is null and each of these forwards is skipped, which is why
 * ScreenStaticPicWallService's engine starts rendering in its constructor.
 */
package com.video.studio.live.wallpaper.a;

import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ServiceLifecycleDispatcher;

import app.livewallpaper.store.EglConfigChooser;
import app.livewallpaper.store.EglContextFactory;
import lib.wallpaper.engine.core.app.support.RenderThread;
import app.livewallpaper.store.RetryWindowSurfaceFactory;

public class GLWallpaperService extends WallpaperService implements LifecycleOwner {


    /**
     * Turns the service callbacks below into lifecycle events; each of its pre-super hooks is
     * called before the matching super call.
     */
    public final ServiceLifecycleDispatcher lifecycleDispatcher = new ServiceLifecycleDispatcher(this);

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return lifecycleDispatcher.getLifecycle();
    }

    @CallSuper
    @Override
    public void onCreate() {
        // ON_CREATE is dispatched before super.onCreate, and the bind hook is called right after
        // it so the lifecycle reaches STARTED without an onBind override.
        lifecycleDispatcher.onServicePreSuperOnCreate();
        super.onCreate();
        lifecycleDispatcher.onServicePreSuperOnBind();
    }

    @Override
    public Engine onCreateEngine() {
        return new GLEngine();
    }

    @CallSuper
    @Override
    public void onDestroy() {
        lifecycleDispatcher.onServicePreSuperOnDestroy();
        super.onDestroy();
    }

    @CallSuper
    @Override
    public void onStart(Intent intent, int startId) {
        lifecycleDispatcher.onServicePreSuperOnStart();
        super.onStart(intent, startId);
    }

    /**
     * Owns one render thread and one registry, which goes CREATED in onCreate, STARTED through the
     * service observer, RESUMED or back to STARTED with visibility, and DESTROYED only after the
     * thread is joined.
     */
    public class GLEngine extends Engine implements LifecycleOwner, DefaultLifecycleObserver {
        public final LifecycleRegistry lifecycleRegistry = new LifecycleRegistry(this);
        public RenderThread renderThread;
        /**
         * GLES client version read by setEglConfig and by the default chooser and context factory
         * in startRendering, so it must be set before either is called.
         */
        public int eglContextClientVersion;

        /**
         * Takes effect only if called before startRendering, which reads the chooser when it
         * builds the render thread; eglContextClientVersion must already be set.
         */
        public void setEglConfig(int r, int g, int b, int a, int d, int s) {
            eglConfigChooser = new EglConfigChooser.ComponentConfigChooser(r, g, b, a, d, s, eglContextClientVersion);
        }

        public void requestRender() {
            RenderThread thread = this.renderThread;
            if (thread != null) {
                synchronized (thread.lock) {
                    thread.requestRender = true;
                    thread.lock.notifyAll();
                }
            }
        }

        public void setRenderMode(int renderMode) {
            RenderThread thread = this.renderThread;
            if (thread != null) {
                synchronized (thread.lock) {
                    thread.renderMode = renderMode;
                    // 连续渲染模式需要唤醒渲染线程
                    if (renderMode == GLSurfaceView.RENDERMODE_CONTINUOUSLY) {
                        thread.lock.notifyAll();
                    }
                }
            }
        }

        public GLSurfaceView.EGLConfigChooser eglConfigChooser;//Config
        public GLSurfaceView.EGLContextFactory eglContextFactory;//context
        public GLSurfaceView.EGLWindowSurfaceFactory eglWindowSurfaceFactory;

        /**
         * Fills each factory still null with a default (an RGB565 chooser and a context factory
         * built with eglContextClientVersion, plus a retry window-surface factory), then builds
         * and starts a new RenderThread.
         */
        public void startRendering(GLSurfaceView.Renderer mRenderer) {
            if (this.eglConfigChooser == null) {
                this.eglConfigChooser = new EglConfigChooser.Rgb565ConfigChooser(true, eglContextClientVersion);
            }
            if (this.eglContextFactory == null) {
                this.eglContextFactory = new EglContextFactory(eglContextClientVersion);
            }
            if (this.eglWindowSurfaceFactory == null) {
                this.eglWindowSurfaceFactory = new RetryWindowSurfaceFactory();
            }

            this.renderThread = new RenderThread(
                    mRenderer, eglConfigChooser, eglContextFactory, eglWindowSurfaceFactory, null
            );
            renderThread.start();
        }

        @NonNull
        @Override
        public Lifecycle getLifecycle() {
            return lifecycleRegistry;
        }

        @CallSuper
        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
            // Adding the observer replays the service's current state, so onStart below fires here
            // if the service is already started and pushes this registry to STARTED.
            GLWallpaperService.this.getLifecycle().addObserver(this);
        }

        @CallSuper
        @Override
        public void onDestroy() {
            super.onDestroy();
            RenderThread thread = this.renderThread;
            if (thread != null) {
                // Sets the exit flag and wakes the thread, then joins it so GL work has stopped
                // before the observer is removed and ON_DESTROY is sent. An interrupt during the
                // join restores the interrupt flag and ends the wait.
                synchronized (thread.lock) {
                    thread.shouldExit = true;
                    thread.lock.notifyAll();
                }
                try {
                    thread.join();
                } catch (InterruptedException ex) {
                    Thread.currentThread().interrupt();
                }
            }
            GLWallpaperService.this.getLifecycle().removeObserver(this);
            lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
        }

        @CallSuper
        @Override
        public void onStart(@NonNull LifecycleOwner lifecycleOwner) {
            lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START);

        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            RenderThread thread = this.renderThread;
            if (thread != null) {
                // The size and the sizeChanged flag are set together under the lock, before
                // super.onSurfaceChanged runs.
                synchronized (thread.lock) {
                    thread.width = width;
                    thread.height = height;
                    thread.sizeChanged = true;
                    thread.lock.notifyAll();
                }
            }
            super.onSurfaceChanged(holder, format, width, height);
        }

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            RenderThread thread = this.renderThread;
            if (thread != null) {
                // surfaceHolder and surfaceDestroyed are written outside the lock. Clearing
                // surfaceDestroyed lets the next onSurfaceDestroyed run its wait again.
                thread.surfaceHolder = holder;
                thread.surfaceDestroyed = false;
                synchronized (thread.lock) {
                    thread.hasSurface = true;
                    thread.lock.notifyAll();
                }
            }
            super.onSurfaceCreated(holder);
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            RenderThread thread = this.renderThread;
            // The surfaceDestroyed flag makes a repeated destroy call skip the wait. Under the
            // lock, hasSurface is cleared and the caller then blocks until the thread reports
            // waitingForSurface, dies or is told to exit, so GL stops using the surface before the
            // Surface is released below.
            if (thread != null && !thread.surfaceDestroyed) {
                thread.surfaceDestroyed = true;
                synchronized (thread.lock) {
                    thread.hasSurface = false;
                    thread.lock.notifyAll();
                    // 等待渲染线程释放 Surface
                    while (!thread.waitingForSurface && thread.isAlive() && !thread.shouldExit) {
                        try {
                            thread.lock.wait();
                        } catch (InterruptedException e) {
                            Thread.currentThread().interrupt();
                        }
                    }
                }
            }
            // Any exception from releasing the Surface is ignored so the superclass still runs.
            try {
                holder.getSurface().release();
            } catch (Exception e) {
            }
            super.onSurfaceDestroyed(holder);
        }

        @CallSuper
        @Override
        public void onVisibilityChanged(boolean visible) {
            // Showing the wallpaper resumes the registry, unpauses the thread and sets
            // requestRender so it draws at once. Hiding it moves the registry back to STARTED and
            // pauses the thread. The superclass is called last in both cases.
            if (visible) {
                lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
                RenderThread thread = this.renderThread;
                if (thread != null) {
                    synchronized (thread.lock) {
                        thread.paused = false;
                        thread.requestRender = true;
                        thread.lock.notifyAll();
                    }
                }
            } else {
                lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
                RenderThread thread = this.renderThread;
                if (thread != null) {
                    synchronized (thread.lock) {
                        thread.paused = true;
                        thread.lock.notifyAll();
                    }
                }
            }
            super.onVisibilityChanged(visible);
        }


    }


}
