/*
 * Turns an inflated tab_main_layout into typed references: bind finds the tab icon and then the
 * indicator under the ConstraintLayout root, and the inflate overloads inflate the tab unattached
 * and pass its root to bind.
 */
package com.video.studio.live.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.video.studio.live.wallpaper.R;

/**
 * View binding for one tab of the main and favourites tab strips: an icon and an indicator
 * (tab_main_layout).
 */
public final class TabMainLayoutBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout tabRoot;

    @NonNull
    public final ImageView tabIcon;

    /**
     * Typed as plain View, so any view class in the layout is accepted for the indicator.
     */
    @NonNull
    public final View tabIndicator;

    public TabMainLayoutBinding(@NonNull ConstraintLayout tabRoot, @NonNull ImageView tabIcon, @NonNull View tabIndicator) {
        this.tabRoot = tabRoot;
        this.tabIcon = tabIcon;
        this.tabIndicator = tabIndicator;
    }

    @NonNull
    public static TabMainLayoutBinding bind(@NonNull View rootView) {
        // i holds the ID of the view being looked up, so the exception names the first missing
        // view.
        int i = R.id.tabIcon;
        ImageView tabIcon = rootView.findViewById(R.id.tabIcon);
        if (tabIcon != null) {
            // The indicator's ID is R.id.tab_indicator, spelled differently from the field
            // tabIndicator; both i and the lookup use it, so a rename must change both.
            i = R.id.tab_indicator;
            View tabIndicator = rootView.findViewById(R.id.tab_indicator);
            if (tabIndicator != null) {
                // Reached only when both lookups succeed; the root must be a ConstraintLayout or
                // the cast throws.
                return new TabMainLayoutBinding((ConstraintLayout) rootView, tabIcon, tabIndicator);
            }
        }
        // i is tabIcon's ID when the icon is missing, otherwise tab_indicator's.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }

    @NonNull
    public static TabMainLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TabMainLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached, so the parent's layout params still apply. Attaching needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.tab_main_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.tabRoot;
    }
}
