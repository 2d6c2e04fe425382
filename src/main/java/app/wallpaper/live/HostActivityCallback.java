/*
 * Implements DailyGiftDialogListener, storing only the Main2Activity it is given and declaring no
 * methods of its own.
 */
package app.wallpaper.live;

import app.gift.daily.DailyGiftDialogListener;

import com.video.studio.live.wallpaper.a.d.b.Main2Activity;

public class HostActivityCallback implements DailyGiftDialogListener {
    public final Main2Activity hostActivity;

    public HostActivityCallback(Main2Activity main2Activity) {
        this.hostActivity = main2Activity;
    }
}
