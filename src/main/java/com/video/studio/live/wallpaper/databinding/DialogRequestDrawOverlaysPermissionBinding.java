/*
 * Binds the two buttons of the overlay permission dialog layout to final fields, so callers reach
 * them without their own lookups. inflate builds the layout and hands its root to bind, which
 * looks each button up by ID and builds the binding only when both exist. bind also works on its
 * own, on a root view inflated elsewhere. The constructor sets every field once and nothing
 * changes them afterwards.
 */
package com.video.studio.live.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.video.studio.live.wallpaper.R;

/**
 * View binding for the dialog asking for the draw-over-other-apps permission: cancel and
 * require buttons (dialog_request_draw_overlays_permission).
 */
public final class DialogRequestDrawOverlaysPermissionBinding implements ViewBinding {

    /**
     * This is the same object passed to bind. The LinearLayout cast runs only after both buttons
     * are found, so a root of another type fails there with a ClassCastException.
     */
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final TextView btnCancel;

    @NonNull
    public final TextView btnRequire;

    /**
     * Stores the references without checking them. The annotations are not enforced at run time,
     * so a direct caller could pass null.
     */
    public DialogRequestDrawOverlaysPermissionBinding(@NonNull LinearLayout rootView, @NonNull TextView btnCancel, @NonNull TextView btnRequire) {
        this.rootView = rootView;
        this.btnCancel = btnCancel;
        this.btnRequire = btnRequire;
    }

    @NonNull
    public static DialogRequestDrawOverlaysPermissionBinding bind(@NonNull View rootView) {
        // i holds the ID of the view being looked up, so the exception names the first missing
        // view.
        int i = R.id.btnCancel;
        // findViewById searches the root and its descendants and returns the first match. If the
        // view with this ID is not a TextView, the assignment throws ClassCastException.
        TextView btnCancel = rootView.findViewById(R.id.btnCancel);
        if (btnCancel != null) {
            i = R.id.btnRequire;
            TextView btnRequire = rootView.findViewById(R.id.btnRequire);
            if (btnRequire != null) {
                return new DialogRequestDrawOverlaysPermissionBinding((LinearLayout) rootView, btnCancel, btnRequire);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }

    @NonNull
    public static DialogRequestDrawOverlaysPermissionBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the inflater applies none of the root's layout attributes, so a
        // container that adds the root later decides its size.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogRequestDrawOverlaysPermissionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached, so the parent's layout params still apply. Attaching needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.dialog_request_draw_overlays_permission, parent, false);
        // addView runs before bind, so if bind throws, the inflated view stays attached to parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }
}
