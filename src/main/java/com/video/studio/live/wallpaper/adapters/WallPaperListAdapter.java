/*
 * Feeds a RecyclerView grid from a list that an AsyncListDiffer diffs off the main thread,
 * optionally splicing one ad row into the adapter positions. getAdPosition decides whether that
 * row exists and where it sits. getItemCount, getItemViewType, getListIndex and the diff callbacks
 * all consult it, so adapter positions and list indices agree only before the ad row. Binding
 * turns each adapter position back into a list index, and clicks do the same before reporting the
 * item.
 */
package com.video.studio.live.wallpaper.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.AsyncDifferConfig;
import androidx.recyclerview.widget.AsyncListDiffer;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListUpdateCallback;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.video.studio.live.wallpaper.databinding.ItemWallpaperListBinding;

import java.util.List;

import app.rate.dialog.IndexedCallback;
import app.wallpaper.core.WallpaperInfo;

/**
 * The grid of one wallpaper list. Cells show the wallpaper's small image; a null item is the DIY
 * (import) slot and shows an add icon. While ads are enabled and an ad view is at hand, one
 * full-width row (view type 1) follows the first {@code rowsBeforeAd} rows of {@code spanCount}
 * cells. Clicks report the index in the submitted list, which ad rows do not shift.
 */
public class WallPaperListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int TYPE_WALLPAPER = 0;
    public static final int TYPE_AD = 1;

    /**
     * Two items are the same wallpaper when materialType, id and uniqid all match. A matched pair
     * is redrawn only when its small image, favourite flag or like text differs, so changes to
     * other fields leave the cell as it is.
     */
    public static final DiffUtil.ItemCallback<WallpaperInfo> DIFF_CALLBACK = new DiffUtil.ItemCallback<WallpaperInfo>() {
        @Override
        public boolean areItemsTheSame(@NonNull WallpaperInfo oldItem, @NonNull WallpaperInfo newItem) {
            return oldItem.getMaterialType() == newItem.getMaterialType() && oldItem.getId() == newItem.getId()
                    && equalStrings(oldItem.getUniqid(), newItem.getUniqid());
        }

        @Override
        public boolean areContentsTheSame(@NonNull WallpaperInfo oldItem, @NonNull WallpaperInfo newItem) {
            return equalStrings(oldItem.getSmall_image(), newItem.getSmall_image())
                    && oldItem.isFavorite() == newItem.isFavorite()
                    && equalStrings(oldItem.getLikeStr(), newItem.getLikeStr());
        }
    };

    public final Context context;
    /**
     * Cells per grid row (the span count of the grid).
     */
    public int spanCount = 3;
    /**
     * Rows of cells before the ad row.
     */
    public int rowsBeforeAd = 3;
    public final AsyncListDiffer<WallpaperInfo> differ;
    public IndexedCallback<WallpaperInfo> itemClickListener;
    public boolean adEnabled;
    /**
     * The view the ad row shows; without one there is no ad row.
     */
    public View adView;

    public WallPaperListAdapter(Context context) {
        this.context = context;
        // Ad rows shift adapter positions away from list indices, so list changes redraw the
        // whole grid while an ad row is shown.
        this.differ = new AsyncListDiffer<>(new ListUpdateCallback() {
            @Override
            public void onInserted(int position, int count) {
                // The differ has already swapped in the new list when this runs, so getAdPosition
                // reflects the list after the change.
                if (getAdPosition() >= 0) notifyDataSetChanged(); else notifyItemRangeInserted(position, count);
            }

            @Override
            public void onRemoved(int position, int count) {
                if (getAdPosition() >= 0) notifyDataSetChanged(); else notifyItemRangeRemoved(position, count);
            }

            @Override
            public void onMoved(int fromPosition, int toPosition) {
                if (getAdPosition() >= 0) notifyDataSetChanged(); else notifyItemMoved(fromPosition, toPosition);
            }

            @Override
            public void onChanged(int position, int count, @Nullable Object payload) {
                if (getAdPosition() >= 0) notifyDataSetChanged(); else notifyItemRangeChanged(position, count, payload);
            }
        }, new AsyncDifferConfig.Builder<>(DIFF_CALLBACK).build());
    }

    /**
     * Null-safe string equality: two nulls count as equal, but a null against a string does not.
     */
    static boolean equalStrings(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    public void setOnItemClickListener(IndexedCallback<WallpaperInfo> listener) {
        this.itemClickListener = listener;
    }

    /**
     * Turns the ad row on (screen resumed) or off (screen paused).
     */
    public void setAdEnabled(boolean enabled) {
        // An unchanged flag returns before notifyDataSetChanged, so repeated resume or pause calls
        // cost no redraw.
        if (adEnabled == enabled) {
            return;
        }
        adEnabled = enabled;
        notifyDataSetChanged();
    }

    /**
     * The adapter position of the ad row, or -1 when there is none.
     */
    public int getAdPosition() {
        // The ad row sits right after the first spanCount * rowsBeforeAd cells and needs at least
        // that many items. With 3 and 3 it is position 9: a list of 9 gives cells 0-8, the ad at 9
        // and 10 items in all, while a list of 8 gives no ad row. A zero or negative product also
        // gives none.
        int position = spanCount * rowsBeforeAd;
        if (!adEnabled || adView == null || position <= 0 || differ.getCurrentList().size() < position) {
            return -1;
        }
        return position;
    }

    /**
     * The index in the submitted list of the cell at an adapter position.
     */
    public int getListIndex(int adapterPosition) {
        int adPosition = getAdPosition();
        // Positions after the ad row are one past their list index, so 10 maps to 9 when the ad is
        // at 9. Positions before it, and every position when there is no ad row, pass through
        // unchanged.
        return (adPosition >= 0 && adapterPosition > adPosition) ? adapterPosition - 1 : adapterPosition;
    }

    @Override
    public int getItemCount() {
        return differ.getCurrentList().size() + (getAdPosition() >= 0 ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // Only the single ad position gets TYPE_AD; with no ad row getAdPosition is -1, which no
        // position equals.
        return position == getAdPosition() ? TYPE_AD : TYPE_WALLPAPER;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_AD) {
            FrameLayout container = new FrameLayout(parent.getContext());
            // RecyclerView.LayoutParams are set here because the container is built in code, not
            // inflated against the parent.
            container.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new AdViewHolder(container);
        }
        return new WallpaperViewHolder(ItemWallpaperListBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof AdViewHolder) {
            FrameLayout container = ((AdViewHolder) holder).container;
            // A recycled container may still hold views from an earlier bind, so it is emptied
            // first.
            container.removeAllViews();
            if (adView != null) {
                // A View can have only one parent, and addView throws if it already has one, so
                // the shared adView is detached from wherever it was last shown.
                ViewParent oldParent = adView.getParent();
                if (oldParent instanceof ViewGroup) {
                    ((ViewGroup) oldParent).removeView(adView);
                }
                container.addView(adView);
            }
            return;
        }
        WallpaperViewHolder viewHolder = (WallpaperViewHolder) holder;
        List<WallpaperInfo> list = differ.getCurrentList();
        int index = getListIndex(position);
        // A null item means either an index past the list or a null entry, and both draw the DIY
        // slot.
        WallpaperInfo item = index < list.size() ? list.get(index) : null;
        ImageView imageView = viewHolder.imageView;
        // findImageView may find no ImageView in the cell layout; the cell is then left unbound.
        if (imageView == null) {
            return;
        }
        if (item == null) {
            // The DIY slot: picking it opens the image picker.
            Glide.with(imageView).clear(imageView);
            imageView.setScaleType(ImageView.ScaleType.CENTER);
            imageView.setImageResource(android.R.drawable.ic_input_add);
        } else {
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(imageView).load(item.getSmall_image()).into(imageView);
        }
    }

    /**
     * The first ImageView of a cell (the cell itself when it is one) shows the thumbnail.
     */
    @Nullable
    static ImageView findImageView(View view) {
        // Searches depth-first in child order and returns the first ImageView met, or null when
        // the tree has none.
        if (view instanceof ImageView) {
            return (ImageView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ImageView found = findImageView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public class WallpaperViewHolder extends RecyclerView.ViewHolder {
        public final ItemWallpaperListBinding binding;
        public final ImageView imageView;

        public WallpaperViewHolder(@NonNull ItemWallpaperListBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            this.imageView = findImageView(binding.getRoot());
            binding.getRoot().setOnClickListener(v -> {
                // A stale or detached position (-1) is dropped rather than used as an index.
                int position = getAdapterPosition();
                if (itemClickListener == null || position < 0 || position >= getItemCount()) return;
                int index = getListIndex(position);
                List<WallpaperInfo> list = differ.getCurrentList();
                // A null entry, the DIY slot, reaches the listener as a null item with its index.
                if (index < list.size()) {
                    itemClickListener.accept(index, list.get(index));
                }
            });
        }
    }

    public static class AdViewHolder extends RecyclerView.ViewHolder {
        public final FrameLayout container;

        public AdViewHolder(@NonNull FrameLayout container) {
            super(container);
            this.container = container;
        }
    }
}
