/*
 * Exposes the gift home page layout as fourteen final fields across three areas. The first is the
 * gift box with its background, image, open button and text. The second is the countdown row with
 * its hint and value. The third is the list, plus an empty area with image, text and retry button.
 * inflate builds the layout and passes the root to bind. bind looks up the thirteen child IDs one
 * after another and builds the binding only when every one is found. Otherwise it throws and names
 * the first missing ID, so a binding never holds a null field.
 */
package com.video.studio.live.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.video.studio.live.wallpaper.R;

/**
 * View binding for the gift home page: the gift box with its open button and countdown, the
 * gift list and the empty or failed state (fragment_main_gift).
 */
public final class FragmentMainGiftBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout rootView;

    /**
     * Container of the gift area. imgGiftBg, imgGift and btnOpen are kept as separate fields, so
     * each can be changed without searching this parent.
     */
    @NonNull
    public final ConstraintLayout layoutGift;

    @NonNull
    public final ImageView imgGiftBg;

    @NonNull
    public final ImageView imgGift;

    /**
     * The open button is a FrameLayout. txtOpen is bound separately so its text can change without
     * a lookup inside it.
     */
    @NonNull
    public final FrameLayout btnOpen;

    @NonNull
    public final TextView txtOpen;

    /**
     * Container of the countdown row. viewCountdownHint and countdownText are bound separately, so
     * the value can be updated without touching the hint.
     */
    @NonNull
    public final LinearLayout layoutCountdown;

    @NonNull
    public final TextView viewCountdownHint;

    @NonNull
    public final TextView countdownText;

    /**
     * A RecyclerView shows nothing until an adapter and a layout manager are set, and this binding
     * sets neither.
     */
    @NonNull
    public final RecyclerView recyclerView;

    /**
     * Container of the empty or failed state. imgEmpty, txtEmpty and btnRetry are its parts, each
     * held as its own field.
     */
    @NonNull
    public final LinearLayout layoutEmpty;

    @NonNull
    public final ImageView imgEmpty;

    @NonNull
    public final TextView txtEmpty;

    @NonNull
    public final TextView btnRetry;

    /**
     * Takes fourteen arguments of few distinct types, so a swapped pair of TextViews or ImageViews
     * still compiles. The order must match the fields exactly. No null checks run here. Only bind
     * enforces them.
     */
    public FragmentMainGiftBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout layoutGift, @NonNull ImageView imgGiftBg, @NonNull ImageView imgGift, @NonNull FrameLayout btnOpen, @NonNull TextView txtOpen, @NonNull LinearLayout layoutCountdown, @NonNull TextView viewCountdownHint, @NonNull TextView countdownText, @NonNull RecyclerView recyclerView, @NonNull LinearLayout layoutEmpty, @NonNull ImageView imgEmpty, @NonNull TextView txtEmpty, @NonNull TextView btnRetry) {
        this.rootView = rootView;
        this.layoutGift = layoutGift;
        this.imgGiftBg = imgGiftBg;
        this.imgGift = imgGift;
        this.btnOpen = btnOpen;
        this.txtOpen = txtOpen;
        this.layoutCountdown = layoutCountdown;
        this.viewCountdownHint = viewCountdownHint;
        this.countdownText = countdownText;
        this.recyclerView = recyclerView;
        this.layoutEmpty = layoutEmpty;
        this.imgEmpty = imgEmpty;
        this.txtEmpty = txtEmpty;
        this.btnRetry = btnRetry;
    }

    @NonNull
    public static FragmentMainGiftBinding bind(@NonNull View rootView) {
        // i holds the ID of the view being looked up, so the exception names the first missing
        // view.
        int i = R.id.layoutGift;
        // The lookups form a chain in field order, and each step sets i before searching. For
        // example, if everything up to recyclerView exists but layoutEmpty does not, i ends as
        // R.id.layoutEmpty and the last three lookups are skipped. The message then names
        // layoutEmpty even if those three are missing too.
        ConstraintLayout layoutGift = rootView.findViewById(R.id.layoutGift);
        if (layoutGift != null) {
            i = R.id.imgGiftBg;
            ImageView imgGiftBg = rootView.findViewById(R.id.imgGiftBg);
            if (imgGiftBg != null) {
                i = R.id.imgGift;
                ImageView imgGift = rootView.findViewById(R.id.imgGift);
                if (imgGift != null) {
                    i = R.id.btnOpen;
                    // Assigned as FrameLayout. A view of another type under this ID throws
                    // ClassCastException here, not a NullPointerException.
                    FrameLayout btnOpen = rootView.findViewById(R.id.btnOpen);
                    if (btnOpen != null) {
                        i = R.id.txtOpen;
                        TextView txtOpen = rootView.findViewById(R.id.txtOpen);
                        if (txtOpen != null) {
                            i = R.id.layoutCountdown;
                            LinearLayout layoutCountdown = rootView.findViewById(R.id.layoutCountdown);
                            if (layoutCountdown != null) {
                                i = R.id.viewCountdownHint;
                                TextView viewCountdownHint = rootView.findViewById(R.id.viewCountdownHint);
                                if (viewCountdownHint != null) {
                                    i = R.id.countdownText;
                                    TextView countdownText = rootView.findViewById(R.id.countdownText);
                                    if (countdownText != null) {
                                        i = R.id.recyclerView;
                                        // The list is the ninth lookup, so it is checked only
                                        // after the gift and countdown views are all present.
                                        RecyclerView recyclerView = rootView.findViewById(R.id.recyclerView);
                                        if (recyclerView != null) {
                                            i = R.id.layoutEmpty;
                                            LinearLayout layoutEmpty = rootView.findViewById(R.id.layoutEmpty);
                                            if (layoutEmpty != null) {
                                                i = R.id.imgEmpty;
                                                ImageView imgEmpty = rootView.findViewById(R.id.imgEmpty);
                                                if (imgEmpty != null) {
                                                    i = R.id.txtEmpty;
                                                    TextView txtEmpty = rootView.findViewById(R.id.txtEmpty);
                                                    if (txtEmpty != null) {
                                                        i = R.id.btnRetry;
                                                        TextView btnRetry = rootView.findViewById(R.id.btnRetry);
                                                        if (btnRetry != null) {
                                                            // The root is cast to ConstraintLayout only after
                                                            // all thirteen children are found.
                                                            return new FragmentMainGiftBinding((ConstraintLayout) rootView, layoutGift, imgGiftBg, imgGift, btnOpen, txtOpen, layoutCountdown, viewCountdownHint, countdownText, recyclerView, layoutEmpty, imgEmpty, txtEmpty, btnRetry);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached from any failed step. getResourceName turns the last value of i into a readable
        // resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }

    @NonNull
    public static FragmentMainGiftBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent the root gets none of its layout attributes from the XML.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentMainGiftBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached, so the parent's layout params still apply. Attaching needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.fragment_main_gift, parent, false);
        // addView runs before bind, so a bind failure leaves the root attached to parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Returns the root that was passed to bind. It never changes after construction.
        return this.rootView;
    }
}
