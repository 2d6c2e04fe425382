/*
 * Blurs a bitmap for Glide by copying the source into a mutable bitmap and running a RenderScript
 * ScriptIntrinsicBlur pass over it, using the radius given at construction. A null source or one
 * with a zero width or height yields null. A new RenderScript context is created for each call and
 * destroyed in a finally block.
 */
package app.gift.daily;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import androidx.annotation.NonNull;

import b.b.b.n.CacheUtils;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public class BlurTransformation extends BitmapTransformation {
    /**
     * Passed to ScriptIntrinsicBlur.setRadius, which accepts values above 0 and up to 25 and
     * throws for anything else when transform runs.
     */
    public int radius;

    public BlurTransformation(int radius) {
        this.radius = radius;
    }

    @Override
    public Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        final boolean invalid = toTransform == null || toTransform.getWidth() == 0 || toTransform.getHeight() == 0;

        Bitmap out = null;

        if (!invalid) {
            toTransform.getWidth();
            toTransform.getHeight();

            final float scale = 1F;

            Matrix matrix = new Matrix();
            matrix.setScale(scale, scale);
            Bitmap scaledBitmap = Bitmap.createBitmap(toTransform, 0, 0, toTransform.getWidth(), toTransform.getHeight(), matrix, true);

            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
            Canvas canvas = new Canvas();
            paint.setColorFilter(new PorterDuffColorFilter(Color.TRANSPARENT, PorterDuff.Mode.SRC_ATOP));

            canvas.scale(scale, scale);
            canvas.drawBitmap(scaledBitmap, 0, 0, paint);

            // The copy must be mutable because output.copyTo writes the blurred pixels back into
            // it. The input allocation is built from this same bitmap, so it is read before it is
            // overwritten.
            out = scaledBitmap.copy(scaledBitmap.getConfig(), true);

            RenderScript rs = null;

            try {
                rs = RenderScript.create(CacheUtils.getAppContext());
                rs.setMessageHandler(new RenderScript.RSMessageHandler());
                Allocation input = Allocation.createFromBitmap(rs, out, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
                Allocation output = Allocation.createTyped(rs, input.getType());

                // The element has to match the allocation's pixel layout, so the copied bitmap
                // needs four 8-bit channels, as in ARGB_8888.
                ScriptIntrinsicBlur blurProgram = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
                blurProgram.setInput(input);
                blurProgram.setRadius(radius);
                blurProgram.forEach(output);

                output.copyTo(out);
            } finally {
                if (rs != null) {
                    rs.destroy();
                }
            }
        }

        return out;
    }

    @Override
    public void updateDiskCacheKey (@NonNull MessageDigest messageDigest) {
    }
}
