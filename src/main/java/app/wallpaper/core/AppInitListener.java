/*
 * Accepts the result of a Firebase instance-id task and does nothing with it; the constructor also
 * discards the application it is given.
 */
package app.wallpaper.core;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.InstanceIdResult;

import com.video.studio.live.wallpaper.a.c.SuperWallPaperApplication;

public class AppInitListener implements OnCompleteListener<InstanceIdResult> {


    public AppInitListener(SuperWallPaperApplication application) {
    }

    @Override
    public void onComplete(@NonNull Task<InstanceIdResult> task) {
    }
}
