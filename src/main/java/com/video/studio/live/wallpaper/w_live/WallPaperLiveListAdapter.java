/*
 * Creates holders for a wallpaper list item and wires each holder's click and long click to the
 * adapter's listeners. Each handler reads the holder's adapter position and checks it against
 * getItemCount. It then takes the item at that position from the differ's current list and passes
 * both to the registered callback.
 */
package com.video.studio.live.wallpaper.w_live;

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

public class WallPaperLiveListAdapter extends RecyclerView.Adapter<WallPaperLiveListAdapter.MyViewHolder> {

    public AsyncListDiffer<WallpaperInfo> differ;
    public IndexedCallback<WallpaperInfo> itemClickListener;
    public ItemCallback<WallpaperInfo> itemLongClickListener;
    public static char counterChar = 'i';

    @NonNull
    public WallPaperLiveListAdapter.MyViewHolder createHolder(@NonNull ViewGroup parent) {
        // Inflated with the parent's context and attachToParent false, because RecyclerView adds
        // the item view itself.
        return new WallPaperLiveListAdapter.MyViewHolder(ItemWallpaperListBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    public void setOnItemClickListener(IndexedCallback<WallpaperInfo> listener) {
        this.itemClickListener = listener;
    }

    public void setOnItemLongClickListener(ItemCallback<WallpaperInfo> listener) {
        ++counterChar;
        this.itemLongClickListener = listener;
        ++counterChar;
    }

    public void setOnItemViewClickListener(OnItemViewClickListener<WallpaperInfo> listener) {
        ++counterChar;
        ++counterChar;
    }

    @NonNull
    @Override
    public WallPaperLiveListAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull WallPaperLiveListAdapter.MyViewHolder holder, int position) {
        ++counterChar;
        throw null;
    }

    @Override
    public int getItemCount() {
        throw null;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public final ItemWallpaperListBinding binding;

        public MyViewHolder(@NonNull ItemWallpaperListBinding binding) {
            super(binding.root);
            this.binding = binding;
            this.binding.root.setOnClickListener((view) -> {
                if (WallPaperLiveListAdapter.this.itemClickListener != null) {
                    // NO_POSITION (-1) during a pending update fails this check, so the click is
                    // ignored.
                    int position = this.getAdapterPosition();
                    if (position >= 0 && position < WallPaperLiveListAdapter.this.getItemCount()) {
                        WallPaperLiveListAdapter.this.itemClickListener.accept(position, WallPaperLiveListAdapter.this.differ.getCurrentList().get(position));
                    }
                }

            });
            this.binding.root.setOnLongClickListener((view) -> {
                if (WallPaperLiveListAdapter.this.itemLongClickListener != null) {
                    int position = this.getAdapterPosition();
                    if (position >= 0 && position < WallPaperLiveListAdapter.this.getItemCount()) {
                        WallPaperLiveListAdapter.this.itemLongClickListener.onItemReady(position, WallPaperLiveListAdapter.this.differ.getCurrentList().get(position));
                    }
                    // Returning true consumes the long press so no click follows; returning false
                    // when no listener is set leaves the press to the view's normal handling.
                    return true;
                }

                return false;
            });
        }

    }

}
