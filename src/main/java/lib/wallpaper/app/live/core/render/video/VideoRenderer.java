/*
 * Ties a MediaPlayer to a GL external texture: the player decodes into a Surface built on a
 * SurfaceTexture, each decoded frame triggers a render request, and the GL thread latches that
 * frame and draws one scaled quad. Player state is guarded by the object's monitor because the
 * prepared callback, visibility changes and resets come from threads other than the GL thread. The
 * SurfaceTexture and Surface are rebuilt every time a GL surface is created. A player starts only
 * once both a path and a surface exist.
 */
package lib.wallpaper.app.live.core.render.video;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.util.Log;
import android.view.Surface;

import app.livewallpaper.store.GlUtil;
import app.livewallpaper.store.SettingsManager;
import app.wallpaper.core.BaseRenderer;
import app.wallpaper.live.LiveStatus;
import app.wallpaper.render.WallpaperParams;

import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Plays the home screen's live wallpaper (the video file of the live status of type 1) in a loop,
 * muted, through a MediaPlayer into a SurfaceTexture, and draws each new video frame full-screen,
 * cropped to the screen's ratio. It plays while visible and pauses while hidden.
 */
public class VideoRenderer extends BaseRenderer implements SurfaceTexture.OnFrameAvailableListener {
    public static final String TAG = "VideoRenderer";
    public static final String VERTEX_SHADER = "uniform mat4 uMVPMatrix;\n"
            + "uniform mat4 uSTMatrix;\n"
            + "attribute vec4 aPosition;\n"
            + "attribute vec4 aTextureCoord;\n"
            + "varying vec2 vTextureCoord;\n"
            + "void main() {\n"
            + "    gl_Position = uMVPMatrix * aPosition;\n"
            + "    vTextureCoord = (uSTMatrix * aTextureCoord).xy;\n"
            + "}";
    public static final String FRAGMENT_SHADER = "#extension GL_OES_EGL_image_external : require\n"
            + "precision mediump float;\n"
            + "varying vec2 vTextureCoord;\n"
            + "uniform samplerExternalOES sTexture;\n"
            + "void main() {\n"
            + "    gl_FragColor = texture2D(sTexture, vTextureCoord);\n"
            + "}";
    /**
     * SurfaceTexture coordinates have v=0 at the bottom; uSTMatrix maps them to the frame.
     */
    public static final float[] TEXTURE_COORDS = {0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f};

    /**
     * The video file being played.
     */
    public String videoPath;
    public MediaPlayer mediaPlayer;
    public SurfaceTexture surfaceTexture;
    public Surface surface;
    public boolean prepared;
    public boolean visible;
    /**
     * The frame callback writes this and the GL thread reads it, so it is volatile; it marks that
     * updateTexImage has a new frame to latch.
     */
    public volatile boolean frameAvailable;
    /**
     * Stays -1 until the GL surface is created; while it is not positive, onDrawFrame only clears
     * the screen.
     */
    public int textureId = -1;
    public int program;
    public int positionHandle;
    public int textureCoordHandle;
    public int mvpMatrixHandle;
    public int stMatrixHandle;
    public FloatBuffer vertexBuffer;
    public FloatBuffer textureBuffer;
    public final float[] mvpMatrix = new float[16];
    public final float[] stMatrix = new float[16];

    public VideoRenderer(Context context) {
        super(context);
        videoPath = readVideoPath();
        Matrix.setIdentityM(stMatrix, 0);
    }

    /**
     * The file of the home screen's live status when it is a live (type 1) wallpaper, else null.
     */
    public String readVideoPath() {
        LiveStatus status = SettingsManager.getInstance(appContext).liveItem.getValue();
        // Any other type, or no status, yields null; startPlayer then makes no player, so the
        // screen is only cleared.
        return status != null && status.type == 1 ? status.path : null;
    }

    @Override
    public int getMode() {
        // Frames are drawn only when requested, and onFrameAvailable requests one per decoded
        // frame.
        return GLSurfaceView.RENDERMODE_WHEN_DIRTY;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        program = GlUtil.createProgram(VERTEX_SHADER, FRAGMENT_SHADER);
        positionHandle = GLES20.glGetAttribLocation(program, "aPosition");
        textureCoordHandle = GLES20.glGetAttribLocation(program, "aTextureCoord");
        mvpMatrixHandle = GLES20.glGetUniformLocation(program, "uMVPMatrix");
        stMatrixHandle = GLES20.glGetUniformLocation(program, "uSTMatrix");
        vertexBuffer = GlUtil.createFloatBuffer(GlUtil.QUAD_VERTEX_COORDS);
        textureBuffer = GlUtil.createFloatBuffer(TEXTURE_COORDS);

        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        textureId = textures[0];
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        // Drops the Surface and SurfaceTexture of an earlier GL surface, whose texture belonged to
        // the old context, before wrapping the new texture.
        releaseSurface();
        surfaceTexture = new SurfaceTexture(textureId);
        surfaceTexture.setOnFrameAvailableListener(this);
        surface = new Surface(surfaceTexture);
        startPlayer();
    }

    /**
     * Makes a looping, muted player of videoPath that draws into the surface.
     */
    public synchronized void startPlayer() {
        // Always releases the current player first, so at most one player draws into the surface
        // and prepared stays false until the new one is ready.
        releasePlayer();
        if (videoPath == null || surface == null) {
            return;
        }
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(videoPath);
            player.setSurface(surface);
            player.setLooping(true);
            player.setVolume(0f, 0f);
            player.setOnPreparedListener(mp -> {
                synchronized (VideoRenderer.this) {
                    // A player that a later startPlayer call has replaced can still finish
                    // preparing; this check keeps it from setting prepared or starting.
                    if (mp != mediaPlayer) {
                        return;
                    }
                    prepared = true;
                    if (visible) {
                        mp.start();
                    }
                }
            });
            player.prepareAsync();
            // Assigned only after prepareAsync returns. The listener locks the same monitor as
            // this method, so it cannot compare against mediaPlayer before this line runs.
            mediaPlayer = player;
        } catch (Exception e) {
            // On failure the new player is released and mediaPlayer stays null from the release
            // above, so nothing plays.
            Log.e(TAG, "cannot play " + videoPath, e);
            player.release();
        }
    }

    public synchronized void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
    }

    public void releaseSurface() {
        if (surface != null) {
            surface.release();
            surface = null;
        }
        if (surfaceTexture != null) {
            surfaceTexture.release();
            surfaceTexture = null;
        }
    }

    @Override
    public void onFrameAvailable(SurfaceTexture texture) {
        frameAvailable = true;
        // Reads the field once, so a concurrent applyParams(null) cannot null it between the check
        // and the call.
        WallpaperParams params = listener;
        if (params != null) {
            params.requestRender();
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        surfaceWidth = width;
        surfaceHeight = height;
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // updateTexImage must run on the GL thread with the context current, so the frame is
        // latched here rather than in onFrameAvailable.
        if (surfaceTexture != null && frameAvailable) {
            frameAvailable = false;
            surfaceTexture.updateTexImage();
            surfaceTexture.getTransformMatrix(stMatrix);
        }
        GLES20.glViewport(0, 0, surfaceWidth, surfaceHeight);
        GlUtil.clear();
        if (textureId <= 0 || surfaceHeight == 0) {
            return;
        }
        // Crops the video to the screen's ratio.
        Matrix.setIdentityM(mvpMatrix, 0);
        MediaPlayer player = mediaPlayer;
        // Until the player is prepared the matrix stays identity and no crop is applied. Example:
        // a 16:9 video (1.778) on a 9:16 screen (0.5625) gives cover = max(1, 0.316) = 1 and an x
        // scale of 1.778 / 0.5625 = 3.16, so the sides are cut; a 9:16 video on a square screen
        // gives cover 1.778, an x scale of 1 and a y scale of 1.778, cutting top and bottom.
        if (player != null && prepared && player.getVideoHeight() > 0) {
            float videoRatio = (float) player.getVideoWidth() / player.getVideoHeight();
            float screenRatio = (float) surfaceWidth / surfaceHeight;
            float cover = Math.max(1f, screenRatio / videoRatio);
            Matrix.scaleM(mvpMatrix, 0, videoRatio / screenRatio * cover, cover, 1f);
        }
        GLES20.glUseProgram(program);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
        // glVertexAttribPointer reads from the buffer's current position, so each buffer is
        // rewound first.
        vertexBuffer.position(0);
        GLES20.glVertexAttribPointer(positionHandle, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);
        GLES20.glEnableVertexAttribArray(positionHandle);
        textureBuffer.position(0);
        GLES20.glVertexAttribPointer(textureCoordHandle, 2, GLES20.GL_FLOAT, false, 0, textureBuffer);
        GLES20.glEnableVertexAttribArray(textureCoordHandle);
        GLES20.glUniformMatrix4fv(mvpMatrixHandle, 1, false, mvpMatrix, 0);
        GLES20.glUniformMatrix4fv(stMatrixHandle, 1, false, stMatrix, 0);
        // Four vertices of two floats each, matching the eight values of TEXTURE_COORDS.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(positionHandle);
        GLES20.glDisableVertexAttribArray(textureCoordHandle);
    }

    /**
     * Plays while the wallpaper is visible, pauses while it is hidden.
     */
    @Override
    public synchronized void setVisible(boolean visible) {
        this.visible = visible;
        // Before preparation only the flag is stored; the prepared listener reads it and starts
        // playback if the wallpaper is still visible.
        if (mediaPlayer != null && prepared) {
            if (visible && !mediaPlayer.isPlaying()) {
                mediaPlayer.start();
            } else if (!visible && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
        }
    }

    /**
     * A new live wallpaper was applied: plays the file of the current live status.
     */
    @Override
    public void reset() {
        videoPath = readVideoPath();
        // If no GL surface exists yet, startPlayer returns without a player, and onSurfaceCreated
        // later starts one with this path.
        startPlayer();
    }

    @Override
    public void release() {
        // The player is released before the surface it draws into.
        releasePlayer();
        releaseSurface();
    }

    @Override
    public void applyParams(WallpaperParams params) {
        // A null listener stops frame callbacks from requesting renders.
        this.listener = params;
    }
}
