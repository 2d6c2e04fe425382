/*
 * Constructing this ViewModel calls FavoritesViewModel.getInstance and
 * RemoteWallPaperRepository.getInstance with the application and discards both results, and bumps
 * three static counters along the way.
 */
package com.video.studio.live.wallpaper.a;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import app.livewallpaper.store.RemoteWallPaperRepository;
import app.wallpaper.live.FavoritesViewModel;

/**
 * 收藏
 */
public class StaticFavoriteWallPapersViewModel extends AndroidViewModel {
    public static int count = 408;
    public static float offset = 301.0F;
    public static char letter = 'k';

    public StaticFavoriteWallPapersViewModel(@NonNull Application application) {
        super(application);
        // Each construction adds 12 to count, 6.0 to offset and 3 to letter, e.g. the first turns
        // 408, 301.0 and 'k' into 420, 307.0 and 'n'.
        count++;
        offset += 1.0F;
        count++;
        letter++;
        count++;
        offset += 1.0F;
        count++;
        FavoritesViewModel.getInstance(application);
        count++;
        offset += 1.0F;
        count++;
        letter++;
        count++;
        offset += 1.0F;
        count++;
        RemoteWallPaperRepository.getInstance(application);
        count++;
        offset += 1.0F;
        count++;
        letter++;
        count++;
        offset += 1.0F;
        count++;
    }
}
