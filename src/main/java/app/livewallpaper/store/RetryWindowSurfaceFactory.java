/*
 * Supplies GLSurfaceView with EGL window surfaces and destroys them with eglDestroySurface.
 * createWindowSurface blocks until eglCreateWindowSurface returns a non-null surface.
 */
package app.livewallpaper.store;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

public class RetryWindowSurfaceFactory implements GLSurfaceView.EGLWindowSurfaceFactory 
{
  // Keeps retrying every 10 ms until the window surface can be created
  @Override
  public EGLSurface createWindowSurface(EGL10 egl, EGLDisplay display, EGLConfig config, Object nativeWindow) {
    EGLSurface result = null;
    // An exception or a null result leads to a 10 ms sleep and another attempt, with no limit on
    // attempts, so the method returns only once a surface exists.
    for (;;) {
      try {
        result = egl.eglCreateWindowSurface(display, config, nativeWindow, null);
      }
      catch (Throwable tr) {
        if (result != null)
          break;
      }
      if (result != null)
        break;
      try {
        Thread.sleep(10);
      }
      catch (InterruptedException ex) {}
    }
    return result;
  }

  @Override
  public void destroySurface(EGL10 egl, EGLDisplay display, EGLSurface surface) {
    egl.eglDestroySurface(display, surface);
  }
}
