/*
 * Binds a detail screen with an included bottom bar, an OverScrollLayout, an included top bar and
 * a ViewPager2 under a ConstraintLayout root. inflate creates the layout and passes it to bind.
 * bind finds the children in that order, binds the two includes through their own binding classes,
 * and throws with the first missing ID. The IDs are the same as in the other detail bindings, so
 * each one's layout must define all four.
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

public final class ActivityStaticWallpaperDetailVBinding implements ViewBinding {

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

    public ActivityStaticWallpaperDetailVBinding(@NonNull ConstraintLayout rootView, @NonNull LayoutDetailBottomBinding bottomBar, @NonNull OverScrollLayout scrollLayout, @NonNull LayoutTopBarBinding topBar, @NonNull ViewPager2 viewPager) {
        this.rootView = rootView;
        this.bottomBar = bottomBar;
        this.scrollLayout = scrollLayout;
        this.topBar = topBar;
        this.viewPager = viewPager;
    }

    @NonNull
    public static ActivityStaticWallpaperDetailVBinding bind(@NonNull View rootView) {
        // i tracks the current lookup. If the bottom bar and scroll layout are found but the top
        // bar is not, i is 2131296815 when the exception is built.
        int i = 2131296594;
        View bottomBar2 = rootView.findViewById(2131296594);
        if (bottomBar2 != null) {
            // LayoutDetailBottomBinding.bind runs before the remaining lookups, so an error inside
            // the bottom bar stops the method before the later views are checked.
            LayoutDetailBottomBinding bind = LayoutDetailBottomBinding.bind(bottomBar2);
            i = 2131296597;
            OverScrollLayout overScrollLayout = (OverScrollLayout) rootView.findViewById(2131296597);
            if (overScrollLayout != null) {
                i = 2131296815;
                View topBar = rootView.findViewById(2131296815);
                if (topBar != null) {
                    LayoutTopBarBinding bind2 = LayoutTopBarBinding.bind(topBar);
                    i = 2131296840;
                    ViewPager2 viewPager2 = (ViewPager2) rootView.findViewById(2131296840);
                    if (viewPager2 != null) {
                        // Arguments follow the constructor order: root, bottom bar binding, scroll
                        // layout, top bar binding, pager.
                        return new ActivityStaticWallpaperDetailVBinding((ConstraintLayout) rootView, bind, overScrollLayout, bind2, viewPager2);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }

    @NonNull
    public static ActivityStaticWallpaperDetailVBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityStaticWallpaperDetailVBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The view is inflated detached and added only when attachToParent is true, which needs a
        // non-null parent; bind then runs on it either way.
        View root = inflater.inflate(2131492900, parent, false);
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
