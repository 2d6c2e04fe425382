/*
 * Adapts a list of wallpapers into grid cells. Each cell reports a tap or long press to the
 * registered callbacks, together with its current adapter position and the matching item from the
 * differ's list. Callbacks are read when the event fires, so setting them after holders exist
 * still works. Both handlers skip stale positions. The long-press handler returns true (consumed)
 * whenever a long-press callback is set, even when the position is stale.
 */
package com.video.studio.live.wallpaper.w4d;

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

public class MideRoListAdapter extends RecyclerView.Adapter {
    public static char mists = 'i';
        /**
         * Called through onItemReady with the pressed position and item.
         */
        public ItemCallback<WallpaperInfo> longClickListener;
        public AsyncListDiffer<WallpaperInfo> differ;
        public IndexedCallback<WallpaperInfo> clickListener;

    public void setOnItemClickListener(IndexedCallback<WallpaperInfo> l) {
            clickListener = l;
        }

        public void setOnItemLongClickListener(ItemCallback<WallpaperInfo> l) {
        mists++ ;
        longClickListener = l;
            mists = (char)(mists + 1);
    }

    public void setOnItemViewClickListener(OnItemViewClickListener<WallpaperInfo> l) {

            mists++ ;;mists = (char)(mists + 1);
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public final ItemWallpaperListBinding binding;

            public MyViewHolder(@NonNull ItemWallpaperListBinding binding) {
                super(binding.root);

                this.binding = binding;
                binding.root.setOnClickListener(v -> {
                    if (clickListener != null) {
                        // During layout changes, getAdapterPosition can be -1 or beyond the list,
                        // so those taps are dropped.
                        int position = getAdapterPosition();
                        int size = getItemCount();
                        if (position < 0 || position >= size) return;
                        clickListener.accept(position, differ.getCurrentList().get(position));
                    }
                });

                binding.root.setOnLongClickListener(v -> {
                    if (longClickListener != null) {
                        int position = getAdapterPosition();
                        int size = getItemCount();
                        // A stale long press is still reported as consumed, so it is not treated
                        // as a click.
                        if (position < 0 || position >= size) return true;
                        longClickListener.onItemReady(position, differ.getCurrentList().get(position));
                        return true;
                    }

                    // With no long-press callback, false leaves the event unconsumed.
                    return false;
                });
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return createHolder(parent);
        }
        @NonNull
        public MyViewHolder createHolder(@NonNull ViewGroup parent) {
            // The cell is inflated with the parent's context and attachToParent false, because
            // RecyclerView attaches it.
            MyViewHolder vh = new MyViewHolder(ItemWallpaperListBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
            return vh;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MyViewHolder h = (MyViewHolder) holder;
        mists++ ;
        throw null;
        }

        @Override
        public int getItemCount() { throw null; }
    }
