/*
 * Works in RENDERMODE_WHEN_DIRTY but asks for the next frame at the end of each onDrawFrame.
 * Drawing therefore runs continuously while visible and stops after setVisible(false) or release.
 * Each frame runs the queued tasks, draws the cover-scaled picture if there is a texture, then
 * moves the particles and draws them as additively blended points. The particles array is copied
 * into particleBuffer every frame; the shaders read its four floats per point as position, point
 * size and alpha.
 */
package app.wallpaper.render.particle;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;

import app.livewallpaper.store.GlUtil;
import app.wallpaper.core.BaseRenderer;
import app.wallpaper.live.GlFilterProgram;
import app.wallpaper.render.WallpaperParams;

import java.nio.FloatBuffer;
import java.util.LinkedList;
import java.util.Queue;
import java.util.Random;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Draws the live wallpaper's picture full-screen with glowing particles rising over it. Like
 * ImageWallpaperRenderer, GL work (the image upload of ImageLoadTask) is queued in pendingTasks
 * and run at the start of onDrawFrame; while visible it keeps asking for frames.
 */
public class ParticleRenderer extends BaseRenderer {
    public static final int PARTICLE_COUNT = 60;
    public static final String PARTICLE_VERTEX_SHADER = "attribute vec4 aParticle;\n"
            + "varying float vAlpha;\n"
            + "void main() {\n"
            + "    gl_Position = vec4(aParticle.xy, 0.0, 1.0);\n"
            + "    gl_PointSize = aParticle.z;\n"
            + "    vAlpha = aParticle.w;\n"
            + "}";
    /**
     * smoothstep(0.5, 0.0, d) is 1 at the sprite's centre and 0 at distance 0.5, so each square
     * point shows as a soft round dot.
     */
    public static final String PARTICLE_FRAGMENT_SHADER = "precision mediump float;\n"
            + "varying float vAlpha;\n"
            + "void main() {\n"
            + "    float d = distance(gl_PointCoord, vec2(0.5));\n"
            + "    gl_FragColor = vec4(1.0, 1.0, 0.9, vAlpha * smoothstep(0.5, 0.0, d));\n"
            + "}";

    public static class ImageSource {
        public final String path;

        public ImageSource(String path) {
            this.path = path;
        }
    }

    public ImageSource imageSource;
    /**
     * add and poll are synchronized on the list, so an add from another thread and the GL thread's
     * poll never run at the same time.
     */
    public final Queue<Runnable> pendingTasks = new LinkedList<Runnable>() {
        @Override
        public synchronized boolean add(Runnable runnable) {
            return super.add(runnable);
        }

        @Override
        public synchronized Runnable poll() {
            return super.poll();
        }
    };
    public boolean visible;
    /**
     * -1 means there is no texture; the picture is drawn only for ids above 0.
     */
    public int textureId = -1;
    public float imageRatio = 1f;
    public GlFilterProgram imageProgram;
    public int particleProgram;
    public int particleAttrib;
    public FloatBuffer vertexBuffer;
    public FloatBuffer textureBuffer;
    public FloatBuffer particleBuffer;
    public final float[] transformMatrix = new float[16];
    /**
     * Per particle: x, y (clip space), size (px), alpha.
     */
    public final float[] particles = new float[PARTICLE_COUNT * 4];
    /**
     * Rise per frame of each particle.
     */
    public final float[] speeds = new float[PARTICLE_COUNT];
    public final Random random = new Random();

    public ParticleRenderer(Context context) {
        super(context);
        for (int i = 0; i < PARTICLE_COUNT; i++) {
            spawn(i, true);
        }
    }

    /**
     * Puts particle i at a random place: anywhere at the start, below the screen afterwards.
     */
    public void spawn(int i, boolean anywhere) {
        // Ranges: x in [-1, 1); y in [-1, 1) or -1.05 just below the bottom; size 6 to 24 px;
        // alpha 0.3 to 0.9; speed 0.002 to 0.008 a frame. A particle therefore takes about 260 to
        // 1050 frames to rise from -1.05 to 1.05.
        particles[i * 4] = random.nextFloat() * 2f - 1f;
        particles[i * 4 + 1] = anywhere ? random.nextFloat() * 2f - 1f : -1.05f;
        particles[i * 4 + 2] = 6f + random.nextFloat() * 18f;
        particles[i * 4 + 3] = 0.3f + random.nextFloat() * 0.6f;
        speeds[i] = 0.002f + random.nextFloat() * 0.006f;
    }

    /**
     * Moves every particle up one frame, with a slight sway; those past the top start again below.
     */
    public void updateParticles() {
        for (int i = 0; i < PARTICLE_COUNT; i++) {
            particles[i * 4 + 1] += speeds[i];
            // The phase uses the new height plus the index, so neighbouring particles sway out of
            // step. x moves by at most 0.001 a frame.
            particles[i * 4] += (float) Math.sin((particles[i * 4 + 1] + i) * 3.0) * 0.001f;
            if (particles[i * 4 + 1] > 1.05f) {
                spawn(i, false);
            }
        }
    }

    @Override
    public int getMode() {
        return GLSurfaceView.RENDERMODE_WHEN_DIRTY;
    }

    @Override
    public void setVisible(boolean visible) {
        this.visible = visible;
        // The request restarts the frame loop when the wallpaper becomes visible; a hidden one
        // stops after its current frame.
        requestFrame();
    }

    @Override
    public void requestFrame() {
        WallpaperParams params = listener;
        if (params != null && visible && !released) {
            params.requestRender();
        }
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        imageProgram = new GlFilterProgram(GlUtil.IMAGE_VERTEX_SHADER, GlUtil.IMAGE_FRAGMENT_SHADER);
        imageProgram.initProgram();
        vertexBuffer = GlUtil.createFloatBuffer(GlUtil.QUAD_VERTEX_COORDS);
        textureBuffer = GlUtil.createFloatBuffer(GlUtil.QUAD_TEXTURE_COORDS);
        // Holds the four floats of each of the 60 particles (240 in all) and is refilled every
        // frame.
        particleBuffer = GlUtil.allocateFloatBuffer(particles.length);
        particleProgram = GlUtil.createProgram(PARTICLE_VERTEX_SHADER, PARTICLE_FRAGMENT_SHADER);
        particleAttrib = GLES20.glGetAttribLocation(particleProgram, "aParticle");
        // The texture of the old surface is gone: the picture is loaded again.
        textureId = -1;
        if (imageSource != null) {
            // Queued instead of run here, so the upload happens at the start of the next
            // onDrawFrame.
            pendingTasks.add(new ImageLoadTask(this));
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        setViewport(width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        Runnable task;
        while ((task = pendingTasks.poll()) != null) {
            task.run();
        }
        if (released) {
            // The texture belongs to this GL context, so it is deleted here on the GL thread
            // rather than in release.
            GlUtil.deleteTexture(textureId);
            textureId = -1;
            return;
        }
        GlUtil.clear();
        if (surfaceHeight == 0 || imageProgram == null) {
            return;
        }
        if (textureId > 0) {
            // Example: on a 1080x2160 screen (ratio 0.5), a square picture gives cover 1, scaleX 2
            // and scaleY 1, so its sides are cut. On a screen of ratio 2 it gives cover 2, scaleX
            // 1 and scaleY 2, cutting the top and bottom. scaleX/scaleY always equals
            // imageRatio/screenRatio, so the picture keeps its shape.
            float screenRatio = (float) surfaceWidth / surfaceHeight;
            float cover = Math.max(1f, screenRatio / imageRatio);
            Matrix.setIdentityM(transformMatrix, 0);
            Matrix.scaleM(transformMatrix, 0, imageRatio / screenRatio * cover, cover, 1f);
            imageProgram.setTransformMatrix(transformMatrix);
            imageProgram.draw(textureId, vertexBuffer, textureBuffer);
        }
        updateParticles();
        particleBuffer.position(0);
        // put moves the position to the end, and glVertexAttribPointer reads from the current
        // position, so the position is reset to 0 after filling.
        particleBuffer.put(particles).position(0);
        GLES20.glEnable(GLES20.GL_BLEND);
        // Additive blending: each dot adds its alpha-weighted colour to what is already drawn, so
        // overlapping dots brighten.
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE);
        GLES20.glUseProgram(particleProgram);
        // Four floats per vertex with stride 0: tightly packed, in the x, y, size, alpha order
        // that aParticle expects.
        GLES20.glVertexAttribPointer(particleAttrib, 4, GLES20.GL_FLOAT, false, 0, particleBuffer);
        GLES20.glEnableVertexAttribArray(particleAttrib);
        GLES20.glDrawArrays(GLES20.GL_POINTS, 0, PARTICLE_COUNT);
        GLES20.glDisableVertexAttribArray(particleAttrib);
        GLES20.glDisable(GLES20.GL_BLEND);
        requestFrame();
    }

    /**
     * Stops drawing; the texture is freed on the GL thread at the next frame, if any.
     */
    @Override
    public void release() {
        released = true;
        visible = false;
        // Queued loads are dropped so that none of them makes a new texture after release.
        pendingTasks.clear();
    }

    @Override
    public void applyParams(WallpaperParams params) {
        this.listener = params;
    }
}
