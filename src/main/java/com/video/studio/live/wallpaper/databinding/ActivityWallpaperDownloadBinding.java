/*
 * Binds the download screen's layout. bind looks up each required view by ID in order and fails on
 * the first one absent, and the two included bars are wrapped in their own bindings. The inflate
 * overloads inflate the layout and hand its root to bind.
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
import com.video.studio.live.wallpaper.a.c.WallPaperTextureView;

/**
 * View binding for the wallpaper download screen: the preview image under the wallpaper view,
 * and the included top and bottom bars (activity_wallpaper_download).
 */
public final class ActivityWallpaperDownloadBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ImageView previewImage;

    @NonNull
    public final WallPaperTextureView wallpaperPreview;

    @NonNull
    public final LayoutTopBarBinding toolbar;

    @NonNull
    public final LayoutDetailBottomBinding bottomPanel;

    /**
     * Stores the views as given without checks; bind is the usual way to get one.
     */
    public ActivityWallpaperDownloadBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView previewImage, @NonNull WallPaperTextureView wallpaperPreview, @NonNull LayoutTopBarBinding toolbar, @NonNull LayoutDetailBottomBinding bottomPanel) {
        this.rootView = rootView;
        this.previewImage = previewImage;
        this.wallpaperPreview = wallpaperPreview;
        this.toolbar = toolbar;
        this.bottomPanel = bottomPanel;
    }

    @NonNull
    public static ActivityWallpaperDownloadBinding bind(@NonNull View rootView) {
        // i holds the ID of the view being looked up, so the exception names the first missing
        // view.
        int i = R.id.previewImage;
        // findViewById searches the whole subtree under the root, so views nested at any depth are
        // found.
        ImageView previewImage = rootView.findViewById(R.id.previewImage);
        if (previewImage != null) {
            i = R.id.wallpaperPreview;
            WallPaperTextureView wallpaperPreview = rootView.findViewById(R.id.wallpaperPreview);
            if (wallpaperPreview != null) {
                i = R.id.topBar;
                // The topBar include fills the toolbar field, and bottomBar below fills
                // bottomPanel; each root is handed to its own binding's bind.
                View toolbar = rootView.findViewById(R.id.topBar);
                if (toolbar != null) {
                    i = R.id.bottomBar;
                    View bottomPanel = rootView.findViewById(R.id.bottomBar);
                    if (bottomPanel != null) {
                        // The root is cast to ConstraintLayout, so a layout with another root type
                        // throws ClassCastException here.
                        return new ActivityWallpaperDownloadBinding((ConstraintLayout) rootView, previewImage, wallpaperPreview, LayoutTopBarBinding.bind(toolbar), LayoutDetailBottomBinding.bind(bottomPanel));
                    }
                }
            }
        }
        // Reached only when a lookup returned null; the message gives the full resource name of
        // that ID.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }

    @NonNull
    public static ActivityWallpaperDownloadBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent the root gets no layout params from a parent, and attachToParent
        // false means nothing is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityWallpaperDownloadBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached, so the parent's layout params still apply. Attaching needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.activity_wallpaper_download, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Returns the same root view that bind received.
        return this.rootView;
    }
}
