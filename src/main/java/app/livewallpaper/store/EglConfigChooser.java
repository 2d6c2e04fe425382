/*
 * Chooses an EGL framebuffer config for a GLSurfaceView. It asks EGL for the configs that meet
 * minimum component sizes, then keeps the one whose red, green, blue and alpha sizes lie closest
 * to the requested ones. The base class builds the attribute list and adds the ES 2 renderable bit
 * for client version 2. ComponentConfigChooser holds the requested sizes and a scratch array for
 * attribute queries. Rgb565ConfigChooser sets a 5-6-5 colour target.
 */
package app.livewallpaper.store;

import android.opengl.EGL14;
import android.opengl.GLSurfaceView;
import android.util.Log;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

public abstract class EglConfigChooser extends ConfigChooserBase implements GLSurfaceView.EGLConfigChooser {
    /**
     * EGL_NONE-terminated key/value pairs passed to eglChooseConfig.
     */
    public int[] configAttribs;

    static {
        Log.d("UnusedCode", "m_Hqfxx_execon_mvkcc_LkcoMyxpsqMryycob50=m");
        Log.d("UnusedCode", "m_Hqfxx_execon_mvkcc_0=2238");
        Log.d("UnusedCode", "m_LkcoMyxpsqMryycob601=true");
        Log.d("UnusedCode", "m_Hqfxx_execon_0=b");
        Log.d("UnusedCode", "m_mvkcc_LkcoMyx1=1591.0");
        Log.d("UnusedCode", "m_psqMryycob7012=true");
    }

    /**
     * For clientVersion 2, the list is rebuilt: the trailing EGL_NONE is dropped (only length-1
     * entries are copied), then the renderable-type pair and a new EGL_NONE are appended. For
     * example, 13 entries become 15. The input must therefore end with EGL_NONE.
     */
    public EglConfigChooser(int[] configAttribs_org, int clientVersion) {
        this.clientVersion = clientVersion;
        int configAttribs_add[];
        if(clientVersion != 2) {
            configAttribs = configAttribs_org;
        } else {
            configAttribs_add = new int[configAttribs_org.length + 2];
            System.arraycopy(configAttribs_org, 0, configAttribs_add, 0, configAttribs_org.length-1);
            configAttribs_add[configAttribs_org.length-1] = EGL10.EGL_RENDERABLE_TYPE;
            configAttribs_add[configAttribs_org.length] = EGL14.EGL_OPENGL_ES2_BIT;
            configAttribs_add[configAttribs_org.length + 1] = EGL10.EGL_NONE;
            configAttribs = configAttribs_add;
        }
    }

    @Override
    public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {

        int[] num_config = new int[1];
        // The first call only counts matches, and the second fills an array of that size.
        egl.eglChooseConfig(display, configAttribs, null, 0, num_config);

        int configSize = num_config[0];
        EGLConfig[] configs = new EGLConfig[configSize];
        egl.eglChooseConfig(display, configAttribs, configs, configSize, num_config);

        ComponentConfigChooser chooser = (ComponentConfigChooser) this;
        // Starting at 1000 bounds the accepted total difference. If no config passes the depth and
        // stencil check, null is returned.
        int minComponentDifference = 1000;
        EGLConfig result = null;

        // Pick the config closest to the requested color sizes with enough depth and stencil
        for (EGLConfig config : configs) {
            // A failed attribute query counts as size 0.
            int d = egl.eglGetConfigAttrib(display, config, EGL10.EGL_DEPTH_SIZE, chooser.attribValue) ? chooser.attribValue[0] : 0;
            int s = egl.eglGetConfigAttrib(display, config, EGL10.EGL_STENCIL_SIZE, chooser.attribValue) ? chooser.attribValue[0] : 0;

            // Depth and stencil are minimums, so a larger buffer is accepted and is not scored.
            if ((d < chooser.mDepthSize) || (s < chooser.mStencilSize)) continue;

            int r = egl.eglGetConfigAttrib(display, config, EGL10.EGL_RED_SIZE, chooser.attribValue) ? chooser.attribValue[0] : 0;
            int g = egl.eglGetConfigAttrib(display, config, EGL10.EGL_GREEN_SIZE, chooser.attribValue) ? chooser.attribValue[0] : 0;
            int b = egl.eglGetConfigAttrib(display, config, EGL10.EGL_BLUE_SIZE, chooser.attribValue) ? chooser.attribValue[0] : 0;
            int a = egl.eglGetConfigAttrib(display, config, EGL10.EGL_ALPHA_SIZE, chooser.attribValue) ? chooser.attribValue[0] : 0;

            // Example: requested 5, 6, 5, 0 against an 8, 8, 8, 8 config scores 3 + 2 + 3 + 8 =
            // 16, while an exact 5, 6, 5, 0 config scores 0.
            int componentDifference = Math.abs(r - chooser.mRedSize);
            componentDifference += Math.abs(g - chooser.mGreenSize);
            componentDifference += Math.abs(b - chooser.mBlueSize);
            componentDifference += Math.abs(a - chooser.mAlphaSize);

            // The strict comparison keeps the earliest config on ties.
            if (componentDifference >= minComponentDifference) continue;
            minComponentDifference = componentDifference;
            result = config;
        }

        return result;
    }

    public static class ComponentConfigChooser extends EglConfigChooser {
        /**
         * One-element output array reused by every eglGetConfigAttrib call in chooseConfig.
         */
        public int[] attribValue = new int[1];

        public ComponentConfigChooser(int redSize, int greenSize, int blueSize,
                                      int alphaSize, int depthSize, int stencilSize, int clientVersion) {
            // This list ends in EGL_NONE, as the clientVersion 2 rewrite requires.
            super(new int[] { EGL10.EGL_RED_SIZE, redSize,
                            EGL10.EGL_GREEN_SIZE, greenSize,
                            EGL10.EGL_BLUE_SIZE, blueSize,
                            EGL10.EGL_ALPHA_SIZE, alphaSize,
                            EGL10.EGL_DEPTH_SIZE, depthSize,
                            EGL10.EGL_STENCIL_SIZE, stencilSize, EGL10.EGL_NONE },
                    clientVersion);

            // These are stored apart from the attribute list because chooseConfig scores against
            // these fields.
            mRedSize = redSize;
            mGreenSize = greenSize;
            mBlueSize = blueSize;
            mAlphaSize = alphaSize;
            mDepthSize = depthSize;
            mStencilSize = stencilSize;
        }

        /**
         * Requested sizes: depth and stencil act as minimums, and the colour and alpha sizes act
         * as scoring targets.
         */
        public int mRedSize;
        public int mGreenSize;
        public int mBlueSize;
        public int mAlphaSize;
        public int mDepthSize;
        public int mStencilSize;
    }

    /**
     * RGB565 configuration, optionally with a 16-bit depth buffer.
     */
    public static class Rgb565ConfigChooser extends EglConfigChooser.ComponentConfigChooser {
        public Rgb565ConfigChooser(boolean withDepthBuffer, int clientVersion) {
            // eglChooseConfig filters with minimum 4-bit colour sizes, while the scoring uses 5, 6
            // and 5, so a 565 config scores best.
            super(4, 4, 4, 0, withDepthBuffer ? 16 : 0, 0, clientVersion);
            mRedSize = 5;
            mGreenSize = 6;
            mBlueSize = 5;
        }
    }

    /**
     * EGL client version given at construction; only the value 2 alters configAttribs.
     */
    public int clientVersion;
}
