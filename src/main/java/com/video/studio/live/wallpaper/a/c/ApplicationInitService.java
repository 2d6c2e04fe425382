/*
 * Runs the application's service initialisation away from the caller: enqueue hands the intent to
 * the job queue under job id 2, and onHandleWork calls initServices on the worker. If enqueueing
 * throws, initServices runs at once on the calling thread instead.
 */
package com.video.studio.live.wallpaper.a.c;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;
import androidx.core.app.SafeJobIntentService;

public class ApplicationInitService extends SafeJobIntentService {

    public static void enqueue(Context context, Intent work) {
        try {
            JobIntentService.enqueueWork(context, ApplicationInitService.class, 2, work);
        } catch (Exception e) {
            SuperWallPaperApplication.getInstance().initServices();
        }
    }

    @Override
    public void onHandleWork(@NonNull Intent intent) {
        SuperWallPaperApplication.getInstance().initServices();
    }

    @Override
    public boolean onStopCurrentWork() {
        return super.onStopCurrentWork();
    }
}
