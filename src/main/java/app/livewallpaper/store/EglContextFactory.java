package app.livewallpaper.store;

import android.opengl.EGL14;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

public class EglContextFactory implements GLSurfaceView.EGLContextFactory {
    public int clientVersion;

    public EglContextFactory(int clientVersion){
        this.clientVersion = clientVersion;
    }

    @Override
    public EGLContext createContext(
            EGL10 egl,
            EGLDisplay display,
            EGLConfig config)
    {
        int[] glAttributes = new int[] {
                EGL14.EGL_CONTEXT_CLIENT_VERSION, clientVersion,
                EGL10.EGL_NONE
        };
        return egl.eglCreateContext(display, config,EGL10.EGL_NO_CONTEXT,clientVersion != 0 ? glAttributes:null);
    }

    @Override
    public void destroyContext(
            EGL10 egl,
            EGLDisplay display,
            EGLContext context)
    {
        egl.eglDestroyContext(display, context);
    }
}
