/*
 * Wraps the 4K home page layout in final fields for its loading area, retry text, guide text and
 * image, tab strip and pager. inflate creates the layout and hands the root to bind. bind searches
 * six IDs in a fixed order and constructs the binding only when all are found. Otherwise it throws
 * with the first missing ID's resource name. getRoot returns the ConstraintLayout that bind
 * received.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.video.studio.live.wallpaper.R;
import com.video.studio.live.wallpaper.a.c.XTabLayout;

/**
 * View binding for the 4K home page: the loading animation, retry button, guide text and image,
 * the group tabs and their pager (fragment_main_4k).
 */
public final class FragmentMain4kBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout rootView;

    /**
     * Despite its name, this field is bound as a LinearLayout. A view with this ID of any other
     * type throws ClassCastException in bind.
     */
    @NonNull
    public final LinearLayout lottiAnimationView;

    @NonNull
    public final TextView retry;

    /**
     * The guide text and guide image are separate fields, so each can be changed on its own.
     */
    @NonNull
    public final TextView animationGuideText;

    @NonNull
    public final ImageView animationGuideImage;

    @NonNull
    public final XTabLayout tabLayout;

    /**
     * Found under the ID R.id.materialViewPager, so the layout must use that exact ID for bind to
     * succeed.
     */
    @NonNull
    public final ViewPager materialViewPager;

    /**
     * Assigns the seven references without checks. The non-null guarantee comes from bind alone.
     */
    public FragmentMain4kBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout lottiAnimationView, @NonNull TextView retry, @NonNull TextView animationGuideText, @NonNull ImageView animationGuideImage, @NonNull XTabLayout tabLayout, @NonNull ViewPager materialViewPager) {
        this.rootView = rootView;
        this.lottiAnimationView = lottiAnimationView;
        this.retry = retry;
        this.animationGuideText = animationGuideText;
        this.animationGuideImage = animationGuideImage;
        this.tabLayout = tabLayout;
        this.materialViewPager = materialViewPager;
    }

    @NonNull
    public static FragmentMain4kBinding bind(@NonNull View rootView) {
        // i holds the ID of the view being looked up, so the exception names the first missing
        // view.
        int i = R.id.lottiAnimationView;
        // Each step updates i before searching. Suppose lottiAnimationView and retry exist but
        // animationGuideText does not: i is left at R.id.animationGuideText and the last three
        // views are never searched.
        LinearLayout lottiAnimationView = rootView.findViewById(R.id.lottiAnimationView);
        if (lottiAnimationView != null) {
            i = R.id.retry;
            TextView retry = rootView.findViewById(R.id.retry);
            if (retry != null) {
                i = R.id.animationGuideText;
                TextView animationGuideText = rootView.findViewById(R.id.animationGuideText);
                if (animationGuideText != null) {
                    i = R.id.animationGuideImage;
                    ImageView animationGuideImage = rootView.findViewById(R.id.animationGuideImage);
                    if (animationGuideImage != null) {
                        i = R.id.tabLayout;
                        XTabLayout tabLayout = rootView.findViewById(R.id.tabLayout);
                        if (tabLayout != null) {
                            i = R.id.materialViewPager;
                            ViewPager materialViewPager = rootView.findViewById(R.id.materialViewPager);
                            if (materialViewPager != null) {
                                // The root cast runs last, after all six children are found.
                                return new FragmentMain4kBinding((ConstraintLayout) rootView, lottiAnimationView, retry, animationGuideText, animationGuideImage, tabLayout, materialViewPager);
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }

    @NonNull
    public static FragmentMain4kBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflating without a parent drops the root's layout attributes until a container adds it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentMain4kBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached, so the parent's layout params still apply. Attaching needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.fragment_main_4k, parent, false);
        // Because attaching happens first, a bind failure leaves the view inside parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Returns the same root each call. It never changes after construction.
        return this.rootView;
    }
}
