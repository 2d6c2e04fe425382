package app.gl.tiles;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;

import app.wallpaper.core.BaseRenderer;
import app.wallpaper.core.GlTextureHelper;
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

    public WallpaperParams listener;
    public String sourcePath;
    public volatile boolean sourceChanged;
    public TiledBitmapTexture texture;
    /**
     * Edge of one tile in pixels.
     */
    public int tileSize = 512;
    /**
     * 1: the picture follows the tilt on both axes; 0: only sideways.
     */
    public int orientation = 1;
    /**
     * Eases the picture towards the tilt over delayFrames frames instead of jumping.
     */
    public boolean animate;
    public int delayFrames = 10;
    /**
     * The tilt, in degrees, that moves the picture to its edge.
     */
    public int biasRange = 30;
    public boolean paused;
    public volatile boolean released;
    public float targetX;
    public float targetY;
    public float currentX;
    public float currentY;
    public int surfaceWidth;
    public int surfaceHeight;
    /**
     * This renderer's program and handles; each GL context has its own, so they are handed to
     * TiledBitmapTexture's shared fields before every draw.
     */
    public final int[] programHandles = new int[5];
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
        if (size > 0) {
            tileSize = size;
            TiledBitmapTexture.defaultTileSize = size;
        }
    }

    public void setSourcePath(String path) {
        this.sourcePath = path;
    }

    public void setBiasRange(int range) {
        if (range > 0) {
            biasRange = range;
        }
    }

    /**
     * Takes the tilt angles (radians) and moves the picture's target position, each axis clamped
     * to [-1, 1] of the free margin.
     */
    public void setOffset(float x, float y) {
        float full = (float) Math.toRadians(biasRange);
        targetX = Math.max(-1f, Math.min(1f, x / full));
        targetY = orientation == 0 ? 0f : Math.max(-1f, Math.min(1f, y / full));
        if (!animate) {
            currentX = targetX;
            currentY = targetY;
        }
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
        int vertexShader = GlTextureHelper.compileShader(VERTEX_SHADER, GLES20.GL_VERTEX_SHADER);
        int fragmentShader = GlTextureHelper.compileShader(FRAGMENT_SHADER, GLES20.GL_FRAGMENT_SHADER);
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertexShader);
        GLES20.glAttachShader(program, fragmentShader);
        GLES20.glLinkProgram(program);
        programHandles[0] = program;
        programHandles[1] = GLES20.glGetUniformLocation(program, "uMVPMatrix");
        programHandles[2] = GLES20.glGetUniformLocation(program, "uTexture");
        programHandles[3] = GLES20.glGetAttribLocation(program, "aPosition");
        programHandles[4] = GLES20.glGetAttribLocation(program, "aTexCoord");
        useProgramHandles();
        applyTileSize(tileSize);
        // Textures of the old surface are gone: the picture is loaded again.
        texture = null;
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
            releaseTexture();
            return;
        }
        if (sourceChanged) {
            sourceChanged = false;
            releaseTexture();
            Bitmap bitmap = decode(sourcePath);
            if (bitmap != null) {
                texture = new TiledBitmapTexture(bitmap);
            }
        }
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        if (texture == null || !texture.isNotNull || surfaceHeight == 0) {
            return;
        }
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
        Matrix.translateM(modelMatrix, 0, currentX * marginX, currentY * marginY, 0f);
        // TiledBitmapTexture lays the columns out from +x to -x: the negative scale turns them back.
        Matrix.scaleM(modelMatrix, 0, -scale, scale, 1f);
        Matrix.multiplyMM(mvpMatrix, 0, projectionMatrix, 0, modelMatrix, 0);
        synchronized (TiledBitmapTexture.class) {
            useProgramHandles();
            texture.draw(texture.textures, mvpMatrix);
        }
        if (Math.abs(targetX - currentX) > 0.001f || Math.abs(targetY - currentY) > 0.001f) {
            requestFrame();
        }
    }

    public void useProgramHandles() {
        TiledBitmapTexture.program = programHandles[0];
        TiledBitmapTexture.mvpMatrixHandle = programHandles[1];
        TiledBitmapTexture.textureHandle = programHandles[2];
        TiledBitmapTexture.positionHandle = programHandles[3];
        TiledBitmapTexture.texCoordHandle = programHandles[4];
    }

    /**
     * Reads the picture, halved until it fits in 4096 pixels a side.
     */
    public static Bitmap decode(String path) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        while (options.outWidth / sampleSize > 4096 || options.outHeight / sampleSize > 4096) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    public void releaseTexture() {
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
        released = true;
        sourcePath = null;
    }

    @Override
    public void applyParams(WallpaperParams params) {
        this.listener = params;
    }
}
