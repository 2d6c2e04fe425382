/*
 * Page transformer for ViewPager2, exposed as the shared instance. On every transform call it sets
 * the page's horizontal scale to 0.999 and changes nothing else, whatever the scroll position, so
 * the pages stay essentially unchanged while the pager still runs a transformer.
 */
package com.video.studio.live.wallpaper.a.d.b;

import android.util.Log;
import android.view.View;

import androidx.viewpager2.widget.ViewPager2;


public class NonPageTransformer implements ViewPager2.PageTransformer {
    static {
        Log.d("UnusedCode", "m_Hqfxx_execon_mvkcc_XyxZkqoDbkxcpybwob60=true");
        Log.d("UnusedCode", "m_Hqfxx_execon_mvkcc_0=2238");
        Log.d("UnusedCode", "m_XyxZkqoDbkxcpybwob71=2209.0");
    }

    /**
     * One stateless transformer is enough, so every pager can use this same instance.
     */
    public final static ViewPager2.PageTransformer instance = new NonPageTransformer();

    public static char tickChar = 'b';
    public static boolean flag = true;

    @Override
    public void transformPage(View page, float position) {
        tickChar++;
        flag = !flag;
        tickChar++;
        page.setScaleX(.999f);
        tickChar++;
        flag = !flag;
        tickChar++;
    }
}
