/*
 * Keeps its picture as a GL texture, which onDrawFrame reloads from sourcePath whenever
 * sourceChanged is set; onSurfaceCreated also sets it after the context is lost. Each frame steps
 * currentX and currentY towards targetX and targetY. It then draws the picture scaled to cover the
 * screen times zoom and shifted by the current position. setBiasRange recomputes zoom, and
 * setOffset passes the tilt to aimAt and asks for a frame.
 */
package app.wallpaper.repo.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;

import app.livewallpaper.store.GlUtil;
import app.wallpaper.core.BaseRenderer;
import app.wallpaper.live.GlFilterProgram;
import app.wallpaper.render.WallpaperParams;

import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Draws a picture covering the screen. In scroll mode (the 3D option) it is drawn larger than the
 * screen and scrolls with the tilt given to setOffset, sideways only ({@code orientation} 0) or on
 * both axes (1), easing over delayFrames frames and moving at most {@code speed} thousandths of
 * its range a frame; otherwise it stands still. The picture is read from sourcePath on the GL
 * thread when sourceChanged is set.
 */
public class ScrollRenderer extends BaseRenderer {
    public String sourcePath;
    /**
     * volatile, so a write from any thread is seen by the next check in onDrawFrame on the GL
     * thread.
     */
    public volatile boolean sourceChanged;
    public boolean scrollMode = true;
    /**
     * In scroll mode the picture is drawn biasRange percent larger than the screen.
     */
    public float zoom = 1f;
    /**
     * Cap on one frame's move, in thousandths: 20 allows 0.02 a frame, and 0 or less removes the
     * cap.
     */
    public int speed = 20;
    public int textureId = -1;
    public float imageRatio = 1f;
    public GlFilterProgram program;
    public FloatBuffer vertexBuffer;
    public FloatBuffer textureBuffer;
    public final float[] transformMatrix = new float[16];

    public ScrollRenderer(Context context) {
        super(context);
        // Derives zoom from the inherited biasRange; for example, 20 gives zoom 1.2 in scroll
        // mode.
        setBiasRange(biasRange);
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public void setBiasRange(int range) {
        // A range of 0 or less keeps the previous one but still recomputes zoom, so a changed
        // scrollMode takes effect.
        if (range > 0) {
            biasRange = range;
        }
        zoom = scrollMode ? 1f + biasRange / 100f : 1f;
        if (!scrollMode) {
            targetX = 0f;
            targetY = 0f;
        }
        requestFrame();
    }

    /**
     * Takes the tilt angles (radians); the picture stands still outside scroll mode.
     */
    public void setOffset(float x, float y) {
        if (!scrollMode) {
            targetX = 0f;
            targetY = 0f;
            return;
        }
        aimAt(x, y);
        requestFrame();
    }

    @Override
    public int getMode() {
        return GLSurfaceView.RENDERMODE_WHEN_DIRTY;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        program = new GlFilterProgram(GlUtil.IMAGE_VERTEX_SHADER, GlUtil.IMAGE_FRAGMENT_SHADER);
        program.initProgram();
        vertexBuffer = GlUtil.createFloatBuffer(GlUtil.QUAD_VERTEX_COORDS);
        textureBuffer = GlUtil.createFloatBuffer(GlUtil.QUAD_TEXTURE_COORDS);
        // The texture of the old surface is gone: the picture is loaded again.
        textureId = -1;
        sourceChanged = sourcePath != null;
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        setViewport(width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        if (released) {
            deleteTexture();
            return;
        }
        if (sourceChanged) {
            // Cleared before the decode, so a change flagged during the load is picked up on the
            // next frame instead of being lost.
            sourceChanged = false;
            deleteTexture();
            Bitmap bitmap = GlUtil.decodeSampled(sourcePath, 2048);
            // After a failed decode there is no texture, and frames show only the clear until the
            // next change.
            if (bitmap != null) {
                imageRatio = (float) bitmap.getWidth() / bitmap.getHeight();
                textureId = GlUtil.loadTexture(bitmap);
                bitmap.recycle();
            }
        }
        GlUtil.clear();
        // Nothing is drawn, and followTarget is not called, until there is a texture, a program
        // and a sized surface.
        if (textureId <= 0 || program == null || surfaceHeight == 0) {
            return;
        }
        currentX += step(targetX - currentX);
        currentY += step(targetY - currentY);
        float screenRatio = (float) surfaceWidth / surfaceHeight;
        // Covers the screen keeping the picture's ratio, enlarged by zoom to leave room to move.
        float cover = Math.max(1f, screenRatio / imageRatio) * zoom;
        // Example: screen ratio 0.5, a square picture and zoom 1.2 give cover 1.2, scaleX 2.4 and
        // scaleY 1.2.
        float scaleX = imageRatio / screenRatio * cover;
        float scaleY = cover;
        Matrix.setIdentityM(transformMatrix, 0);
        // The shift is the current position times the overhang (scale - 1), so for values in -1..1
        // no picture edge comes inside the screen. With scaleY 1.2 and currentY 1, the picture
        // shifts by 0.2.
        Matrix.translateM(transformMatrix, 0, currentX * (scaleX - 1f), currentY * (scaleY - 1f), 0f);
        Matrix.scaleM(transformMatrix, 0, scaleX, scaleY, 1f);
        program.setTransformMatrix(transformMatrix);
        program.draw(textureId, vertexBuffer, textureBuffer);
        followTarget();
    }

    /**
     * One frame's move towards a target at the given distance.
     */
    public float step(float distance) {
        // Example: delayFrames 10 and distance 0.5 give move 0.05, which speed 20 caps at 0.02.
        // Short distances ease in, and long ones move at a fixed speed. With delayFrames 0 the
        // whole distance is taken, still subject to the cap.
        float move = delayFrames > 0 ? distance / delayFrames : distance;
        float maxMove = speed > 0 ? speed / 1000f : Math.abs(move);
        return Math.max(-maxMove, Math.min(maxMove, move));
    }

    public void deleteTexture() {
        GlUtil.deleteTexture(textureId);
        textureId = -1;
    }

    /**
     * Stops drawing; the texture is freed on the GL thread at the next frame, if any.
     */
    @Override
    public void release() {
        released = true;
        // With sourcePath null, a later onSurfaceCreated leaves sourceChanged false, so nothing is
        // loaded again.
        sourcePath = null;
    }

    @Override
    public void applyParams(WallpaperParams params) {
        this.listener = params;
    }
}
