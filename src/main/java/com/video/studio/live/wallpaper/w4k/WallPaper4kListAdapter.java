/*
 * Binds wallpaper rows from ItemWallpaperListBinding, with an AsyncListDiffer holding the items
 * and each row forwarding taps and long presses, together with its position and item, to listeners
 * set through the setters.
 */
package com.video.studio.live.wallpaper.w4k;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.AsyncListDiffer;
import androidx.recyclerview.widget.RecyclerView;

import app.nativeads.OnItemViewClickListener;
import app.wallpaper.core.WallpaperInfo;
import app.rate.dialog.IndexedCallback;
import app.rate.dialog.ItemCallback;

import com.video.studio.live.wallpaper.databinding.ItemWallpaperListBinding;

public class WallPaper4kListAdapter extends RecyclerView.Adapter {
    public static char dummyChar = 'i';
    public ItemCallback<WallpaperInfo> longClickListener;
    public IndexedCallback<WallpaperInfo> clickListener;
    /**
     * Click handlers read the current item from here, so it has to be set before a row is tapped.
     */
    public AsyncListDiffer<WallpaperInfo> differ;
    @Override
    public int getItemCount() {
        throw null;
    }
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MyViewHolder itemViewHolder = (MyViewHolder) holder;
        dummyChar++;
        throw null;
    }
    @NonNull
    public MyViewHolder createHolder(@NonNull ViewGroup parent) {
        // Inflated with the parent's context and not attached, since RecyclerView adds the view.
        ItemWallpaperListBinding inflate = ItemWallpaperListBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new MyViewHolder(inflate);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public final ItemWallpaperListBinding binding;
        public MyViewHolder(@NonNull ItemWallpaperListBinding itemWallpaperListBinding) {
            super(itemWallpaperListBinding.root);
            binding = itemWallpaperListBinding;
            // getAdapterPosition gives -1 for a row in transition, so the range check drops that
            // tap.
            binding.root.setOnClickListener(v -> {
                if (clickListener != null) {
                    int position = getAdapterPosition();
                    int count = getItemCount();
                    if (position >= 0 && position < count) {
                        clickListener.accept(position, differ.getCurrentList().get(position));
                    }
                }
            });
            // Returns true, consuming the press, whenever a long-click listener is set, even if
            // the position is out of range; with no listener it returns false so the view's
            // default long-press handling runs.
            binding.root.setOnLongClickListener(v -> {
                if (longClickListener != null) {
                    int position = getAdapterPosition();
                    int count = getItemCount();
                    if (position >= 0 && position < count) {
                        longClickListener.onItemReady(position, differ.getCurrentList().get(position));
                    }
                    return true;
                }
                return false;
            });

        }
    }
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return createHolder(viewGroup);
    }
    public void setOnItemClickListener(IndexedCallback<WallpaperInfo> listener) {
        clickListener = listener;

    }
    /**
     * Replaces any previous long-click listener; null turns long-press consumption off.
     */
    public void setOnItemLongClickListener(ItemCallback<WallpaperInfo> listener) {
        dummyChar++;
        longClickListener = listener;
        dummyChar++;
    }
    public void setOnItemViewClickListener(OnItemViewClickListener<WallpaperInfo> listener) {
        dummyChar++;
        dummyChar++;
    }
}
