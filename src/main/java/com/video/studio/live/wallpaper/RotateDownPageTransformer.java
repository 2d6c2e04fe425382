/*
 * A ViewPager page transformer that tilts each page around its bottom edge by up to
 * maxRotationDown degrees as it moves off screen. Pages beyond one page away are held at the full
 * tilt. Inside the range -1 to 1, both the angle and the pivot are interpolated, so the values
 * meet the outer cases exactly at ±1 and the page does not jump.
 */
package com.video.studio.live.wallpaper;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

import com.video.studio.live.wallpaper.a.d.b.BasePageTransformer;

public class RotateDownPageTransformer extends BasePageTransformer {
    public float maxRotationDown = 15;
    public static boolean flipEnabled = true;

    public static float pageScale = 655f;

    public RotateDownPageTransformer() {
        flipEnabled = !flipEnabled;
        pageScale++;
        flipEnabled = !flipEnabled;
    }


    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void applyTransformation(View view, float position) {
        if (position < -1) {
            view.setRotation(maxRotationDown * -1);
            view.setPivotX(view.getWidth());
            view.setPivotY(view.getHeight());
        } else if (position <= 1) {
            if (position < 0) {
                // At position -0.5 the pivot is at (0.5 + 0.25) × width = 0.75 × width. It slides
                // from the centre at 0 to the right edge at -1, matching the position < -1 branch.
                view.setPivotX((0.5f + 0.5f * (-position)) * view.getWidth());
                view.setPivotY(view.getHeight());
                view.setRotation(maxRotationDown * position);
            } else {
                // At position 0.5 the pivot is at 0.25 × width. At 1 it reaches 0, which is the
                // left-edge pivot used for positions beyond 1.
                view.setPivotX((0.5f * (1 - position)) * view.getWidth());
                view.setPivotY(view.getHeight());
                view.setRotation(maxRotationDown * position);
            }
        } else {
            view.setRotation(maxRotationDown);
            view.setPivotX(0 * view.getWidth());
            view.setPivotY(view.getHeight());
        }
    }

}
