/*
 * Shows an empty layout for the number of seconds in InterstitialAdManager.noClickSeconds and then
 * finishes itself, and the back key finishes it early. Every finish path checks isFinishing first,
 * and the delayed and back-key paths swallow any exception from finish.
 */
package com.video.studio.live.wallpaper.a;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import app.rate.dialog.InterstitialAdManager;

import com.video.studio.live.wallpaper.libads.R;

public class BlankActivity extends Activity implements View.OnTouchListener {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blank);
        // With time 0 finish is called at once, yet the runnable below is still posted with a 0 ms
        // delay; its isFinishing check turns that second call into a no-op.
        int time = InterstitialAdManager.noClickSeconds;
        if (time == 0) {
            if (!isFinishing()) {
                finish();
            }
        }
        Handler handler = new Handler();
        Runnable r = new Runnable() {
            public void run() {
                try {
                    if (!isFinishing()) {
                        finish();
                    }
                } catch (Exception e) {
                }
            }
        };
        // The delay is in whole seconds converted to milliseconds, e.g. 3 gives 3000 ms.
        handler.postDelayed(r, time * 1000);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }


    @Override
    public void onBackPressed() {
        try {
            if (!isFinishing()) {
                finish();
            }
        } catch (Exception e) {
        }
    }


}
