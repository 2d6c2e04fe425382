/*
 * Single shared Runnable whose run() calls init() on SuperWallPaperApplication.appOpenManager; the
 * private constructor leaves INSTANCE as the way to obtain it.
 */
package app.wallpaper.core;

import com.video.studio.live.wallpaper.a.c.SuperWallPaperApplication;

public final class InitTask implements Runnable {
    public static final InitTask INSTANCE =  new InitTask();

    private InitTask() {

    }

    @Override
    public final void run() {
        SuperWallPaperApplication.appOpenManager.init();
    }
}
