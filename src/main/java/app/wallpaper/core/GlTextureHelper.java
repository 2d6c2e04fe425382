/*
 * Wraps two GLES20 tasks: compiling a shader, and putting a Bitmap into a 2D texture, either a new
 * one or an existing one overwritten in place. Both use the current GL context, so they must be
 * called on the thread that owns it.
 */
package app.wallpaper.core;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.util.Log;

public class GlTextureHelper {

    static {
        Log.d("UnusedCode", "m_Hqfxx_execon_mvkcc_YzoxQvEdsvc50=3433.0");
        Log.d("UnusedCode", "m_Hqfxx_execon_mvk0=1945.0");
        Log.d("UnusedCode", "m_cc_YzoxQvEdsvc601=1790.0");
        Log.d("UnusedCode", "m_Hqfxx_execo0=1406.0");
        Log.d("UnusedCode", "m_n_mvkcc_Yzo1=e");
        Log.d("UnusedCode", "m_xQvEdsvc7012=1226.0");
    }

    /**
     * Returns the shader id, or 0 when compilation fails, in which case the shader is deleted
     * first; the source comes before the type, e.g. GL_VERTEX_SHADER.
     */
    public static int compileShader(String shaderCode, int shaderType) {
        int[] compileStatus = new int[1];
        int shaderId = GLES20.glCreateShader(shaderType);
        GLES20.glShaderSource(shaderId, shaderCode);
        GLES20.glCompileShader(shaderId);
        GLES20.glGetShaderiv(shaderId, GLES20.GL_COMPILE_STATUS, compileStatus, 0);
        if (compileStatus[0] == 0) GLES20.glDeleteShader(shaderId);
        return compileStatus[0] == 0 ? 0 : shaderId;
    }

    /**
     * Passing -1 creates a new texture with linear filtering and edge clamping. Any other id is
     * rebound and overwritten from the origin with texSubImage2D, which needs the bitmap to fit
     * the texture's size. Returns the texture id, 0 for a null or recycled bitmap, or -1 if a call
     * throws.
     */
    public static int uploadBitmapTexture(Bitmap bitmap, int textureId, boolean recycle) {
        int resultId = -1;
        try {
            int[] textureIds = new int[1];
            if (bitmap == null || bitmap.isRecycled()) {
                return 0;
            }
            if (textureId == -1) {
                GLES20.glGenTextures(1, textureIds, 0);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[0]);
                GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
                GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
                GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
                GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
                if (bitmap.isRecycled()) {
                    return 0;
                }
                GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
            } else {
                if (bitmap.isRecycled()) {
                    return 0;
                }
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
                GLUtils.texSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, 0, bitmap);
                textureIds[0] = textureId;
            }
            resultId = textureIds[0];
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Recycling happens even after an exception, but the early returns for a null or recycled
        // bitmap skip it.
        if (recycle) {
            bitmap.recycle();
        }
        return resultId;
    }
}
