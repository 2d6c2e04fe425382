/*
 * Turns an inflated item_static_wallpaper_detail_page_v layout into typed references: bind finds
 * the single image view under the FrameLayout root, and both inflate overloads inflate the layout
 * unattached and pass its root to bind.
 */
package com.video.studio.live.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.video.studio.live.wallpaper.R;

/**
 * View binding for one page of the static detail pager: the picture
 * (item_static_wallpaper_detail_page_v).
 */
public final class ItemStaticWallpaperDetailPageVBinding implements ViewBinding {

    @NonNull
    public final FrameLayout root;

    @NonNull
    public final ImageView imageView;

    public ItemStaticWallpaperDetailPageVBinding(@NonNull FrameLayout root, @NonNull ImageView imageView) {
        this.root = root;
        this.imageView = imageView;
    }

    @NonNull
    public static ItemStaticWallpaperDetailPageVBinding bind(@NonNull View rootView) {
        // i holds the ID of the view being looked up, so the exception names the first missing
        // view.
        int i = R.id.imageView;
        // With only one required view, i never changes, so a failure here always names imageView.
        ImageView imageView = rootView.findViewById(R.id.imageView);
        if (imageView != null) {
            // The root is cast to FrameLayout; a layout with another root type throws
            // ClassCastException here.
            return new ItemStaticWallpaperDetailPageVBinding((FrameLayout) rootView, imageView);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }

    @NonNull
    public static ItemStaticWallpaperDetailPageVBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as the three-argument form with a null parent and attachToParent false, so the
        // caller places the root itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemStaticWallpaperDetailPageVBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached, so the parent's layout params still apply. Attaching needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.item_static_wallpaper_detail_page_v, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // A missing image view throws only after the root may already have been added to parent.
        return bind(root);
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return this.root;
    }
}
