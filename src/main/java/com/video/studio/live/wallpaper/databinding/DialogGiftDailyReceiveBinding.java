/*
 * Binds the daily gift dialog's layout. bind finds six views by ID in a fixed order, fails on the
 * first that is absent with that ID's resource name, and wraps the rest with the ConstraintLayout
 * root. The inflate overloads inflate the layout and pass its root to bind.
 */
package com.video.studio.live.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.video.studio.live.wallpaper.R;

/**
 * View binding for the daily gift dialog: the gift icon over a rotating light, the open and
 * claimed parts, the close and action buttons (dialog_gift_daily_receive).
 */
public final class DialogGiftDailyReceiveBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ImageView rotatingIcon;

    @NonNull
    public final ImageView icon;

    /**
     * openLayout and claimedLayout are TextViews. findViewById's result is cast at each typed
     * assignment in bind, so a view of another type there throws ClassCastException.
     */
    @NonNull
    public final TextView openLayout;

    @NonNull
    public final TextView claimedLayout;

    @NonNull
    public final ImageView closeButton;

    @NonNull
    public final TextView actionButton;

    /**
     * Stores the seven views without checks; bind is the usual entry.
     */
    public DialogGiftDailyReceiveBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView rotatingIcon, @NonNull ImageView icon, @NonNull TextView openLayout, @NonNull TextView claimedLayout, @NonNull ImageView closeButton, @NonNull TextView actionButton) {
        this.rootView = rootView;
        this.rotatingIcon = rotatingIcon;
        this.icon = icon;
        this.openLayout = openLayout;
        this.claimedLayout = claimedLayout;
        this.closeButton = closeButton;
        this.actionButton = actionButton;
    }

    @NonNull
    public static DialogGiftDailyReceiveBinding bind(@NonNull View rootView) {
        // i holds the ID of the view being looked up, so the exception names the first missing
        // view.
        int i = R.id.rotatingIcon;
        // Lookups search the whole subtree under rootView and run top to bottom: rotatingIcon,
        // icon, openLayout, claimedLayout, closeButton, actionButton.
        ImageView rotatingIcon = rootView.findViewById(R.id.rotatingIcon);
        if (rotatingIcon != null) {
            i = R.id.icon;
            ImageView icon = rootView.findViewById(R.id.icon);
            if (icon != null) {
                i = R.id.openLayout;
                TextView openLayout = rootView.findViewById(R.id.openLayout);
                if (openLayout != null) {
                    i = R.id.claimedLayout;
                    TextView claimedLayout = rootView.findViewById(R.id.claimedLayout);
                    if (claimedLayout != null) {
                        i = R.id.closeButton;
                        ImageView closeButton = rootView.findViewById(R.id.closeButton);
                        if (closeButton != null) {
                            i = R.id.actionButton;
                            TextView actionButton = rootView.findViewById(R.id.actionButton);
                            if (actionButton != null) {
                                // The root must be a ConstraintLayout, or the cast here throws
                                // ClassCastException.
                                return new DialogGiftDailyReceiveBinding((ConstraintLayout) rootView, rotatingIcon, icon, openLayout, claimedLayout, closeButton, actionButton);
                            }
                        }
                    }
                }
            }
        }
        // getResourceName renders the ID in i in full package:type/name form for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }

    @NonNull
    public static DialogGiftDailyReceiveBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and no attaching, so no parent provides the root's layout
        // params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogGiftDailyReceiveBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached, so the parent's layout params still apply. Attaching needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.dialog_gift_daily_receive, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any attaching, so a missing view throws with the root already inside
        // parent.
        return bind(root);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Returns the root bind received.
        return this.rootView;
    }
}
