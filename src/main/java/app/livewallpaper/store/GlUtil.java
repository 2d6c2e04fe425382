package app.livewallpaper.store;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.util.Log;

import app.wallpaper.core.GlTextureHelper;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Buffer and texture helpers of the GL renderers; the GL calls must run on the GL thread.
 */
public class GlUtil {
    /**
     * A direct, native-order buffer of n floats.
     */
    public static FloatBuffer allocateFloatBuffer(int n) {
        return ByteBuffer.allocateDirect(n * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
    }

    /**
     * A direct buffer holding the values, positioned at 0.
     */
    public static FloatBuffer createFloatBuffer(float[] values) {
        FloatBuffer buffer = allocateFloatBuffer(values.length);
        buffer.put(values).position(0);
        return buffer;
    }

    /**
     * Uploads the bitmap into a new texture and returns its id; the bitmap is not recycled.
     */
    public static int loadTexture(Bitmap bitmap) {
        return GlTextureHelper.uploadBitmapTexture(bitmap, -1, false);
    }

    /**
     * Logs and clears a pending GL error.
     */
    public static void checkGlError() {
        int error = GLES20.glGetError();
        if (error != GLES20.GL_NO_ERROR) {
            Log.e("GlUtil", "GL error 0x" + Integer.toHexString(error));
        }
    }
}
