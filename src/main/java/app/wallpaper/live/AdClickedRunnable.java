/*
 * Checks the handler's activity field each time it runs, so a null or finishing activity is left
 * alone and finish is never called twice.
 */
package app.wallpaper.live;

import com.video.studio.live.wallpaper.a.d.b.AdClickHandler;

/**
 * Runs a moment after a click on the full-screen native ad: the ad screen that showed it closes,
 * if the close button has not already closed it.
 */
public class AdClickedRunnable implements Runnable {
    public final AdClickHandler listener;

    public AdClickedRunnable(AdClickHandler listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (listener.activity != null && !listener.activity.isFinishing()) {
            listener.activity.finish();
        }
    }
}
