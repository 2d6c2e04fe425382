/*
 * Binds a screen's views: a fragment container, a container layout, two dividers, a menu button, a
 * tab strip and its pager, a title image and a top bar. bind looks up the nine children one at a
 * time in fixed nested order. It enters each step only after the previous lookup succeeds and
 * builds the binding only when all nine are present. ActivityMain2Binding calls this bind on its
 * included content, so failures here also come out through that class. The tab strip and pager use
 * the same IDs as in ActivityFavoritesBinding.
 */
package com.video.studio.live.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.video.studio.live.wallpaper.R;
import com.video.studio.live.wallpaper.a.c.XTabLayout;

public final class ActivityMainBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final FrameLayout fragmentContainerView;

    @NonNull
    public final ConstraintLayout homeConstraintContainer;

    @NonNull
    public final View dividerTop;

    @NonNull
    public final View dividerBottom;

    @NonNull
    public final ImageView menuButton;

    @NonNull
    public final XTabLayout tabLayout;

    @NonNull
    public final ViewPager viewPager;

    @NonNull
    public final ImageView title;

    @NonNull
    public final ConstraintLayout topBar;

    public ActivityMainBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout fragmentContainerView, @NonNull ConstraintLayout homeConstraintContainer, @NonNull View dividerTop, @NonNull View dividerBottom, @NonNull ImageView menuButton, @NonNull XTabLayout tabLayout, @NonNull ViewPager viewPager, @NonNull ImageView title, @NonNull ConstraintLayout topBar) {
        this.rootView = rootView;
        this.fragmentContainerView = fragmentContainerView;
        this.homeConstraintContainer = homeConstraintContainer;
        this.dividerTop = dividerTop;
        this.dividerBottom = dividerBottom;
        this.menuButton = menuButton;
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
        this.title = title;
        this.topBar = topBar;
    }

    @NonNull
    public static ActivityMainBinding bind(@NonNull View rootView) {
        // Before each lookup, i is set to the ID about to be searched. When any findViewById
        // returns null, the throw at the end reports that view; when all are found, i is never
        // read.
        int i = 2131296354;
        FrameLayout fragmentContainerView = (FrameLayout) rootView.findViewById(2131296354);
        if (fragmentContainerView != null) {
            i = 2131296355;
            ConstraintLayout homeConstraintContainer = (ConstraintLayout) rootView.findViewById(2131296355);
            if (homeConstraintContainer != null) {
                i = 2131296356;
                View dividerTop = rootView.findViewById(2131296356);
                if (dividerTop != null) {
                    i = 2131296476;
                    View dividerBottom = rootView.findViewById(2131296476);
                    if (dividerBottom != null) {
                        i = 2131296584;
                        // Each cast assumes the view with that ID has the named class. A mismatch
                        // throws ClassCastException rather than the missing-view exception.
                        ImageView menuButton = (ImageView) rootView.findViewById(2131296584);
                        if (menuButton != null) {
                            i = 2131296606;
                            XTabLayout tabLayout = (XTabLayout) rootView.findViewById(2131296606);
                            if (tabLayout != null) {
                                i = 2131296607;
                                ViewPager viewPager = (ViewPager) rootView.findViewById(2131296607);
                                if (viewPager != null) {
                                    // The title ID comes from the app's R class, not from a
                                    // literal.
                                    i = R.id.title;
                                    ImageView title = (ImageView) rootView.findViewById(R.id.title);
                                    if (title != null) {
                                        i = 2131296815;
                                        // Other bindings wrap ID 2131296815 in
                                        // LayoutTopBarBinding, but here the same ID is cast
                                        // straight to ConstraintLayout, so in this layout that
                                        // view must be a ConstraintLayout.
                                        ConstraintLayout topBar = (ConstraintLayout) rootView.findViewById(2131296815);
                                        if (topBar != null) {
                                            // Arguments follow the constructor's parameter order.
                                            return new ActivityMainBinding((ConstraintLayout) rootView, fragmentContainerView, homeConstraintContainer, dividerTop, dividerBottom, menuButton, tabLayout, viewPager, title, topBar);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // The resource name is resolved from i. The message names only the first missing view, not
        // every absent one.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is inflated unattached and added below only on request. A true attachToParent
        // with a null parent throws.
        View root = inflater.inflate(2131492898, parent, false);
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
