/*
 * Binds the exit dialog's layout. bind looks up the close icon, message, confirm and cancel views
 * by ID in that order, stops at the first that is absent, and wraps the rest with the LinearLayout
 * root. The inflate overloads inflate the layout and pass the root to bind.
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
 * View binding for the exit dialog: close icon, message, and the primary (confirm) and
 * secondary (cancel) buttons, whose ids the dialog's click handler compares (dialog_app_exit).
 */
public final class DialogAppExitBinding implements ViewBinding {

    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final ImageView closeView;

    @NonNull
    public final TextView messageTextView;

    @NonNull
    public final TextView confirmTextView;

    @NonNull
    public final TextView cancelTextView;

    /**
     * Keeps the given views unchecked; bind is the usual entry.
     */
    public DialogAppExitBinding(@NonNull LinearLayout rootView, @NonNull ImageView closeView, @NonNull TextView messageTextView, @NonNull TextView confirmTextView, @NonNull TextView cancelTextView) {
        this.rootView = rootView;
        this.closeView = closeView;
        this.messageTextView = messageTextView;
        this.confirmTextView = confirmTextView;
        this.cancelTextView = cancelTextView;
    }

    @NonNull
    public static DialogAppExitBinding bind(@NonNull View rootView) {
        // i holds the ID of the view being looked up, so the exception names the first missing
        // view.
        int i = R.id.closeView;
        // Each lookup searches the full subtree under rootView, so the views may sit at any depth.
        ImageView closeView = rootView.findViewById(R.id.closeView);
        if (closeView != null) {
            i = R.id.messageTextView;
            TextView messageTextView = rootView.findViewById(R.id.messageTextView);
            if (messageTextView != null) {
                i = R.id.confirmTextView;
                TextView confirmTextView = rootView.findViewById(R.id.confirmTextView);
                if (confirmTextView != null) {
                    i = R.id.cancelTextView;
                    // With all four found, the next line builds the binding; any null instead
                    // falls through to the throw.
                    TextView cancelTextView = rootView.findViewById(R.id.cancelTextView);
                    if (cancelTextView != null) {
                        // The root is cast to LinearLayout, so a layout with another root type
                        // throws ClassCastException.
                        return new DialogAppExitBinding((LinearLayout) rootView, closeView, messageTextView, confirmTextView, cancelTextView);
                    }
                }
            }
        }
        // getResourceName gives the full package:type/name form of the missing ID.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }

    @NonNull
    public static DialogAppExitBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with no parent and no attaching, so the root's params come from no parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogAppExitBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached, so the parent's layout params still apply. Attaching needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.dialog_app_exit, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        // Returns the root view bind was given.
        return this.rootView;
    }
}
