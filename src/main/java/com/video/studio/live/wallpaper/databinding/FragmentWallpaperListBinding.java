/*
 * Binds a layout whose only view is a RecyclerView, so the root and the list are one object.
 * inflate builds the layout and hands it to bind, which checks for null and casts. getRoot and
 * recyclerView give the same instance.
 */
package com.video.studio.live.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.video.studio.live.wallpaper.R;

/**
 * View binding for a wallpaper grid: the recycler view is the root, and its left padding is the
 * spacing of the cells (fragment_wallpaper_list).
 */
public final class FragmentWallpaperListBinding implements ViewBinding {

    /**
     * Points to the same object as recyclerView, so a change made through either field shows
     * through the other.
     */
    @NonNull
    public final RecyclerView rootView;

    @NonNull
    public final RecyclerView recyclerView;

    public FragmentWallpaperListBinding(@NonNull RecyclerView rootView, @NonNull RecyclerView recyclerView) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
    }

    @NonNull
    public static FragmentWallpaperListBinding bind(@NonNull View rootView) {
        // The root is the only bound view. A root of another type fails the cast.
        if (rootView != null) {
            // No ID lookup happens, and the same root fills both fields.
            return new FragmentWallpaperListBinding((RecyclerView) rootView, (RecyclerView) rootView);
        }
        // Passing null ends here, with the message naming the parameter.
        throw new NullPointerException("rootView");
    }

    @NonNull
    public static FragmentWallpaperListBinding inflate(@NonNull LayoutInflater inflater) {
        // Without a parent the RecyclerView keeps none of its layout attributes.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentWallpaperListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached, so the parent's layout params still apply. Attaching needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.fragment_wallpaper_list, parent, false);
        // The view joins parent before bind runs.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    @NonNull
    public RecyclerView getRoot() {
        return this.rootView;
    }
}
