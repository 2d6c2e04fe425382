/*
 * Binds the update and recommendation dialog's layout. bind finds the icon, title, description,
 * cancel and action views by ID in that order, fails on the first that is absent, and wraps the
 * rest with the LinearLayout root. inflate produces the root and passes it to bind.
 */
package com.video.studio.live.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.video.studio.live.wallpaper.R;

/**
 * View binding for the update and app recommendation dialog: icon, title, description, cancel
 * and the action (submit) button (dialog_app_recommend).
 */
public final class DialogAppRecommendBinding implements ViewBinding {

    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final ImageView iconView;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView descriptionText;

    @NonNull
    public final TextView btnCancel;

    @NonNull
    public final TextView actionButton;

    /**
     * Keeps the given views as passed; bind checks them, but this constructor does not.
     */
    public DialogAppRecommendBinding(@NonNull LinearLayout rootView, @NonNull ImageView iconView, @NonNull TextView titleText, @NonNull TextView descriptionText, @NonNull TextView btnCancel, @NonNull TextView actionButton) {
        this.rootView = rootView;
        this.iconView = iconView;
        this.titleText = titleText;
        this.descriptionText = descriptionText;
        this.btnCancel = btnCancel;
        this.actionButton = actionButton;
    }

    @NonNull
    public static DialogAppRecommendBinding bind(@NonNull View rootView) {
        // i holds the ID of the view being looked up, so the exception names the first missing
        // view.
        int i = R.id.iconView;
        // findViewById searches the whole subtree under rootView, so these views may be nested at
        // any depth.
        ImageView iconView = rootView.findViewById(R.id.iconView);
        if (iconView != null) {
            i = R.id.titleText;
            TextView titleText = rootView.findViewById(R.id.titleText);
            if (titleText != null) {
                i = R.id.descriptionText;
                TextView descriptionText = rootView.findViewById(R.id.descriptionText);
                if (descriptionText != null) {
                    i = R.id.btnCancel;
                    TextView btnCancel = rootView.findViewById(R.id.btnCancel);
                    if (btnCancel != null) {
                        // The actionButton field is looked up under the dialog_rating_submit ID,
                        // not under an ID of its own name.
                        i = R.id.dialog_rating_submit;
                        TextView actionButton = rootView.findViewById(R.id.dialog_rating_submit);
                        if (actionButton != null) {
                            // Casting the root to LinearLayout needs the layout's root to be one;
                            // otherwise this throws ClassCastException.
                            return new DialogAppRecommendBinding((LinearLayout) rootView, iconView, titleText, descriptionText, btnCancel, actionButton);
                        }
                    }
                }
            }
        }
        // Only reached after a null lookup; the message names the ID in i in its full resource
        // form.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }

    @NonNull
    public static DialogAppRecommendBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and no attaching, so no parent supplies the root's layout
        // params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogAppRecommendBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached, so the parent's layout params still apply. Attaching needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.dialog_app_recommend, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any attaching, so a missing view throws with the root already added to
        // parent.
        return bind(root);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        // Returns the root bind received.
        return this.rootView;
    }
}
