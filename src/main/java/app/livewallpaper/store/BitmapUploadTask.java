/*
 * Uploads a decoded bitmap as the renderer's GL texture and sets texture coordinates that
 * centre-crop it to the screen's aspect ratio. ImageWallpaperRenderer queues it from the Glide
 * callback and runs it inside onDrawFrame, so every GL call here happens on the GL thread.
 */
package app.livewallpaper.store;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import b.b.b.n.CacheUtils;

import app.wallpaper.core.GlTextureHelper;

import java.nio.FloatBuffer;

public class BitmapUploadTask implements Runnable {
    public final ImageWallpaperRenderer.TextureCallback owner;
    public final Bitmap bitmap;

    public BitmapUploadTask(ImageWallpaperRenderer.TextureCallback host, Bitmap bmp) {
        owner = host;
        bitmap = bmp;
    }

    @Override
    public void run() {
        if (null == bitmap || bitmap.isRecycled()) return;

        // The old texture is freed first, so the upload gets -1 as its existing id.
        if (owner.renderer.textureId != -1) {
            GLES20.glDeleteTextures(1, new int[] { owner.renderer.textureId }, 0);
            owner.renderer.textureId = -1;
        }
        // Each glGetError reads and clears one pending error flag, and the results are ignored.
        GLES20.glGetError();
        GLES20.glGetError();
        owner.renderer.textureId = GlTextureHelper.uploadBitmapTexture(bitmap, owner.renderer.textureId, false);
        ImageWallpaperRenderer renderer = owner.renderer;
        // Crop the texture coordinates so the image fills the screen keeping its aspect ratio
        if (!bitmap.isRecycled()) {
            float imageRatio = (float) bitmap.getWidth() / bitmap.getHeight();
            float screenRatio = (float) CacheUtils.getScreenWidth() / CacheUtils.getScreenHeight();
            float[] coords;
            // When the image is wider than the screen, the left and right are cropped. A 2:1 image
            // on a 0.5625 screen gives offset (1 - 0.28125) / 2 = 0.359, keeping u from 0.359 to
            // 0.641.
            if (imageRatio > screenRatio) {
                float offset = (1.0F - screenRatio / imageRatio) / 2.0F;
                coords = new float[] {
                        offset, 1.0F,
                        1.0F - offset, 1.0F,
                        offset, 0.0F,
                        1.0F - offset, 0.0F };
            } else {
                // This equals (1 - imageRatio / screenRatio) / 2. An image of 0.5 on a 0.5625
                // screen gives 0.056, cropping the top and bottom.
                float offset = (1.0F - 1.0F / screenRatio / (1.0F / imageRatio)) / 2.0F;
                coords = new float[] {
                        0.0F, 1.0F - offset,
                        1.0F, 1.0F - offset,
                        0.0F, offset,
                        1.0F, offset };
            }
            FloatBuffer texture = renderer.textureBuffer;
            // This is null until the renderer's setup task has run.
            if (texture != null) {
                texture.clear();
                renderer.textureBuffer.position(0);
                renderer.textureBuffer.put(coords).position(0);
            }
        }
        GLES20.glGetError();
    }
}
