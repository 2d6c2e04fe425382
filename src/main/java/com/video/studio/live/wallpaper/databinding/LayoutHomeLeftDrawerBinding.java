/*
 * Turns an inflated layout_home_left_drawer into typed references: bind checks the header, the
 * switch and five menu items in turn under the ScrollView root, reporting the first missing one,
 * and the inflate overloads inflate the drawer unattached and pass its root to bind. The root
 * serves twice, as rootView and as drawerScroll.
 */
package com.video.studio.live.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;

import com.video.studio.live.wallpaper.R;

/**
 * View binding for the home screen's left drawer: a scroll view (the drawer itself) with a
 * header, the lock screen switch and the menu items (layout_home_left_drawer).
 */
public final class LayoutHomeLeftDrawerBinding implements ViewBinding {

    /**
     * The ScrollView handed to bind; getRoot returns it.
     */
    @NonNull
    public final ScrollView rootView;

    /**
     * Never looked up by ID: bind passes the same root object here as for rootView, so for
     * bindings made by bind drawerScroll and rootView are one view.
     */
    @NonNull
    public final ScrollView drawerScroll;

    @NonNull
    public final LinearLayout headerView;

    @NonNull
    public final SwitchCompat lockSwitch;

    @NonNull
    public final TextView favoritesItem;

    @NonNull
    public final TextView privacyItem;

    @NonNull
    public final TextView feedbackItem;

    @NonNull
    public final TextView rateItem;

    @NonNull
    public final TextView shareItem;

    public LayoutHomeLeftDrawerBinding(@NonNull ScrollView rootView, @NonNull ScrollView drawerScroll, @NonNull LinearLayout headerView, @NonNull SwitchCompat lockSwitch, @NonNull TextView favoritesItem, @NonNull TextView privacyItem, @NonNull TextView feedbackItem, @NonNull TextView rateItem, @NonNull TextView shareItem) {
        this.rootView = rootView;
        this.drawerScroll = drawerScroll;
        this.headerView = headerView;
        this.lockSwitch = lockSwitch;
        this.favoritesItem = favoritesItem;
        this.privacyItem = privacyItem;
        this.feedbackItem = feedbackItem;
        this.rateItem = rateItem;
        this.shareItem = shareItem;
    }

    @NonNull
    public static LayoutHomeLeftDrawerBinding bind(@NonNull View rootView) {
        // i holds the ID of the view being looked up, so the exception names the first missing
        // view.
        int i = R.id.headerView;
        LinearLayout headerView = rootView.findViewById(R.id.headerView);
        if (headerView != null) {
            i = R.id.lockSwitch;
            // lockSwitch is typed as the AppCompat SwitchCompat, so the layout must use that class
            // or a subclass, or the assignment fails with ClassCastException.
            SwitchCompat lockSwitch = rootView.findViewById(R.id.lockSwitch);
            if (lockSwitch != null) {
                i = R.id.favoritesItem;
                TextView favoritesItem = rootView.findViewById(R.id.favoritesItem);
                if (favoritesItem != null) {
                    i = R.id.privacyItem;
                    TextView privacyItem = rootView.findViewById(R.id.privacyItem);
                    if (privacyItem != null) {
                        i = R.id.feedbackItem;
                        TextView feedbackItem = rootView.findViewById(R.id.feedbackItem);
                        if (feedbackItem != null) {
                            i = R.id.rateItem;
                            TextView rateItem = rootView.findViewById(R.id.rateItem);
                            if (rateItem != null) {
                                i = R.id.shareItem;
                                TextView shareItem = rootView.findViewById(R.id.shareItem);
                                if (shareItem != null) {
                                    // rootView is cast to ScrollView once per field; the five
                                    // TextViews share a type, so their argument order must match
                                    // the field order exactly.
                                    return new LayoutHomeLeftDrawerBinding((ScrollView) rootView, (ScrollView) rootView, headerView, lockSwitch, favoritesItem, privacyItem, feedbackItem, rateItem, shareItem);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Names the ID of the first lookup that returned null; headerView is reported when the
        // root holds none of the views.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }

    @NonNull
    public static LayoutHomeLeftDrawerBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent the drawer is returned unattached and the caller places its root.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutHomeLeftDrawerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached, so the parent's layout params still apply. Attaching needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.layout_home_left_drawer, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return this.rootView;
    }
}
