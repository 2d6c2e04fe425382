/*
 * Holds the chooser dialog's four option texts and its 3D check box as final fields. inflate
 * builds the layout and passes its root to bind. bind looks the five views up by ID in a fixed
 * order, stops at the first one missing, and builds the binding only when all five exist. getRoot
 * returns the same LinearLayout that bind received, so callers can show it and reach its children
 * through the fields.
 */
package com.video.studio.live.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.video.studio.live.wallpaper.R;

/**
 * View binding for the wallpaper setting chooser: four options (home and lock screen, home
 * screen, lock screen, cancel) and the 3D mode check box (dialog_wallpaper_setting_chooser).
 */
public final class DialogWallpaperSettingChooserBinding implements ViewBinding {

    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final TextView firstOption;

    @NonNull
    public final TextView secondOption;

    @NonNull
    public final TextView thirdOption;

    @NonNull
    public final TextView fourthOption;

    /**
     * The checked state lives in the CheckBox itself and this binding holds no copy of it. Reading
     * the field therefore always gives the view's current state.
     */
    @NonNull
    public final CheckBox use3dModeCheckBox;

    /**
     * The arguments are stored in the order given. Swapping two TextViews compiles but binds each
     * field to the wrong option.
     */
    public DialogWallpaperSettingChooserBinding(@NonNull LinearLayout rootView, @NonNull TextView firstOption, @NonNull TextView secondOption, @NonNull TextView thirdOption, @NonNull TextView fourthOption, @NonNull CheckBox use3dModeCheckBox) {
        this.rootView = rootView;
        this.firstOption = firstOption;
        this.secondOption = secondOption;
        this.thirdOption = thirdOption;
        this.fourthOption = fourthOption;
        this.use3dModeCheckBox = use3dModeCheckBox;
    }

    @NonNull
    public static DialogWallpaperSettingChooserBinding bind(@NonNull View rootView) {
        // i holds the ID of the view being looked up, so the exception names the first missing
        // view.
        int i = R.id.firstOption;
        // Lookups run in field order. For example, if firstOption and secondOption exist but
        // thirdOption is missing, i ends as R.id.thirdOption. fourthOption and the check box are
        // then never searched, so only the first gap is reported.
        TextView firstOption = rootView.findViewById(R.id.firstOption);
        if (firstOption != null) {
            i = R.id.secondOption;
            TextView secondOption = rootView.findViewById(R.id.secondOption);
            if (secondOption != null) {
                i = R.id.thirdOption;
                TextView thirdOption = rootView.findViewById(R.id.thirdOption);
                if (thirdOption != null) {
                    i = R.id.fourthOption;
                    TextView fourthOption = rootView.findViewById(R.id.fourthOption);
                    if (fourthOption != null) {
                        i = R.id.use3dModeCheckBox;
                        CheckBox use3dModeCheckBox = rootView.findViewById(R.id.use3dModeCheckBox);
                        if (use3dModeCheckBox != null) {
                            return new DialogWallpaperSettingChooserBinding((LinearLayout) rootView, firstOption, secondOption, thirdOption, fourthOption, use3dModeCheckBox);
                        }
                    }
                }
            }
        }
        // getResourceName turns the numeric ID into its full resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }

    @NonNull
    public static DialogWallpaperSettingChooserBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent, so the root's layout attributes are dropped and attaching is skipped.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogWallpaperSettingChooserBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached, so the parent's layout params still apply. Attaching needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.dialog_wallpaper_setting_chooser, parent, false);
        // If bind later throws, the view added here is not removed from parent.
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
