/*
 * Holds the favorite repository for the activity, and in its constructor also calls
 * RemoteMideRoRepository.getInstance, discarding the result, so that repository is obtained
 * whenever this view model is created.
 */
package com.video.studio.live.wallpaper.w4d.favorite;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import app.midero.RemoteMideRoRepository;
import app.midero.favorite.FavoriteMideroRepository;

public class FavoriteMideRoViewModel extends AndroidViewModel {
    public final FavoriteMideroRepository favoriteRepository;


    public FavoriteMideRoViewModel(@NonNull Application application) {
        super(application);
        RemoteMideRoRepository.getInstance(application);
        this.favoriteRepository = FavoriteMideroRepository.getInstance(application);
        
    }

    @Override
    public void onCleared() {
        super.onCleared();
    }
}
