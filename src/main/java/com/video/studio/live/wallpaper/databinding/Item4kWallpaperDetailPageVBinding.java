/*
 * Turns an inflated item_4k_wallpaper_detail_page_v layout into typed references: bind looks up
 * the preview image and then the WallPaperTextureView under the FrameLayout root, and either
 * inflate overload inflates the layout and hands its root to bind. Nothing is cached, so each call
 * returns a new binding over whatever views the given root holds.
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
import com.video.studio.live.wallpaper.a.c.WallPaperTextureView;

/**
 * View binding for one page of the 4K detail pager: a preview image under the wallpaper view
 * (item_4k_wallpaper_detail_page_v).
 */
public final class Item4kWallpaperDetailPageVBinding implements ViewBinding {

    @NonNull
    public final FrameLayout root;

    @NonNull
    public final ImageView previewImage;

    @NonNull
    public final WallPaperTextureView materialView;

    public Item4kWallpaperDetailPageVBinding(@NonNull FrameLayout root, @NonNull ImageView previewImage, @NonNull WallPaperTextureView materialView) {
        this.root = root;
        this.previewImage = previewImage;
        this.materialView = materialView;
    }

    @NonNull
    public static Item4kWallpaperDetailPageVBinding bind(@NonNull View rootView) {
        // i holds the ID of the view being looked up, so the exception names the first missing
        // view.
        int i = R.id.previewImage;
        // The preview image is checked first, so when both views are missing the exception names
        // previewImage, not materialView.
        ImageView previewImage = rootView.findViewById(R.id.previewImage);
        if (previewImage != null) {
            i = R.id.materialView;
            WallPaperTextureView materialView = rootView.findViewById(R.id.materialView);
            if (materialView != null) {
                // The cast assumes the layout's root is a FrameLayout; a root of any other type
                // fails here with ClassCastException rather than with the missing-view message.
                return new Item4kWallpaperDetailPageVBinding((FrameLayout) rootView, previewImage, materialView);
            }
        }
        // Reached when either lookup returned null; getResourceName turns the ID held in i into
        // its full resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }

    @NonNull
    public static Item4kWallpaperDetailPageVBinding inflate(@NonNull LayoutInflater inflater) {
        // The one-argument form passes no parent, so the returned root is never attached and the
        // caller must add it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static Item4kWallpaperDetailPageVBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached, so the parent's layout params still apply. Attaching needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.item_4k_wallpaper_detail_page_v, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after the optional addView, so a layout missing a view still throws after its
        // root has been added to the parent.
        return bind(root);
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return this.root;
    }
}
