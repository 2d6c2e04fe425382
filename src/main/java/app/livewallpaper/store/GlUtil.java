/*
 * Static helpers shared by the renderers: direct float buffers for vertex data, shader program
 * creation, texture upload and deletion, clearing the screen, and bitmap decoding with
 * power-of-two subsampling. Shader compiling and texture upload go through GlTextureHelper.
 */
package app.livewallpaper.store;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
     * The full-screen quad, corners bottom-left, bottom-right, top-left, top-right.
     */
    public static final float[] QUAD_VERTEX_COORDS = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};
    /**
     * Bitmap rows are stored top first, so v runs opposite to y.
     */
    public static final float[] QUAD_TEXTURE_COORDS = {0f, 1f, 1f, 1f, 0f, 0f, 1f, 0f};
    /**
     * Shaders of GlFilterProgram drawing a picture through transformMatrix.
     */
    public static final String IMAGE_VERTEX_SHADER = "attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n"
            + "uniform mat4 transformMatrix;\nvarying vec2 textureCoordinate;\n"
            + "void main()\n{\n    gl_Position = transformMatrix * vec4(position.xyz, 1.0);\n"
            + "    textureCoordinate = inputTextureCoordinate.xy;\n}";
    public static final String IMAGE_FRAGMENT_SHADER = "varying highp vec2 textureCoordinate;\nuniform sampler2D inputImageTexture;\n"
            + "void main()\n{\n     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n}";

    /**
     * A direct, native-order buffer of n floats.
     */
    public static FloatBuffer allocateFloatBuffer(int n) {
        // Four bytes per float; the buffer is direct and in native order so GL can read the memory
        // in place.
        return ByteBuffer.allocateDirect(n * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
    }

    /**
     * A direct buffer holding the values, positioned at 0.
     */
    public static FloatBuffer createFloatBuffer(float[] values) {
        FloatBuffer buffer = allocateFloatBuffer(values.length);
        // Rewinding to 0 matters, because glVertexAttribPointer reads from the buffer's current
        // position and put leaves it at the end.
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
        // glGetError returns and clears one error flag; this reads only one, so other pending
        // errors stay set.
        int error = GLES20.glGetError();
        if (error != GLES20.GL_NO_ERROR) {
            // For example, GL_INVALID_ENUM is logged as 0x500.
            Log.e("GlUtil", "GL error 0x" + Integer.toHexString(error));
        }
    }

    /**
     * Compiles the two shaders and links them into a new program; returns its id.
     */
    public static int createProgram(String vertexShaderCode, String fragmentShaderCode) {
        int vertexShader = GlTextureHelper.compileShader(vertexShaderCode, GLES20.GL_VERTEX_SHADER);
        int fragmentShader = GlTextureHelper.compileShader(fragmentShaderCode, GLES20.GL_FRAGMENT_SHADER);
        // Both shaders stay attached; the returned id is what glUseProgram and the location
        // queries take.
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertexShader);
        GLES20.glAttachShader(program, fragmentShader);
        GLES20.glLinkProgram(program);
        return program;
    }

    /**
     * Clears the surface to black.
     */
    public static void clear() {
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
    }

    /**
     * Deletes the texture if there is one (id above 0).
     */
    public static void deleteTexture(int textureId) {
        // Zero is GL's reserved no-texture name and negative values count as unset ids, so both
        // are skipped.
        if (textureId > 0) {
            GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
        }
    }

    /**
     * Reads the picture, halved until it fits in maxSide pixels a side; null for a null path.
     */
    public static Bitmap decodeSampled(String path, int maxSide) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        // Integer division: a 9000x3000 picture with maxSide 4096 gives 9000, then 4500, then
        // 2250, so sampleSize ends at 4. An unreadable file leaves outWidth and outHeight at -1,
        // so the loop never runs.
        while (options.outWidth / sampleSize > maxSide || options.outHeight / sampleSize > maxSide) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        // BitmapFactory uses a power-of-two sample size, which the doubling loop already
        // guarantees.
        options.inSampleSize = sampleSize;
        // Returns null when the file cannot be decoded.
        return BitmapFactory.decodeFile(path, options);
    }
}
