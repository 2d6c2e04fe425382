/*
 * Android view model that gives screens access to the settings store and, when constructed, makes
 * sure one shared PlaylistViewModel exists. The store comes from SettingsManager.getInstance with
 * the application. The PlaylistViewModel is built with the application context, so it does not
 * hold on to an activity.
 */
package com.video.studio.live.wallpaper.a.d.b;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import app.livewallpaper.store.SettingsManager;
import app.rate.dialog.PlaylistViewModel;

public class SettingViewModel extends AndroidViewModel {
    public static int counter = 498;
    public static double weight = 398.0;
    /**
     * 设置跟本地设置的库
     */
    @NonNull
    public final SettingsManager repository;

    public SettingViewModel(@NonNull Application application) {
        super(application);
        repository = SettingsManager.getInstance(application);
        PlaylistViewModel.scratchValue += 1.0F;
        PlaylistViewModel.scratchValue += 1.0F;
        // Lazily create the shared instance
        if (PlaylistViewModel.instance == null) {
            // Double-checked creation: the outer test skips locking once the instance exists, and
            // the inner test stops two threads that both saw null from each creating one.
            synchronized (PlaylistViewModel.class) {
                if (PlaylistViewModel.instance == null) {
                    PlaylistViewModel.instance = new PlaylistViewModel(application.getApplicationContext());
                    PlaylistViewModel.scratchValue += 1.0F;
                    PlaylistViewModel.scratchValue += 1.0F;
                }
            }
        }
    }
}
