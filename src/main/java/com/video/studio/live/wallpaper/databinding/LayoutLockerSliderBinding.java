/*
 * Turns an inflated layout_locker_slider into typed references: bind finds the date and time texts
 * and the lock and unlock images under the ConstraintLayout root in that order, and the inflate
 * overloads inflate the slider unattached and pass its root to bind.
 */
package com.video.studio.live.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.video.studio.live.wallpaper.R;

/**
 * View binding for the lock screen slider: date, time, and the lock and unlock icons
 * (layout_locker_slider).
 */
public final class LayoutLockerSliderBinding implements ViewBinding {

    /**
     * The root ConstraintLayout handed to bind; getRoot returns it.
     */
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final TextView tvDate;

    @NonNull
    public final TextView tvTime;

    @NonNull
    public final ImageView imgLock;

    @NonNull
    public final ImageView imgUnlock;

    public LayoutLockerSliderBinding(@NonNull ConstraintLayout rootView, @NonNull TextView tvDate, @NonNull TextView tvTime, @NonNull ImageView imgLock, @NonNull ImageView imgUnlock) {
        this.rootView = rootView;
        this.tvDate = tvDate;
        this.tvTime = tvTime;
        this.imgLock = imgLock;
        this.imgUnlock = imgUnlock;
    }

    @NonNull
    public static LayoutLockerSliderBinding bind(@NonNull View rootView) {
        // i holds the ID of the view being looked up, so the exception names the first missing
        // view.
        int i = R.id.tvDate;
        // Checked first, so a missing tvDate is reported even when later views are missing too.
        TextView tvDate = rootView.findViewById(R.id.tvDate);
        if (tvDate != null) {
            i = R.id.tvTime;
            TextView tvTime = rootView.findViewById(R.id.tvTime);
            if (tvTime != null) {
                i = R.id.imgLock;
                ImageView imgLock = rootView.findViewById(R.id.imgLock);
                if (imgLock != null) {
                    i = R.id.imgUnlock;
                    ImageView imgUnlock = rootView.findViewById(R.id.imgUnlock);
                    if (imgUnlock != null) {
                        // Reached only after all four lookups succeed; the root cast throws
                        // ClassCastException if the layout root is not a ConstraintLayout.
                        return new LayoutLockerSliderBinding((ConstraintLayout) rootView, tvDate, tvTime, imgLock, imgUnlock);
                    }
                }
            }
        }
        // i names the lookup that failed, for example imgUnlock when only the last image is
        // missing.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }

    @NonNull
    public static LayoutLockerSliderBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent and no attach, so the caller must add the returned root itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutLockerSliderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached, so the parent's layout params still apply. Attaching needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.layout_locker_slider, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
