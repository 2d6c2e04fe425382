/*
 * Turns an inflated layout_detail_bottom bar into typed references for the nine views the detail
 * screens drive: bind checks them one after another under the ConstraintLayout root and stops at
 * the first that is missing, and the inflate overloads inflate the bar unattached and pass its
 * root to bind. The root itself is held separately as rootView and returned by getRoot.
 */
package com.video.studio.live.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.video.studio.live.wallpaper.R;

/**
 * View binding for the included bottom bar of the detail screens: the action area with its
 * progress bar and label, favourite, share and playlist buttons, the action button, the like
 * count and the wallpaper name (layout_detail_bottom).
 */
public final class LayoutDetailBottomBinding implements ViewBinding {

    /**
     * The ConstraintLayout passed to bind as the layout root; it is not looked up by ID.
     */
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * actionLayout and actionButton are both FrameLayouts with separate IDs, so swapping them in
     * the constructor would still compile.
     */
    @NonNull
    public final FrameLayout actionLayout;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final TextView actionText;

    @NonNull
    public final ImageView favoriteButton;

    @NonNull
    public final ImageView shareButton;

    @NonNull
    public final FrameLayout actionButton;

    @NonNull
    public final TextView likeCount;

    @NonNull
    public final TextView wallpaperName;

    @NonNull
    public final ImageView playlistButton;

    /**
     * Parameters of the same type (two FrameLayouts, three ImageViews, three TextViews) must
     * arrive in exactly this order; the compiler cannot catch a swap between, say, likeCount and
     * wallpaperName.
     */
    public LayoutDetailBottomBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout actionLayout, @NonNull ProgressBar progressBar, @NonNull TextView actionText, @NonNull ImageView favoriteButton, @NonNull ImageView shareButton, @NonNull FrameLayout actionButton, @NonNull TextView likeCount, @NonNull TextView wallpaperName, @NonNull ImageView playlistButton) {
        this.rootView = rootView;
        this.actionLayout = actionLayout;
        this.progressBar = progressBar;
        this.actionText = actionText;
        this.favoriteButton = favoriteButton;
        this.shareButton = shareButton;
        this.actionButton = actionButton;
        this.likeCount = likeCount;
        this.wallpaperName = wallpaperName;
        this.playlistButton = playlistButton;
    }

    @NonNull
    public static LayoutDetailBottomBinding bind(@NonNull View rootView) {
        // i holds the ID of the view being looked up, so the exception names the first missing
        // view.
        int i = R.id.actionLayout;
        // Lookups run in constructor order and each sets i first; for example, if actionText and
        // likeCount are both absent, the chain stops at actionText and only that ID is reported.
        FrameLayout actionLayout = rootView.findViewById(R.id.actionLayout);
        if (actionLayout != null) {
            i = R.id.progressBar;
            ProgressBar progressBar = rootView.findViewById(R.id.progressBar);
            if (progressBar != null) {
                i = R.id.actionText;
                TextView actionText = rootView.findViewById(R.id.actionText);
                if (actionText != null) {
                    i = R.id.favoriteButton;
                    ImageView favoriteButton = rootView.findViewById(R.id.favoriteButton);
                    if (favoriteButton != null) {
                        i = R.id.shareButton;
                        ImageView shareButton = rootView.findViewById(R.id.shareButton);
                        if (shareButton != null) {
                            i = R.id.actionButton;
                            FrameLayout actionButton = rootView.findViewById(R.id.actionButton);
                            if (actionButton != null) {
                                i = R.id.likeCount;
                                TextView likeCount = rootView.findViewById(R.id.likeCount);
                                if (likeCount != null) {
                                    i = R.id.wallpaperName;
                                    TextView wallpaperName = rootView.findViewById(R.id.wallpaperName);
                                    if (wallpaperName != null) {
                                        i = R.id.playlistButton;
                                        ImageView playlistButton = rootView.findViewById(R.id.playlistButton);
                                        if (playlistButton != null) {
                                            // Reached only when all nine lookups succeeded;
                                            // rootView is cast to ConstraintLayout, which throws
                                            // ClassCastException if the layout root is another
                                            // type.
                                            return new LayoutDetailBottomBinding((ConstraintLayout) rootView, actionLayout, progressBar, actionText, favoriteButton, shareButton, actionButton, likeCount, wallpaperName, playlistButton);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // i holds the last ID tried, which is the one whose lookup came back null.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }

    @NonNull
    public static LayoutDetailBottomBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent and no attach, so the caller must add the returned root itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutDetailBottomBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached, so the parent's layout params still apply. Attaching needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.layout_detail_bottom, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Returns the root ConstraintLayout, not actionLayout or actionButton.
        return this.rootView;
    }
}
