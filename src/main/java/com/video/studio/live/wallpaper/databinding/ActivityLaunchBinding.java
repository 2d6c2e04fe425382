/*
 * Binds a layout whose only referenced view is its ConstraintLayout root, so there are no child
 * lookups. inflate creates the layout and passes it to bind, and getRoot returns that same root.
 */
package com.video.studio.live.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ActivityLaunchBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout rootView;

    public ActivityLaunchBinding(@NonNull ConstraintLayout rootView) {
        this.rootView = rootView;
    }

    @NonNull
    public static ActivityLaunchBinding bind(@NonNull View rootView) {
        // The only explicit failure is a null root. A root of another type fails at the cast with
        // ClassCastException instead.
        if (rootView != null) {
            return new ActivityLaunchBinding((ConstraintLayout) rootView);
        }
        throw new NullPointerException("rootView");
    }

    @NonNull
    public static ActivityLaunchBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityLaunchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(2131492897, parent, false);
        // When attachToParent is true, a non-null parent is required.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    @NonNull
    public View getRoot() {
        return this.rootView;
    }
}
