/*
 * RecyclerView adapter for wallpapers whose items come from an AsyncListDiffer and are shown in
 * ItemWallpaperListBinding views. Each view holder installs click and long-click handlers once,
 * when it is created. At click time the handlers read the holder's current adapter position, check
 * it against the item count, and pass both the position and the differ's current item to the
 * registered callback. Listeners can be set or replaced at any time, because the handlers read the
 * adapter fields on every click instead of capturing them.
 */
package com.video.studio.live.wallpaper.a.d.b;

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

public class StaticWallPaperListAdapter extends RecyclerView.Adapter {
    public static char counter = 'i';
    /**
     * The click handlers read items from this differ's current list, so it must be non-null by the
     * first click.
     */
    public AsyncListDiffer<WallpaperInfo> differ;
    public IndexedCallback<WallpaperInfo> clickListener;
    public ItemCallback<WallpaperInfo> longClickListener;

    @NonNull
    public MyViewHolder createViewHolder(@NonNull ViewGroup parent) {
        ItemWallpaperListBinding binding = ItemWallpaperListBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new MyViewHolder(binding);
    }

    @Override
    public int getItemCount() {
        throw null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MyViewHolder viewHolder = (MyViewHolder) holder;
        counter++;
        throw null;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createViewHolder(parent);
    }

    /**
     * 设置条目的事件监听
     *
     * @param onItemClickListener 用于监听的回调
     */
    public void setOnItemClickListener(IndexedCallback<WallpaperInfo> onItemClickListener) {
        this.clickListener = onItemClickListener;
    }

    /**
     * 设置长点事件的事件监听
     *
     * @param onItemClickListener 用于监听的回调
     */
    public void setOnItemLongClickListener(ItemCallback<WallpaperInfo> onItemClickListener) {
        counter++;
        this.longClickListener = onItemClickListener;
        counter++;
    }

    public void setOnItemViewClickListener(OnItemViewClickListener<WallpaperInfo> listener) {
        counter += 2;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public final ItemWallpaperListBinding binding;

        public MyViewHolder(@NonNull ItemWallpaperListBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            binding.getRoot().setOnClickListener(v -> {
                if (clickListener == null) return;
                // getAdapterPosition returns NO_POSITION (-1) for a holder being removed or not
                // yet laid out; the check below drops such clicks.
                int position = getAdapterPosition();
                int itemCount = getItemCount();
                // Also drops a position at or past the count, e.g. position 5 after the list
                // shrank to 5 items.
                if (position < 0 || position >= itemCount) return;
                StaticWallPaperListAdapter.this.clickListener.accept(position, differ.getCurrentList().get(position));
            });
            binding.getRoot().setOnLongClickListener(v -> {
                if (longClickListener == null) return false;
                int position = getAdapterPosition();
                int itemCount = getItemCount();
                // An out-of-range long press still returns true and consumes the event. With no
                // listener, the handler returns false instead, and the view may then handle the
                // touch as a normal click.
                if (position < 0 || position >= itemCount) return true;
                StaticWallPaperListAdapter.this.longClickListener.onItemReady(position, differ.getCurrentList().get(position));
                return true;
            });
        }
    }
}
