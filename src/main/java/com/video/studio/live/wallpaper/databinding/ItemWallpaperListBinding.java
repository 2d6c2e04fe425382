/*
 * Turns an inflated item_wallpaper_list cell into typed references: bind finds the image view
 * under the FrameLayout root, and the inflate overloads inflate the cell unattached and hand its
 * root to bind.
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
 * View binding for one cell of a wallpaper grid: the thumbnail (item_wallpaper_list).
 */
public final class ItemWallpaperListBinding implements ViewBinding {

    @NonNull
    public final FrameLayout root;

    @NonNull
    public final ImageView imageView;

    public ItemWallpaperListBinding(@NonNull FrameLayout root, @NonNull ImageView imageView) {
        this.root = root;
        this.imageView = imageView;
    }

    @NonNull
    public static ItemWallpaperListBinding bind(@NonNull View rootView) {
        // i holds the ID of the view being looked up, so the exception names the first missing
        // view.
        int i = R.id.imageView;
        // findViewById searches the whole tree below rootView, so the image view need not be a
        // direct child of the root.
        ImageView imageView = rootView.findViewById(R.id.imageView);
        if (imageView != null) {
            // root and imageView are fixed at construction; the binding never looks views up
            // again, so later changes to the tree are not picked up.
            return new ItemWallpaperListBinding((FrameLayout) rootView, imageView);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }

    @NonNull
    public static ItemWallpaperListBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as the three-argument form with a null parent and attachToParent false.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemWallpaperListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached, so the parent's layout params still apply. Attaching needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.item_wallpaper_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        // Returns the FrameLayout that bind received as rootView.
        return this.root;
    }
}
