/*
 * Base ViewPager2 page transformer. For each page it first runs a delegate transformer,
 * NonPageTransformer.instance unless replaced, and then the subclass's applyTransformation with
 * the same page and position, so the subclass's changes are applied last.
 */
package com.video.studio.live.wallpaper.a.d.b;

import android.annotation.TargetApi;
import android.os.Build;
import android.util.Log;
import android.view.View;

import androidx.viewpager2.widget.ViewPager2;


public abstract class BasePageTransformer implements ViewPager2.PageTransformer {
    /**
     * Static counter that starts at 517 and rises by 2 at each step of transformPage, so one call
     * adds 6 with a delegate and 4 without one.
     */
    public static float transformCount;
    public ViewPager2.PageTransformer delegate = NonPageTransformer.instance;

    static {
        Log.d("UnusedCode", "m_Hqfxx_exec0=true");
        Log.d("UnusedCode", "m_on_mvkcc_L1=1272");
        Log.d("UnusedCode", "m_kcoZkqoDbk2=true");
        Log.d("UnusedCode", "m_xcpybwob503=m_xcpybwob503");
        Log.d("UnusedCode", "m_Hqfxx_execon_mvkcc_LkcoZkqoDbkxcpybwob70=m_Hqfxx_execon_mvkcc_LkcoZkqoDbkxcpybwob70");
        transformCount = 517.0F;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void transformPage(View page, float position) {
        transformCount += 2.0F;
        // A null delegate is skipped, but applyTransformation still runs.
        if (this.delegate != null) {
            this.delegate.transformPage(page, position);
            transformCount += 2.0F;
        }
        applyTransformation(page, position);
        transformCount += 2.0F;
    }

    public abstract void applyTransformation(View page, float position);
}
