/*
 * Binds a DrawerLayout root that holds two included sections: the main content, bound through
 * ActivityMainBinding, and a left drawer, bound through LayoutHomeLeftDrawerBinding. bind resolves
 * the content first and the drawer second, then throws with the ID of the first section it cannot
 * find. Failures inside the nested bind calls pass out unchanged.
 */
package com.video.studio.live.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;

import com.video.studio.live.wallpaper.R;

public final class ActivityMain2Binding implements ViewBinding {

    @NonNull
    public final DrawerLayout rootView;

    @NonNull
    public final ActivityMainBinding mainContent;

    @NonNull
    public final LayoutHomeLeftDrawerBinding leftDrawer;

    public ActivityMain2Binding(@NonNull DrawerLayout rootView, @NonNull ActivityMainBinding mainContent, @NonNull LayoutHomeLeftDrawerBinding leftDrawer) {
        this.rootView = rootView;
        this.mainContent = mainContent;
        this.leftDrawer = leftDrawer;
    }

    @NonNull
    public static ActivityMain2Binding bind(@NonNull View rootView) {
        View leftDrawer;
        // The content ID comes from the app's R class, not from a literal.
        int i = R.id.content;
        View content = rootView.findViewById(R.id.content);
        if (content != null) {
            // The content is bound before the drawer is looked up. A missing view inside the main
            // content therefore throws from ActivityMainBinding.bind, even when the drawer is also
            // missing.
            ActivityMainBinding bind = ActivityMainBinding.bind(content);
            if ((leftDrawer = rootView.findViewById(2131296605)) != null) {
                return new ActivityMain2Binding((DrawerLayout) rootView, bind, LayoutHomeLeftDrawerBinding.bind(leftDrawer));
            }
            // This line runs only when the content was found and the drawer was not, so i switches
            // from the content ID to the drawer ID before the throw.
            i = 2131296605;
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }

    @NonNull
    public static ActivityMain2Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMain2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // When attachToParent is true, parent must be non-null.
        View root = inflater.inflate(2131492899, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    @NonNull
    public View getRoot() {
        return this.rootView;
    }
}
