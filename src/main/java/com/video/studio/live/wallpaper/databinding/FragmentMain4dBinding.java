/*
 * Collects the 4D home page's status area, retry button, tab strip and pager into final fields
 * under a ConstraintLayout root. inflate builds the layout and calls bind. bind walks six IDs in a
 * fixed order and builds the binding only when every lookup succeeds. Otherwise it throws a
 * NullPointerException that names the first ID not found. The fields are set once and never
 * change, so their references stay valid for as long as the binding is kept.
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
 * View binding for the 4D and live home pages: the status area (text and image), retry button,
 * the group tabs and their pager (fragment_main_4d).
 */
public final class FragmentMain4dBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout rootView;

    /**
     * This layout contains statusText and statusImage. The fields hold them separately, so each
     * can be changed without a lookup through this parent.
     */
    @NonNull
    public final LinearLayout statusLayout;

    @NonNull
    public final TextView statusText;

    @NonNull
    public final ImageView statusImage;

    /**
     * Bound as a TextView even though it acts as a button. A view of another type with this ID
     * fails the assignment in bind.
     */
    @NonNull
    public final TextView retryButton;

    @NonNull
    public final XTabLayout tabLayout;

    @NonNull
    public final ViewPager viewPager;

    /**
     * Stores the references without validation. Only bind checks them for null.
     */
    public FragmentMain4dBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout statusLayout, @NonNull TextView statusText, @NonNull ImageView statusImage, @NonNull TextView retryButton, @NonNull XTabLayout tabLayout, @NonNull ViewPager viewPager) {
        this.rootView = rootView;
        this.statusLayout = statusLayout;
        this.statusText = statusText;
        this.statusImage = statusImage;
        this.retryButton = retryButton;
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
    }

    @NonNull
    public static FragmentMain4dBinding bind(@NonNull View rootView) {
        // i holds the ID of the view being looked up, so the exception names the first missing
        // view.
        int i = R.id.statusLayout;
        // The order of lookups decides which ID the error names. For example, if statusImage and
        // viewPager are both missing, i holds R.id.statusImage when the chain stops, so viewPager
        // is never searched.
        LinearLayout statusLayout = rootView.findViewById(R.id.statusLayout);
        if (statusLayout != null) {
            i = R.id.statusText;
            TextView statusText = rootView.findViewById(R.id.statusText);
            if (statusText != null) {
                i = R.id.statusImage;
                ImageView statusImage = rootView.findViewById(R.id.statusImage);
                if (statusImage != null) {
                    i = R.id.retryButton;
                    TextView retryButton = rootView.findViewById(R.id.retryButton);
                    if (retryButton != null) {
                        i = R.id.tabLayout;
                        XTabLayout tabLayout = rootView.findViewById(R.id.tabLayout);
                        if (tabLayout != null) {
                            i = R.id.viewPager;
                            ViewPager viewPager = rootView.findViewById(R.id.viewPager);
                            if (viewPager != null) {
                                // The root is cast to ConstraintLayout only here, so a wrong root
                                // type is detected after every child is found.
                                return new FragmentMain4dBinding((ConstraintLayout) rootView, statusLayout, statusText, statusImage, retryButton, tabLayout, viewPager);
                            }
                        }
                    }
                }
            }
        }
        // getResourceName gives the full resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }

    @NonNull
    public static FragmentMain4dBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent the inflater discards the root's layout attributes.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentMain4dBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached, so the parent's layout params still apply. Attaching needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.fragment_main_4d, parent, false);
        // addView comes before bind, so a failing bind leaves the root inside parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Always the root that was passed to bind. It is never replaced after construction.
        return this.rootView;
    }
}
