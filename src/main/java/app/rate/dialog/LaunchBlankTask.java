/*
 * A Runnable that starts BlankActivity from the manager's context with FLAG_ACTIVITY_NEW_TASK,
 * which Android requires when the context is not an Activity. Any exception from building or
 * starting the intent is swallowed, so run never throws.
 */
package app.rate.dialog;

import android.content.Intent;

import com.video.studio.live.wallpaper.a.BlankActivity;

public class LaunchBlankTask implements Runnable {
    public final InterstitialAdManager manager;

    public LaunchBlankTask(InterstitialAdManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        try {
            Intent i = new Intent(this.manager.context, BlankActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.manager.context.startActivity(i);
        } catch (Exception e) {
        }
    }
}
