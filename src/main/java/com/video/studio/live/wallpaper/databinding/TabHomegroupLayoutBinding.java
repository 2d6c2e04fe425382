/*
 * Turns an inflated tab_homegroup_layout into typed references: bind finds the group icon and then
 * the group name under the ConstraintLayout root, and the inflate overloads inflate the tab
 * unattached and pass its root to bind.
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
 * View binding for one group tab of the wallpaper lists: the group icon and name
 * (tab_homegroup_layout).
 */
public final class TabHomegroupLayoutBinding implements ViewBinding {

    /**
     * The root is kept in a field called tabRoot rather than rootView; getRoot returns it.
     */
    @NonNull
    public final ConstraintLayout tabRoot;

    @NonNull
    public final ImageView groupIcon;

    @NonNull
    public final TextView groupName;

    public TabHomegroupLayoutBinding(@NonNull ConstraintLayout tabRoot, @NonNull ImageView groupIcon, @NonNull TextView groupName) {
        this.tabRoot = tabRoot;
        this.groupIcon = groupIcon;
        this.groupName = groupName;
    }

    @NonNull
    public static TabHomegroupLayoutBinding bind(@NonNull View rootView) {
        // i holds the ID of the view being looked up, so the exception names the first missing
        // view.
        int i = R.id.groupIcon;
        // groupIcon is checked first, so it is the ID named when both views are missing.
        ImageView groupIcon = rootView.findViewById(R.id.groupIcon);
        if (groupIcon != null) {
            i = R.id.groupName;
            TextView groupName = rootView.findViewById(R.id.groupName);
            if (groupName != null) {
                // The root is cast to ConstraintLayout, which throws ClassCastException for any
                // other root type.
                return new TabHomegroupLayoutBinding((ConstraintLayout) rootView, groupIcon, groupName);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }

    @NonNull
    public static TabHomegroupLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent the tab is returned unattached; callers place the root themselves.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TabHomegroupLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached, so the parent's layout params still apply. Attaching needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.tab_homegroup_layout, parent, false);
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
