/*
 * Binds a detail screen under a ConstraintLayout root: an included bottom bar, an
 * OverScrollLayout, an included top bar and a ViewPager2. bind checks them in that order and wraps
 * each include in its own binding as soon as it is found. It throws with the first absent ID. The
 * IDs and lookup order match ActivityStaticWallpaperDetailVBinding and
 * ActivityWallpaper4kDetailVBinding; only the inflated layout differs.
 */
package com.video.studio.live.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.video.studio.live.wallpaper.OverScrollLayout;

public final class ActivityMideroDetailVBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final LayoutDetailBottomBinding bottomBar;

    @NonNull
    public final OverScrollLayout scrollLayout;

    @NonNull
    public final LayoutTopBarBinding topBar;

    @NonNull
    public final ViewPager2 viewPager;

    public ActivityMideroDetailVBinding(@NonNull ConstraintLayout rootView, @NonNull LayoutDetailBottomBinding bottomBar, @NonNull OverScrollLayout scrollLayout, @NonNull LayoutTopBarBinding topBar, @NonNull ViewPager2 viewPager) {
        this.rootView = rootView;
        this.bottomBar = bottomBar;
        this.scrollLayout = scrollLayout;
        this.topBar = topBar;
        this.viewPager = viewPager;
    }

    @NonNull
    public static ActivityMideroDetailVBinding bind(@NonNull View rootView) {
        int i = 2131296594;
        View bottomBar2 = rootView.findViewById(2131296594);
        if (bottomBar2 != null) {
            // The bottom bar is bound immediately, so its inner lookups can throw before a missing
            // scroll layout or pager is ever checked.
            LayoutDetailBottomBinding bind = LayoutDetailBottomBinding.bind(bottomBar2);
            i = 2131296597;
            OverScrollLayout overScrollLayout = (OverScrollLayout) rootView.findViewById(2131296597);
            if (overScrollLayout != null) {
                i = 2131296815;
                View topBar = rootView.findViewById(2131296815);
                if (topBar != null) {
                    // bind2 holds the top bar binding until the pager is confirmed. Both then go
                    // into the constructor in its parameter order.
                    LayoutTopBarBinding bind2 = LayoutTopBarBinding.bind(topBar);
                    i = 2131296840;
                    ViewPager2 viewPager2 = (ViewPager2) rootView.findViewById(2131296840);
                    if (viewPager2 != null) {
                        return new ActivityMideroDetailVBinding((ConstraintLayout) rootView, bind, overScrollLayout, bind2, viewPager2);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }

    @NonNull
    public static ActivityMideroDetailVBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMideroDetailVBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // This layout ID is what sets this class apart from the other two detail bindings; bind is
        // the same. If attachToParent is true, parent must be non-null.
        View root = inflater.inflate(2131492901, parent, false);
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
