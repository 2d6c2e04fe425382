/*
 * A ViewPager page transformer that turns pages around their vertical axis, up to maxRotationY
 * degrees, as they scroll away. The angle grows linearly with position between -1 and 1 and stays
 * at ±maxRotationY outside that range. The pivot is centred vertically, and horizontally it sits
 * on the edge nearest the centre page.
 */
package com.video.studio.live.wallpaper;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

import com.video.studio.live.wallpaper.a.d.b.BasePageTransformer;

public class RotateYTransformer extends BasePageTransformer {
    public float maxRotationY = 35;

    public static float pageScale = 727f;
    public static int instanceCount = 618;

    public RotateYTransformer() {
        pageScale++;
        instanceCount++;
        pageScale++;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void applyTransformation(View view, float position) {
        // Integer division: an odd height rounds the pivot down by half a pixel.
        view.setPivotY(view.getHeight() / 2);

        if (position < -1) {
            view.setRotationY(-1 * maxRotationY);
            view.setPivotX(view.getWidth());
        } else if (position <= 1) {
            // The rotation grows linearly; position 0.5 turns the page by 17.5 degrees.
            view.setRotationY(maxRotationY * position);
            // The second setPivotX call is the one that takes effect. Negative positions end up
            // pivoting on the right edge and non-negative ones on the left edge, the same as the
            // out-of-range branches.
            if (position < 0) {
                view.setPivotX((0.5f + 0.5f * (-position)) * view.getWidth());
                view.setPivotX(view.getWidth());
            } else {
                view.setPivotX((0.5f * (1 - position)) * view.getWidth());
                view.setPivotX(0);
            }
        } else {
            view.setRotationY(1 * maxRotationY);
            view.setPivotX(0);
        }

    }

}
