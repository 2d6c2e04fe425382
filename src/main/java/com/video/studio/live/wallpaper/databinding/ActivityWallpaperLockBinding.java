/*
 * Binds the lock screen layout. bind finds the wallpaper view and then the locker slider by ID,
 * stopping at the first absent one, and inflate hands the inflated root to bind.
 */
package com.video.studio.live.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.video.studio.live.wallpaper.R;
import com.video.studio.live.wallpaper.a.c.LockerSliderView;
import com.video.studio.live.wallpaper.a.c.WallPaperTextureView;

/**
 * View binding for the lock screen: the wallpaper view under the locker slider
 * (activity_wallpaper_lock).
 */
public final class ActivityWallpaperLockBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final WallPaperTextureView wallpaperView;

    @NonNull
    public final LockerSliderView lockerSlider;

    /**
     * Keeps the given views without checking them; bind is the usual entry.
     */
    public ActivityWallpaperLockBinding(@NonNull ConstraintLayout rootView, @NonNull WallPaperTextureView wallpaperView, @NonNull LockerSliderView lockerSlider) {
        this.rootView = rootView;
        this.wallpaperView = wallpaperView;
        this.lockerSlider = lockerSlider;
    }

    @NonNull
    public static ActivityWallpaperLockBinding bind(@NonNull View rootView) {
        // i holds the ID of the view being looked up, so the exception names the first missing
        // view.
        int i = R.id.wallpaperView;
        // Lookups search the whole subtree under rootView and run in order, so only the first
        // missing view is reported.
        WallPaperTextureView wallpaperView = rootView.findViewById(R.id.wallpaperView);
        if (wallpaperView != null) {
            i = R.id.lockerSlider;
            LockerSliderView lockerSlider = rootView.findViewById(R.id.lockerSlider);
            if (lockerSlider != null) {
                // rootView is cast to ConstraintLayout, so the layout's root must be one or this
                // throws ClassCastException.
                return new ActivityWallpaperLockBinding((ConstraintLayout) rootView, wallpaperView, lockerSlider);
            }
        }
        // The message carries the full resource name of the ID that failed.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }

    @NonNull
    public static ActivityWallpaperLockBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as the three-argument form with no parent and no attaching, so the root gets no
        // params from a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityWallpaperLockBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached, so the parent's layout params still apply. Attaching needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.activity_wallpaper_lock, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Returns the root bind received.
        return this.rootView;
    }
}
