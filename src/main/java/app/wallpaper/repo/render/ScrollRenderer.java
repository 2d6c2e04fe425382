package app.wallpaper.repo.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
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
    public static final String VERTEX_SHADER = "attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n"
            + "uniform mat4 transformMatrix;\nvarying vec2 textureCoordinate;\n"
            + "void main()\n{\n    gl_Position = transformMatrix * vec4(position.xyz, 1.0);\n"
            + "    textureCoordinate = inputTextureCoordinate.xy;\n}";
    public static final String FRAGMENT_SHADER = "varying highp vec2 textureCoordinate;\nuniform sampler2D inputImageTexture;\n"
            + "void main()\n{\n     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n}";
    public static final float[] VERTEX_COORDS = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};
    /**
     * Bitmap rows are stored top first, so v runs opposite to y.
     */
    public static final float[] TEXTURE_COORDS = {0f, 1f, 1f, 1f, 0f, 0f, 1f, 0f};

    public WallpaperParams listener;
    public String sourcePath;
    public volatile boolean sourceChanged;
    public boolean scrollMode = true;
    /**
     * The tilt, in degrees, that scrolls the picture to its edge; in scroll mode the picture is
     * also drawn this many percent larger than the screen.
     */
    public int biasRange = 30;
    public float zoom = 1f;
    public int orientation = 1;
    public int speed = 20;
    public int delayFrames = 10;
    public boolean paused;
    public volatile boolean released;
    public float targetX;
    public float targetY;
    public float currentX;
    public float currentY;
    public int textureId = -1;
    public float imageRatio = 1f;
    public int surfaceWidth;
    public int surfaceHeight;
    public GlFilterProgram program;
    public FloatBuffer vertexBuffer;
    public FloatBuffer textureBuffer;
    public final float[] transformMatrix = new float[16];

    public ScrollRenderer(Context context) {
        super(context);
        setBiasRange(biasRange);
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public void setBiasRange(int range) {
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
        float full = (float) Math.toRadians(biasRange);
        targetX = Math.max(-1f, Math.min(1f, x / full));
        targetY = orientation == 0 ? 0f : Math.max(-1f, Math.min(1f, y / full));
        requestFrame();
    }

    public void requestFrame() {
        WallpaperParams params = listener;
        if (params != null && !paused && !released) {
            params.requestRender();
        }
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
        requestFrame();
    }

    @Override
    public int getMode() {
        return GLSurfaceView.RENDERMODE_WHEN_DIRTY;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        program = new GlFilterProgram(VERTEX_SHADER, FRAGMENT_SHADER);
        program.initProgram();
        vertexBuffer = GlUtil.createFloatBuffer(VERTEX_COORDS);
        textureBuffer = GlUtil.createFloatBuffer(TEXTURE_COORDS);
        // The texture of the old surface is gone: the picture is loaded again.
        textureId = -1;
        sourceChanged = sourcePath != null;
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
        surfaceWidth = width;
        surfaceHeight = height;
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        if (released) {
            deleteTexture();
            return;
        }
        if (sourceChanged) {
            sourceChanged = false;
            deleteTexture();
            Bitmap bitmap = decode(sourcePath);
            if (bitmap != null) {
                imageRatio = (float) bitmap.getWidth() / bitmap.getHeight();
                textureId = GlUtil.loadTexture(bitmap);
                bitmap.recycle();
            }
        }
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        if (textureId <= 0 || program == null || surfaceHeight == 0) {
            return;
        }
        currentX += step(targetX - currentX);
        currentY += step(targetY - currentY);
        float screenRatio = (float) surfaceWidth / surfaceHeight;
        // Covers the screen keeping the picture's ratio, enlarged by zoom to leave room to move.
        float cover = Math.max(1f, screenRatio / imageRatio) * zoom;
        float scaleX = imageRatio / screenRatio * cover;
        float scaleY = cover;
        Matrix.setIdentityM(transformMatrix, 0);
        Matrix.translateM(transformMatrix, 0, currentX * (scaleX - 1f), currentY * (scaleY - 1f), 0f);
        Matrix.scaleM(transformMatrix, 0, scaleX, scaleY, 1f);
        program.setTransformMatrix(transformMatrix);
        program.draw(textureId, vertexBuffer, textureBuffer);
        if (Math.abs(targetX - currentX) > 0.001f || Math.abs(targetY - currentY) > 0.001f) {
            requestFrame();
        }
    }

    /**
     * One frame's move towards a target at the given distance.
     */
    public float step(float distance) {
        float move = delayFrames > 0 ? distance / delayFrames : distance;
        float maxMove = speed > 0 ? speed / 1000f : Math.abs(move);
        return Math.max(-maxMove, Math.min(maxMove, move));
    }

    /**
     * Reads the picture, halved until it fits in 2048 pixels a side (one texture).
     */
    public static Bitmap decode(String path) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        while (options.outWidth / sampleSize > 2048 || options.outHeight / sampleSize > 2048) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    public void deleteTexture() {
        if (textureId > 0) {
            GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
        }
        textureId = -1;
    }

    /**
     * Stops drawing; the texture is freed on the GL thread at the next frame, if any.
     */
    @Override
    public void release() {
        released = true;
        sourcePath = null;
    }

    @Override
    public void applyParams(WallpaperParams params) {
        this.listener = params;
    }
}
