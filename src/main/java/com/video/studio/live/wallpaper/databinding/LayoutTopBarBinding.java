/*
 * Turns an inflated layout_top_bar into typed references: bind finds the back button and the title
 * under the ConstraintLayout root, and the inflate overloads inflate the bar unattached and pass
 * its root to bind.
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
 * View binding for the included top bar: the bar itself (its root, which gets the status bar
 * margin), the back button and the title (layout_top_bar).
 */
public final class LayoutTopBarBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout rootView;

    /**
     * Not looked up by ID: bind stores the root itself here, so toolbarLayout and rootView are the
     * same view for bindings made by bind.
     */
    @NonNull
    public final ConstraintLayout toolbarLayout;

    @NonNull
    public final ImageView backButton;

    @NonNull
    public final TextView titleText;

    public LayoutTopBarBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout toolbarLayout, @NonNull ImageView backButton, @NonNull TextView titleText) {
        this.rootView = rootView;
        this.toolbarLayout = toolbarLayout;
        this.backButton = backButton;
        this.titleText = titleText;
    }

    @NonNull
    public static LayoutTopBarBinding bind(@NonNull View rootView) {
        // i holds the ID of the view being looked up, so the exception names the first missing
        // view.
        int i = R.id.backButton;
        // The back button is checked before the title, so its ID is the one reported when both are
        // missing.
        ImageView backButton = rootView.findViewById(R.id.backButton);
        if (backButton != null) {
            i = R.id.titleText;
            TextView titleText = rootView.findViewById(R.id.titleText);
            if (titleText != null) {
                // The root is passed twice, filling both rootView and toolbarLayout; a root that
                // is not a ConstraintLayout throws ClassCastException here.
                return new LayoutTopBarBinding((ConstraintLayout) rootView, (ConstraintLayout) rootView, backButton, titleText);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }

    @NonNull
    public static LayoutTopBarBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as the three-argument form with a null parent and attachToParent false.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutTopBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached, so the parent's layout params still apply. Attaching needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.layout_top_bar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Returns the same object as toolbarLayout when the binding came from bind.
        return this.rootView;
    }
}
