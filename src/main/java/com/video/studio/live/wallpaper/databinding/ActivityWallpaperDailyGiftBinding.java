/*
 * Binds a screen with an ImageView, a WallPaperTextureView, and included bottom and top bars under
 * a ConstraintLayout root. bind looks up the image, then the texture view, then the bottom bar,
 * then the top bar. It wraps each include in its own binding and throws with the first missing ID.
 * inflate creates the layout unattached, optionally adds it to the parent, and hands it to bind.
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

import com.video.studio.live.wallpaper.a.c.WallPaperTextureView;

public final class ActivityWallpaperDailyGiftBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;
    @NonNull
    public final ImageView imageView;
    @NonNull
    public final LayoutDetailBottomBinding bottomBar;
    @NonNull
    public final WallPaperTextureView textureView;
    @NonNull
    public final LayoutTopBarBinding topBar;

    /**
     * The constructor takes textureView before bottomBar, unlike the field order, so a caller must
     * pass arguments in this parameter order.
     */
    public ActivityWallpaperDailyGiftBinding(@NonNull ConstraintLayout rooView, @NonNull ImageView imageView, @NonNull WallPaperTextureView textureView, @NonNull LayoutDetailBottomBinding bottomBar, @NonNull LayoutTopBarBinding topBar) {
        this.rootView = rooView;
        this.imageView = imageView;
        this.textureView = textureView;
        this.bottomBar = bottomBar;
        this.topBar = topBar;
    }

    @NonNull
    public static ActivityWallpaperDailyGiftBinding bind(@NonNull View rootView) {
        int i = 2131296361;
        // No explicit cast is written; the generic findViewById takes its type from the assignment
        // target, so a view of another class still fails with ClassCastException.
        ImageView imageView = rootView.findViewById(2131296361);
        if (imageView != null) {
            // i moves to each next ID before its lookup, so a missing texture view is reported as
            // 2131296505 and not as the image's ID.
            i = 2131296505;
            WallPaperTextureView textureView = rootView.findViewById(2131296505);
            if (textureView != null) {
                i = 2131296594;
                View bottomBar = rootView.findViewById(2131296594);
                if (bottomBar != null) {
                    // The bottom bar is bound before the top bar is looked up, so failures inside
                    // it surface before a missing top bar is reported.
                    LayoutDetailBottomBinding bottomBarB = LayoutDetailBottomBinding.bind(bottomBar);
                    i = 2131296815;
                    View topBar = rootView.findViewById(2131296815);
                    if (topBar != null) {
                        // Arguments follow the constructor's parameter order, with the texture
                        // view ahead of the bottom bar binding.
                        return new ActivityWallpaperDailyGiftBinding((ConstraintLayout) rootView, imageView, textureView, bottomBarB, LayoutTopBarBinding.bind(topBar));
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }

    @NonNull
    public static ActivityWallpaperDailyGiftBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityWallpaperDailyGiftBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // When attachToParent is true, parent must be non-null for addView.
        View root = inflater.inflate(2131492903, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }


    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }
}
