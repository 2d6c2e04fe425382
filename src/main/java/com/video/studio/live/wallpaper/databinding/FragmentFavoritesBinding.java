/*
 * Gives typed access to the favourites layout's tab strip, pager and empty view, all found by ID
 * under one ConstraintLayout root. inflate creates the layout and delegates to bind. bind checks
 * the three views in order and throws on the first one missing, so a binding never holds a null
 * field. getRoot returns that root unchanged.
 */
package com.video.studio.live.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.video.studio.live.wallpaper.R;
import com.video.studio.live.wallpaper.a.c.XTabLayout;

/**
 * View binding for a favourites tab page: the group tabs, their pager and the view shown when
 * nothing is saved (fragment_favorites).
 */
public final class FragmentFavoritesBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout rootView;

    /**
     * Assigned as XTabLayout straight from findViewById. A view with this ID of any other type
     * throws ClassCastException during bind.
     */
    @NonNull
    public final XTabLayout tabLayout;

    @NonNull
    public final ViewPager viewPager;

    @NonNull
    public final TextView emptyView;

    /**
     * No checks are made here. Only bind guarantees the non-null contract, so direct construction
     * relies on the caller.
     */
    public FragmentFavoritesBinding(@NonNull ConstraintLayout rootView, @NonNull XTabLayout tabLayout, @NonNull ViewPager viewPager, @NonNull TextView emptyView) {
        this.rootView = rootView;
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
        this.emptyView = emptyView;
    }

    @NonNull
    public static FragmentFavoritesBinding bind(@NonNull View rootView) {
        // i holds the ID of the view being looked up, so the exception names the first missing
        // view.
        int i = R.id.tabLayout;
        // The tabs are checked first, so a layout missing both tabs and pager reports only
        // R.id.tabLayout.
        XTabLayout tabLayout = rootView.findViewById(R.id.tabLayout);
        if (tabLayout != null) {
            i = R.id.viewPager;
            ViewPager viewPager = rootView.findViewById(R.id.viewPager);
            if (viewPager != null) {
                i = R.id.emptyView;
                // The empty view is searched only after tabs and pager are both found.
                TextView emptyView = rootView.findViewById(R.id.emptyView);
                if (emptyView != null) {
                    // The root is cast only once every child is found, so a wrong root type
                    // surfaces after the ID checks.
                    return new FragmentFavoritesBinding((ConstraintLayout) rootView, tabLayout, viewPager, emptyView);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }

    @NonNull
    public static FragmentFavoritesBinding inflate(@NonNull LayoutInflater inflater) {
        // Without a parent the root keeps none of its layout attributes until a container adds it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentFavoritesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached, so the parent's layout params still apply. Attaching needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.fragment_favorites, parent, false);
        // If bind then fails, the root remains inside parent.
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
