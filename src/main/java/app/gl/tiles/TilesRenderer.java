/*
 * Draws on a GLSurfaceView thread in when-dirty mode. Surface creation builds the shader program
 * and drops the texture; each frame decodes the picture again if asked, eases the current offset
 * towards the target, and draws the tiled texture through an orthographic projection. The program
 * handles are copied into TiledBitmapTexture's static fields under its class lock before each
 * draw, because every renderer in the process shares those fields. release only sets flags, and
 * the GL objects are freed on the next frame on the GL thread.
 */
package app.gl.tiles;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;

import app.livewallpaper.store.GlUtil;
import app.wallpaper.core.BaseRenderer;
import app.wallpaper.render.WallpaperParams;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Draws a 4D picture cut into tiles (TiledBitmapTexture), a little larger than the screen, and
 * shifts it with the device tilt given to setOffset, so the picture moves behind the screen. The
 * picture is read from sourcePath on the GL thread when sourceChanged is set.
 */
public class TilesRenderer extends BaseRenderer {
    public static final String VERTEX_SHADER = "uniform mat4 uMVPMatrix;\n"
            + "attribute vec4 aPosition;\n"
            + "attribute vec2 aTexCoord;\n"
            + "varying vec2 vTexCoord;\n"
            + "void main() {\n"
            + "    gl_Position = uMVPMatrix * aPosition;\n"
            + "    vTexCoord = aTexCoord;\n"
            + "}";
    public static final String FRAGMENT_SHADER = "precision mediump float;\n"
            + "uniform sampler2D uTexture;\n"
            + "varying vec2 vTexCoord;\n"
            + "void main() {\n"
            + "    gl_FragColor = texture2D(uTexture, vTexCoord);\n"
            + "}";

    /**
     * Set from other threads by setSourcePath; read on the GL thread only when sourceChanged is
     * set, and nulled by release.
     */
    public String sourcePath;
    /**
     * Volatile, so a set from another thread is seen by the GL thread's next onDrawFrame, which
     * clears the flag before decoding.
     */
    public volatile boolean sourceChanged;
    /**
     * Null until a decode succeeds; it is replaced or nulled only on the GL thread.
     */
    public TiledBitmapTexture texture;
    /**
     * Edge of one tile in pixels.
     */
    public int tileSize = 512;
    /**
     * Eases the picture towards the tilt over delayFrames frames instead of jumping.
     */
    public boolean animate;
    /**
     * This renderer's program and handles; each GL context has its own, so they are handed to
     * TiledBitmapTexture's shared fields before every draw.
     */
    public final int[] programHandles = new int[5];
    /**
     * Recomputed on every drawn frame and kept as fields, so onDrawFrame allocates no arrays.
     */
    public final float[] projectionMatrix = new float[16];
    public final float[] modelMatrix = new float[16];
    public final float[] mvpMatrix = new float[16];

    public TilesRenderer(Context context) {
        super(context);
    }

    /**
     * Sets the tile size of the textures made from now on.
     */
    public void applyTileSize(int size) {
        // Zero or negative sizes are ignored and the previous size stays. The static default
        // affects every TiledBitmapTexture built afterwards, in any renderer.
        if (size > 0) {
            tileSize = size;
            TiledBitmapTexture.defaultTileSize = size;
        }
    }

    /**
     * Takes effect only once sourceChanged is set, either by the caller or by the next
     * onSurfaceCreated.
     */
    public void setSourcePath(String path) {
        this.sourcePath = path;
    }

    public void setBiasRange(int range) {
        // Non-positive ranges are ignored, so biasRange keeps its previous value.
        if (range > 0) {
            biasRange = range;
        }
    }

    /**
     * Takes the tilt angles (radians) and moves the picture's target position, each axis clamped
     * to [-1, 1] of the free margin.
     */
    public void setOffset(float x, float y) {
        aimAt(x, y);
        // Without animation the offset jumps straight to the target, so the next frame draws the
        // final position.
        if (!animate) {
            currentX = targetX;
            currentY = targetY;
        }
        requestFrame();
    }

    @Override
    public int getMode() {
        // Frames are drawn only when requested, not continuously.
        return GLSurfaceView.RENDERMODE_WHEN_DIRTY;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // A new surface comes with a new GL context, so the program and its locations are rebuilt;
        // the old ids no longer mean anything.
        int program = GlUtil.createProgram(VERTEX_SHADER, FRAGMENT_SHADER);
        programHandles[0] = program;
        programHandles[1] = GLES20.glGetUniformLocation(program, "uMVPMatrix");
        programHandles[2] = GLES20.glGetUniformLocation(program, "uTexture");
        programHandles[3] = GLES20.glGetAttribLocation(program, "aPosition");
        programHandles[4] = GLES20.glGetAttribLocation(program, "aTexCoord");
        // Publishes the new handles at once; onDrawFrame publishes them again before each draw.
        useProgramHandles();
        // Applying the size again makes the static default match this renderer, in case another
        // renderer changed it.
        applyTileSize(tileSize);
        // Textures of the old surface are gone: the picture is loaded again.
        texture = null;
        // With a null path there is nothing to load, so the flag stays false and frames only clear
        // the screen.
        sourceChanged = sourcePath != null;
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        setViewport(width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // After release the texture is freed here, because GL deletes must run on the GL thread;
        // nothing is drawn.
        if (released) {
            releaseTexture();
            return;
        }
        if (sourceChanged) {
            // Cleared before the decode, so a new request that arrives during the decode is not
            // lost and loads on the next frame.
            sourceChanged = false;
            releaseTexture();
            // The decode runs on the GL thread and holds up this frame. A picture larger than 4096
            // px on a side is halved until it fits, so a 6000x4000 file loads at 3000x2000. A
            // failed decode leaves texture null and the screen black.
            Bitmap bitmap = GlUtil.decodeSampled(sourcePath, 4096);
            if (bitmap != null) {
                texture = new TiledBitmapTexture(bitmap);
            }
        }
        GlUtil.clear();
        // Also waits for a non-zero height, because the screen ratio below divides by it.
        if (texture == null || !texture.loaded || surfaceHeight == 0) {
            return;
        }
        // Each frame closes 1/delayFrames of the remaining gap. With delayFrames 4 and a gap of 1
        // the offset moves 0.25, then 0.1875, and so on, nearing the target without reaching it
        // exactly.
        if (animate && delayFrames > 0) {
            currentX += (targetX - currentX) / delayFrames;
            currentY += (targetY - currentY) / delayFrames;
        } else {
            currentX = targetX;
            currentY = targetY;
        }
        float screenRatio = (float) surfaceWidth / surfaceHeight;
        // The picture spans [-aspect, aspect] x [-1, 1]; it is scaled to cover the screen with a
        // 10% margin to move in.
        float scale = Math.max(1f, screenRatio / texture.aspectRatio) * 1.1f;
        float marginX = texture.aspectRatio * scale - screenRatio;
        float marginY = scale - 1f;
        Matrix.orthoM(projectionMatrix, 0, -screenRatio, screenRatio, -1f, 1f, -1f, 1f);
        Matrix.setIdentityM(modelMatrix, 0);
        // currentX and currentY in [-1, 1] map onto the full margin. The picture's edge can reach
        // the screen edge but never comes inside it, because the half-width is the screen ratio
        // plus the margin.
        Matrix.translateM(modelMatrix, 0, currentX * marginX, currentY * marginY, 0f);
        // TiledBitmapTexture lays the columns out from +x to -x: the negative scale turns them back.
        Matrix.scaleM(modelMatrix, 0, -scale, scale, 1f);
        Matrix.multiplyMM(mvpMatrix, 0, projectionMatrix, 0, modelMatrix, 0);
        // The lock keeps another renderer from replacing the shared static handles between
        // publishing them and drawing.
        synchronized (TiledBitmapTexture.class) {
            useProgramHandles();
            texture.draw(texture.textures, mvpMatrix);
        }
        followTarget();
    }

    /**
     * Must run on this renderer's GL thread right before drawing with TiledBitmapTexture, and
     * under its class lock when other renderers may draw.
     */
    public void useProgramHandles() {
        TiledBitmapTexture.program = programHandles[0];
        TiledBitmapTexture.mvpMatrixHandle = programHandles[1];
        TiledBitmapTexture.textureHandle = programHandles[2];
        TiledBitmapTexture.positionHandle = programHandles[3];
        TiledBitmapTexture.texCoordHandle = programHandles[4];
    }

    public void releaseTexture() {
        // Does nothing once the texture is gone, so repeated calls after release cost nothing.
        if (texture != null) {
            texture.releaseTextures();
            texture = null;
        }
    }

    /**
     * Stops drawing; the textures are freed on the GL thread at the next frame, if any.
     */
    @Override
    public void release() {
        // Nulling the path stops a later onSurfaceCreated from scheduling a reload.
        released = true;
        sourcePath = null;
    }

    @Override
    public void applyParams(WallpaperParams params) {
        // Only the params object as listener is taken; no other value from it is read here.
        this.listener = params;
    }
}
