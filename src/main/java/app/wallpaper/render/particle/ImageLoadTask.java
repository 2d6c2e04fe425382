/*
 * Queued by ParticleRenderer and run at the start of its onDrawFrame, so the GL context is current
 * when the old texture is deleted and the new one is uploaded. The result goes back into the
 * renderer's textureId and imageRatio.
 */
package app.wallpaper.render.particle;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;

import app.livewallpaper.store.GlUtil;

/**
 * Runs on the GL thread from the renderer's pendingTasks: reads the renderer's imageSource and
 * makes it the background texture. A file that is no picture (a live wallpaper's video) gives its
 * first frame.
 */
public class ImageLoadTask implements Runnable {
    public final ParticleRenderer renderer;

    public ImageLoadTask(ParticleRenderer renderer) {
        this.renderer = renderer;
    }

    @Override
    public void run() {
        ParticleRenderer.ImageSource source = renderer.imageSource;
        if (source == null || source.path == null) {
            // With nothing to load, the current texture stays in place.
            return;
        }
        Bitmap bitmap = loadBitmap(source.path);
        if (bitmap == null) {
            // An unreadable file also keeps the old texture instead of leaving none.
            return;
        }
        GlUtil.deleteTexture(renderer.textureId);
        renderer.imageRatio = (float) bitmap.getWidth() / bitmap.getHeight();
        renderer.textureId = GlUtil.loadTexture(bitmap);
        // The pixels now live in the GL texture, so the bitmap's memory is freed at once.
        bitmap.recycle();
    }

    public static Bitmap loadBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Reads only the header: outWidth and outHeight are set when BitmapFactory knows the
        // format, and no pixels are allocated.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth > 0 && options.outHeight > 0) {
            return GlUtil.decodeSampled(path, 2048);
        }
        // Any file BitmapFactory cannot read is treated as a video, and its frame at time 0 is
        // used. A bad path throws and gives null.
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            return retriever.getFrameAtTime(0);
        } catch (RuntimeException e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
