/*
 * Renders a single still image as a wallpaper with OpenGL ES 2. The image path comes from shared
 * preferences. Glide decodes the image, and the bitmap becomes a BitmapUploadTask in pendingTasks.
 * onDrawFrame drains that queue on the GL thread, so shader setup and texture upload happen before
 * drawing. setVisible starts a burst of 15 frames, and a background loop requests a render every
 * 50 ms until the burst is drawn.
 */
package app.livewallpaper.store;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import androidx.preference.PreferenceManager;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import app.wallpaper.render.WallpaperParams;
import app.wallpaper.core.BaseRenderer;
import app.wallpaper.live.GlFilterProgram;

import com.blankj.utilcode.util.ThreadUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.LinkedList;
import java.util.Queue;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class ImageWallpaperRenderer extends BaseRenderer {
    /**
     * Full-screen quad in clip space, in the order bottom-left, bottom-right, top-left, top-right.
     */
    public static final float[] VERTEX_COORDS = new float[] {
            -1.0f, -1.0f,
            1.0f, -1.0f,
            -1.0f, 1.0f,
            1.0f, 1.0f,
    };
    /**
     * v is 1 at the bottom vertices, so image row 0 appears at the top. BitmapUploadTask writes
     * its cropped coordinates in the same corner order.
     */
    public static final float[] TEXTURE_COORDS = new float[] {
            0.0f, 1.0f,
            1.0f, 1.0f,
            0.0f, 0.0f,
            1.0f, 0.0f,
    };

    public FloatBuffer vertexBuffer;
    public FloatBuffer textureBuffer;
    public GlFilterProgram program;
    /**
     * -1 means no texture has been uploaded yet, and onDrawFrame skips drawing.
     */
    public int textureId = -1;
    /**
     * Frames left in the current burst, or -1 before the first burst. Both the GL thread and the
     * polling thread write it, hence volatile.
     */
    public volatile int framesLeft = -1;
    public float[] transformMatrix = new float[] { 1, 0, 0, 0,
                                                   0, 1, 0, 0,
                                                   0, 0, 1, 0,
                                                   0, 0, 0, 1 };
    /**
     * Source of requestRender for the polling loop. applyParams sets it, and it may be null.
     */
    public WallpaperParams callback;

    static public class WallpaperSource {
        public String path;

        public WallpaperSource(final String p) {
            path = p;
        }
    }

    public WallpaperSource wallpaperSource;
    /**
     * Guarded by its own monitor. The constructor and Glide's callback fill it, and only
     * onDrawFrame drains it.
     */
    public final Queue<Runnable> pendingTasks;

    public ImageWallpaperRenderer(Context context) {
        super(context);
        wallpaperSource = new ImageWallpaperRenderer.WallpaperSource(
                PreferenceManager.getDefaultSharedPreferences(this.appContext).getString("static_wallpaper_path", "file:///android_asset/wallpaper_default.jpg"));
        pendingTasks = new LinkedList<Runnable>();
        // This task is queued before any upload task, so the program and buffers exist when the
        // first BitmapUploadTask runs.
        pendingTasks.add(new Runnable() {
            @Override
            public void run() {
                program = new GlFilterProgram("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nuniform mat4 transformMatrix;\n\nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = transformMatrix * vec4(position.xyz, 1.0);\n    textureCoordinate = inputTextureCoordinate.xy;\n}",
                        "varying highp vec2 textureCoordinate;\n \nuniform sampler2D inputImageTexture;\n \nvoid main()\n{\n     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n}");
                // Eight floats need 32 bytes, and the extra factor of 2 allocates 64 bytes, room
                // for 16 floats.
                vertexBuffer = ByteBuffer.allocateDirect(VERTEX_COORDS.length * 4 * 2).order(ByteOrder.nativeOrder()).asFloatBuffer();
                vertexBuffer.put(VERTEX_COORDS).position(0);
                textureBuffer = ByteBuffer.allocateDirect(TEXTURE_COORDS.length * 4 * 2).order(ByteOrder.nativeOrder()).asFloatBuffer();
                textureBuffer.put(TEXTURE_COORDS).position(0);
                program.initProgram();
                program.setTransformMatrix(transformMatrix);
            }
        });
        loadWallpaperBitmap();
    }

    public final void loadWallpaperBitmap() {
        if(null == this.wallpaperSource) return;

        String imagePath = this.wallpaperSource.path;

        // Glide loads asynchronously, and the result arrives in TextureCallback.
        Glide.with(appContext).asBitmap().load(imagePath).into(new TextureCallback());
    }

    @Override
    public void onDrawFrame(GL10 gl10) {
        // Tasks run while the lock is held, so an upload queued meanwhile waits for the drain to
        // finish.
        synchronized (pendingTasks) {
            while (!pendingTasks.isEmpty()) {
                pendingTasks.poll().run();
            }
            GLES20.glGetError();
        }
        // Nothing is drawn until both the program and the texture exist, and nothing is drawn
        // outside a burst.
        if (textureId != -1 && program != null && framesLeft > 0) {
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
            program.draw(textureId, vertexBuffer, textureBuffer);
            framesLeft--;
        }
        GLES20.glGetError();
    }

    @Override
    public void onSurfaceCreated(GL10 gl10, EGLConfig eglConfig) {

    }

    @Override
    public void setVisible(boolean visible) {
        // Hiding does nothing, and a running burst is not restarted.
        if (!visible || framesLeft > 0) return;
        // Example: 15 frames at one request per 50 ms is about 0.75 s of rendering.
        framesLeft = 15;
        ThreadUtils.executeByCached(new ThreadUtils.SimpleTask<Object>() {
            @Override
            public Object doInBackground() {
                // Only onDrawFrame lowers framesLeft. While textureId or program is unset, the
                // count stays above zero; polling then gives up after 10 s (200 polls) and ends
                // the burst, so the next setVisible starts a new one.
                int polls = 0;
                while (framesLeft > 0) {
                    if (++polls > 200) {
                        framesLeft = 0;
                        break;
                    }
                    // Reading the field into a local means a concurrent applyParams cannot change
                    // it between the null check and the call.
                    WallpaperParams frameCallback = callback;
                    if (frameCallback != null) {
                        frameCallback.requestRender();
                    }
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                return null;
            }

            @Override
            public void onSuccess(Object o) {

            }
        });
    }

    @Override
    public void release() {

    }

    @Override
    public int getMode() {
        // Frames are drawn only on requestRender, which the polling loop supplies.
        return GLSurfaceView.RENDERMODE_WHEN_DIRTY;
    }

    @Override
    public void reset() {
        // Re-reads the preference so a newly chosen image is loaded.
        wallpaperSource = new ImageWallpaperRenderer.WallpaperSource(
                PreferenceManager.getDefaultSharedPreferences(this.appContext).getString("static_wallpaper_path", "file:///android_asset/wallpaper_default.jpg"));
        loadWallpaperBitmap();
    }

    @Override
    public void applyParams(WallpaperParams callback) {
        this.callback = callback;
    }

    class TextureCallback extends CustomTarget<Bitmap> {
        final ImageWallpaperRenderer renderer = ImageWallpaperRenderer.this;

        @Override
        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
            synchronized (pendingTasks) {
                // Glide delivers this on the main thread, which has no GL context, so the upload
                // waits for the next onDrawFrame.
                pendingTasks.add(new BitmapUploadTask(this, resource));
            }
        }

        @Override
        public void onLoadCleared(@Nullable Drawable placeholder) {
        }
    }
}
