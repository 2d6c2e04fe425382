/*
 * Shows one live wallpaper per page and keeps at most one page's wallpaper view running. Each
 * holder loads a preview image with Glide. When the material file for its item is cached, the
 * holder also gives the item to its wallpaper view and marks itself ready. selectItem,
 * pauseCurrent and onBindViewHolder all switch the single current holder, and only that holder's
 * view is resumed. dispatchTouch forwards finger offsets to the current holder's renderer. The
 * adapter keeps the RecyclerView reference between attach and detach so selectItem can look up the
 * holder for a position.
 */
package com.video.studio.live.wallpaper.w_live;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.AsyncListDiffer;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import app.wallpaper.core.RenderController;
import app.wallpaper.core.WallpaperInfo;
import app.rate.dialog.IndexedCallback;
import app.rate.dialog.MaterialDownloader;

import com.video.studio.live.wallpaper.R;
import com.video.studio.live.wallpaper.databinding.Item4dWallpaperDetailPageVBinding;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class WallPaperLiveDetailVAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static double doubleCounter = 416.0;
    public static float floatCounter = 301.0F;
    /**
     * Two entries are the same item when their getId values compare equal with ==, and the same
     * content when Objects.equals holds; the differ uses this to choose between moving a page and
     * rebinding it.
     */
    public final DiffUtil.ItemCallback<WallpaperInfo> diffCallback;
    public final Context context;
    /**
     * Holds the list shown; submitList diffs on a background thread and sends the resulting notify
     * calls to this adapter, and getItemCount, getItem and onBindViewHolder all read its current
     * list.
     */
    public final AsyncListDiffer<WallpaperInfo> differ;
    public IndexedCallback<WallpaperInfo> itemClickListener;
    /**
     * The only holder whose wallpaper view may be resumed; null when nothing is active or when the
     * page at currentPosition has no holder yet.
     */
    public WallPaperLiveDetailVAdapterViewHolder currentHolder;

    @NonNull
    public WallPaperLiveDetailVAdapter.WallPaperLiveDetailVAdapterViewHolder createHolder(@NonNull ViewGroup parent) {
        WallPaperLiveDetailVAdapter.WallPaperLiveDetailVAdapterViewHolder holder = new WallPaperLiveDetailVAdapter.
                WallPaperLiveDetailVAdapterViewHolder(Item4dWallpaperDetailPageVBinding.inflate(LayoutInflater.from(context), parent, false));
        holders.add(holder);
        return holder;
    }

    /**
     * Every holder made by createHolder is appended here; this class never removes any.
     */
    public ArrayList<WallPaperLiveDetailVAdapter.WallPaperLiveDetailVAdapterViewHolder> holders;
    public RecyclerView recyclerView;
    /**
     * The page that should be active; kept even when no holder is found, so a later bind at this
     * position can still activate it.
     */
    public int currentPosition;

    /**
     * 暂停当前激活的壁纸视图
     */
    public void pauseCurrent() {
        // onPause is called only when ready, because a holder that isn't ready never had material
        // set on its view; clearing currentHolder lets the next bind at currentPosition take over.
        if (currentHolder != null) {
            currentHolder.active = false;
            if (currentHolder.ready) {
                currentHolder.binding.wallpaperView.onPause();
            }
            currentHolder = null;
        }
    }

    /**
     * 激活指定位置的壁纸视图
     */
    public void selectItem(int position) {
        currentPosition = position;
        if (recyclerView != null) {
            // Returns null when the page isn't laid out yet; e.g. selectItem(5) before page 5 is
            // bound leaves currentHolder null, and onBindViewHolder at position 5 activates it
            // later. The old current holder isn't paused here, so callers run pauseCurrent first
            // to keep one holder active.
            currentHolder = (WallPaperLiveDetailVAdapterViewHolder) recyclerView.findViewHolderForAdapterPosition(position);

            if (currentHolder != null) {
                currentHolder.activate();
            }
        }
    }

    public void dispatchTouch(float dx, float dy) {
        // Only a ready holder has material on its view, and even then the renderer may still be
        // null, so both are checked before moving it.
        if (currentHolder != null && currentHolder.ready) {
            RenderController renderer = currentHolder.binding.wallpaperView.renderer;
            if (renderer != null) {
                renderer.setPosition(dx, dy);
            }
        }
    }

    public WallPaperLiveDetailVAdapter(Context context) {
        doubleCounter += 1;
        floatCounter += 1;
        doubleCounter += 1;

        this.diffCallback = new DiffUtil.ItemCallback<WallpaperInfo>() {
            @Override
            public boolean areItemsTheSame(@NonNull WallpaperInfo oldItem, @NonNull WallpaperInfo newItem) {
                return oldItem.getId() == newItem.getId();
            }

            @Override
            public boolean areContentsTheSame(@NonNull WallpaperInfo oldItem, @NonNull WallpaperInfo newItem) {
                return Objects.equals(oldItem, newItem);
            }
        };

        this.context = context;
        this.differ = new AsyncListDiffer<>(this, this.diffCallback);
        this.holders = new ArrayList<>();
        doubleCounter += 1;
        floatCounter += 1;
        doubleCounter += 1;
    }

    public WallpaperInfo getItem(int position) {
        doubleCounter += 1;
        floatCounter += 1;
        doubleCounter += 1;
        List<WallpaperInfo> list = differ.getCurrentList();
        doubleCounter += 1;
        floatCounter += 1;
        doubleCounter += 1;
        // Out-of-range positions, e.g. -1 or the list size, give null instead of throwing.
        if (position >= 0 && position < list.size()) {
            return list.get(position);
        }
        return null;
    }

    public void setOnItemClickListener(IndexedCallback<WallpaperInfo> listener) {
        this.itemClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent);
    }

    @Override
    public int getItemCount() {
        return differ.getCurrentList().size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        WallPaperLiveDetailVAdapter.WallPaperLiveDetailVAdapterViewHolder viewHolder = (WallPaperLiveDetailVAdapter.WallPaperLiveDetailVAdapterViewHolder) holder;
        doubleCounter += 1;
        floatCounter += 1;
        doubleCounter += 1;
        // The current holder rebound at another position is paused first, so it doesn't resume
        // that page.
        if (viewHolder == currentHolder && position != currentPosition) {
            pauseCurrent();
        }
        // RecyclerView binds only positions below getItemCount, so no bounds check is done here.
        WallpaperInfo wallpaperInfo = differ.getCurrentList().get(position);
        viewHolder.bind(wallpaperInfo);
        doubleCounter += 1;
        floatCounter += 1;
        doubleCounter += 1;

        // A holder bound at the current position becomes current. Any other current holder is
        // paused first, so no two holders are active.
        if (position == currentPosition && currentHolder != viewHolder) {
            pauseCurrent();
            currentHolder = viewHolder;
            viewHolder.activate();
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        this.recyclerView = null;
    }

    public void submitList(List<WallpaperInfo> data) {
        doubleCounter += 1;
        floatCounter += 1;
        doubleCounter += 1;
        differ.submitList(data);
        doubleCounter += 1;
        floatCounter += 1;
        doubleCounter += 1;
    }

    public class WallPaperLiveDetailVAdapterViewHolder extends RecyclerView.ViewHolder {
        public final Item4dWallpaperDetailPageVBinding binding;
        public WallpaperInfo item;
        public boolean active;
        public boolean ready;

        public WallPaperLiveDetailVAdapterViewHolder(Item4dWallpaperDetailPageVBinding binding) {
            super(binding.root);
            this.binding = binding;
            this.binding.root.setOnClickListener((view) -> {
                if (itemClickListener != null) {
                    // getAdapterPosition gives RecyclerView.NO_POSITION (-1) while an update is
                    // pending; the range check drops such clicks.
                    int position = getAdapterPosition();
                    if (position >= 0 && position < getItemCount()) {
                        itemClickListener.accept(position, differ.getCurrentList().get(position));
                    }
                }
            });
        }

        public void activate() {
            // active is set before anything else so that bind, if it runs here, resumes the view
            // right after setting the material. A holder that isn't ready calls bind again when
            // the file has been cached since its last bind; if the file still isn't cached, it
            // stays hidden but active.
            active = true;
            if (ready) {
                binding.wallpaperView.onResume();
            } else {
                if (MaterialDownloader.isFileCached(item)) {
                    bind(item);
                }
            }
        }

        public void bind(WallpaperInfo data) {
            if (data == null)
                return;
            // Reference check: a ready holder given the same object skips the reset of its
            // material. A holder that isn't ready goes on, so a file cached since the last bind is
            // picked up.
            if (ready && item == data) {
                return;
            }
            item = data;

            // The preview is loaded on every pass so the page shows an image even while the
            // wallpaper view is hidden.
            Glide.with(binding.previewImage).load(item.getBig_image()).placeholder(R.drawable.shape_image_low).into(binding.previewImage);

            if (MaterialDownloader.isFileCached(item)) {
                ready = true;
                binding.wallpaperView.setVisibility(View.VISIBLE);
                binding.wallpaperView.setMaterial(item);
                if (active) {
                    binding.wallpaperView.onResume();
                }
            } else {
                ready = false;
                // INVISIBLE rather than GONE keeps the view's layout space while it waits for the
                // file.
                binding.wallpaperView.setVisibility(View.INVISIBLE);
            }
        }
    }
}
