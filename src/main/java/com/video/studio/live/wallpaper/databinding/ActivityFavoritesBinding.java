/*
 * Holds typed references to a screen with a tab strip, a pager and an included top bar, which gets
 * its own binding. inflate builds the layout without attaching it, adds it to the parent if asked,
 * then hands it to bind. bind looks up each required child by ID and throws as soon as one is
 * absent. The root is cast to ConstraintLayout, so the layout's root must be that type.
 */
package com.video.studio.live.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.video.studio.live.wallpaper.a.c.XTabLayout;

public final class ActivityFavoritesBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final XTabLayout tabLayout;

    @NonNull
    public final ViewPager viewPager;

    @NonNull
    public final LayoutTopBarBinding topBar;

    public ActivityFavoritesBinding(@NonNull ConstraintLayout rootView, @NonNull XTabLayout tabLayout, @NonNull ViewPager viewPager, @NonNull LayoutTopBarBinding topBar) {
        this.rootView = rootView;
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
        this.topBar = topBar;
    }

    @NonNull
    public static ActivityFavoritesBinding bind(@NonNull View rootView) {
        // i always holds the ID being looked up, so the exception below names the first missing
        // view; if the pager lookup returns null, i is already 2131296607.
        int i = 2131296606;
        XTabLayout xTabLayout = (XTabLayout) rootView.findViewById(2131296606);
        if (xTabLayout != null) {
            i = 2131296607;
            ViewPager viewPager = (ViewPager) rootView.findViewById(2131296607);
            if (viewPager != null) {
                i = 2131296815;
                // The top bar is found as a plain View and passed to LayoutTopBarBinding.bind,
                // which does its own child lookups and can throw on its own.
                View topBar = rootView.findViewById(2131296815);
                if (topBar != null) {
                    return new ActivityFavoritesBinding((ConstraintLayout) rootView, xTabLayout, viewPager, LayoutTopBarBinding.bind(topBar));
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }

    @NonNull
    public static ActivityFavoritesBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityFavoritesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only for layout parameters and attach stays false here; when
        // attachToParent is true, parent must be non-null or addView throws.
        View root = inflater.inflate(2131492895, parent, false);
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
