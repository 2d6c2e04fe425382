/*
 * RecyclerView adapter for WallpaperInfo items held in an AsyncListDiffer. onCreateViewHolder
 * inflates one item binding per holder. Each holder wires click and long click on its root view to
 * the registered callbacks, passing the adapter position and the item at that index in the
 * differ's current list.
 */
package com.video.studio.live.wallpaper.wgift;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.AsyncListDiffer;
import androidx.recyclerview.widget.RecyclerView;

import app.nativeads.OnItemViewClickListener;
import app.rate.dialog.IndexedCallback;
import app.rate.dialog.ItemCallback;
import app.wallpaper.core.WallpaperInfo;

import com.video.studio.live.wallpaper.databinding.ItemWallpaperListBinding;

public class WallPaperGiftListAdapter extends RecyclerView.Adapter {

    public AsyncListDiffer<WallpaperInfo> differ;

    public IndexedCallback<WallpaperInfo> clickListener;
    public ItemCallback<WallpaperInfo> longClickListener;

    @NonNull
    public MyViewHolder createHolder(@NonNull ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        ItemWallpaperListBinding viewBinding = ItemWallpaperListBinding.inflate(inflater, parent, false);
        return new MyViewHolder(viewBinding);
    }

    @Override
    public int getItemCount() {
        throw null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MyViewHolder viewHolder = (MyViewHolder) holder;
        throw null;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent);
    }

    /**
     * The setters only store the callback and holders read the field at click time, so a listener
     * set after binding still takes effect.
     */
    public void setOnItemClickListener(IndexedCallback<WallpaperInfo> callback) {
        clickListener = callback;
    }

    public void setOnItemLongClickListener(ItemCallback<WallpaperInfo> callback) {
        longClickListener = callback;
    }

    public void setOnItemViewClickListener(OnItemViewClickListener<WallpaperInfo> callback) {
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public final ItemWallpaperListBinding binding;

        public MyViewHolder(@NonNull ItemWallpaperListBinding binding) {
            super(binding.getRoot());
            this.binding = binding;

            this.binding.getRoot().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        // getAdapterPosition returns NO_POSITION (-1) while the holder is detached
                        // or its update is pending, so the range check drops such clicks instead
                        // of indexing the list.
                        final int index = getAdapterPosition();
                        final int count = getItemCount();
                        if (index >= 0 && index < count) {
                            clickListener.accept(index, differ.getCurrentList().get(index));
                        }
                    }
                }
            });

            this.binding.getRoot().setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The long press is consumed only when a listener exists, even if the position
                    // is out of range; with no listener, returning false lets the view run its
                    // default long-press handling.
                    if (longClickListener != null) {
                        final int index = getAdapterPosition();
                        final int count = getItemCount();
                        if (index >= 0 && index < count) {
                            longClickListener.onItemReady(index, differ.getCurrentList().get(index));
                        }
                        return true;
                    }
                    return false;
                }
            });

        }
    }
}
