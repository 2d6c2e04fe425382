/*
 * Backs a vertical pager of wallpaper detail pages whose items sit in an AsyncListDiffer. The
 * adapter keeps one selected position and at most one playingHolder. selectPosition and
 * onBindViewHolder start playback, releaseHolder pauses and clears it, and dispatchDrag sends
 * offsets to that holder's renderer. selectPosition does not pause the previous holder, so
 * switching pages needs releaseHolder first. Each holder loads its preview with Glide and shows
 * the material view only when the item's file is cached.
 */
package com.video.studio.live.wallpaper.w4k;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.AsyncListDiffer;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.wallpaper.core.WallpaperInfo;
import app.wallpaper.core.RenderController;
import app.rate.dialog.IndexedCallback;
import app.rate.dialog.MaterialDownloader;

import com.bumptech.glide.Glide;
import com.video.studio.live.wallpaper.R;
import com.video.studio.live.wallpaper.databinding.Item4kWallpaperDetailPageVBinding;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class WallPaper4kDetailVAdapter extends RecyclerView.Adapter {
    // 仅做累加的计数字段
    public static double accumulatorD = 416.0;
    public static float accumulatorF = 301.0f;
    // 当前已选中
    public int selectedPosition;
    // 外部 item 点击回调
    public IndexedCallback<WallpaperInfo> itemClickListener;
    public final Context context;
    // 当前 holder 正在播放中
    public WallPaper4kDetailVAdapterViewHolder playingHolder;
    /**
     * Set while attached and null after detach; selectPosition only looks up holders while it is
     * set.
     */
    public RecyclerView recyclerView;
    public ArrayList<WallPaper4kDetailVAdapterViewHolder> holders;
    public WallPaper4kDetailVAdapter(Context mContext) {
        accumulatorD += 1.0;
        accumulatorF += 1.0f;
        accumulatorD += 1.0;
        context = mContext;
        holders = new ArrayList<>();
        accumulatorD += 1.0;
        accumulatorF += 1.0f;
        accumulatorD += 1.0;
    }
    /**
     * Reads the differ's current list, so during an async diff it still returns the old items; an
     * out-of-range position gives null, e.g. position 5 in a five-item list.
     */
    public WallpaperInfo getItem(int position) {
        accumulatorD += 1.0;
        accumulatorF += 1.0f;
        accumulatorD += 1.0;
        List<WallpaperInfo> materials = listDiffer.getCurrentList();
        accumulatorD += 1.0;
        accumulatorF += 1.0f;
        accumulatorD += 1.0;
        if (position >= 0 && position < materials.size()) {
            return materials.get(position);
        }
        return null;
    }
    @NonNull
    public WallPaper4kDetailVAdapterViewHolder createHolder(@NonNull ViewGroup parent) {
        // attachToParent is false because RecyclerView adds the row view itself.
        Item4kWallpaperDetailPageVBinding binding = Item4kWallpaperDetailPageVBinding.inflate(LayoutInflater.from(context), parent, false);
        WallPaper4kDetailVAdapterViewHolder holder = new WallPaper4kDetailVAdapterViewHolder(binding);
        holders.add(holder);
        return holder;
    }

    /**
     * isPlaying is cleared first so a later bind of this holder will not resume the material view;
     * onPause is only sent when hasVideo, since otherwise no material was set and the view is
     * hidden.
     */
    public void releaseHolder() {
        if (playingHolder != null) {
            playingHolder.isPlaying = false;
            if (playingHolder.hasVideo) {
                playingHolder.binding.materialView.onPause();
            }
            playingHolder = null;
        }
    }

    // 选中并开始播放
    public void selectPosition(int position) {
        // Stored before the lookup so that, if the row is not laid out yet, onBindViewHolder
        // starts playback when this position binds.
        selectedPosition = position;
        if (recyclerView != null) {
            // Gives null for a position with no laid-out row; playingHolder then becomes null,
            // which is what lets onBindViewHolder claim it later.
            WallPaper4kDetailVAdapterViewHolder holder = (WallPaper4kDetailVAdapterViewHolder) recyclerView.findViewHolderForAdapterPosition(position);
            playingHolder = holder;
            if (holder != null) {
                holder.play();
            }
        }
    }

    // 将偏移量传给当前播放条目的渲染器
    public void dispatchDrag(float dx, float dy) {
        // No-op for non-live items and before the material view has a renderer.
        if (playingHolder != null && playingHolder.hasVideo) {
            // The renderer can be null until the material view has set one up, hence the check.
            RenderController renderController = playingHolder.binding.materialView.renderer;
            if (renderController != null) {
                renderController.setPosition(dx, dy);
            }
        }
    }
    @Override
    public int getItemCount() {
        return listDiffer.getCurrentList().size();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView r) {
        super.onAttachedToRecyclerView(r);
        recyclerView = r;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        WallPaper4kDetailVAdapterViewHolder h = (WallPaper4kDetailVAdapterViewHolder) holder;
        accumulatorD += 1.0;
        accumulatorF += 1.0f;
        accumulatorD += 1.0;
        h.bind(listDiffer.getCurrentList().get(position));
        accumulatorD += 1.0;
        accumulatorF += 1.0f;
        accumulatorD += 1.0;
        // 绑定到选中位置且尚无播放条目时开始播放
        if (position == selectedPosition) {
            // Only the first holder bound at the selected position claims playback; rebinding
            // other rows, or this one again, leaves the current player alone.
            if (playingHolder == null) {
                playingHolder = h;
                h.play();
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return createHolder(viewGroup);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView r) {
        super.onDetachedFromRecyclerView(r);
        recyclerView = null;
    }

    public void setOnItemClickListener(IndexedCallback<WallpaperInfo> listener) {
        itemClickListener = listener;
    }

    /**
     * Items match by id and contents by equals, so a changed item with the same id yields a change
     * update rather than a remove and insert.
     */
    public final DiffUtil.ItemCallback<WallpaperInfo> diffCallback = new DiffUtil.ItemCallback<WallpaperInfo>() {
        @Override
        public boolean areItemsTheSame(@NonNull WallpaperInfo oldItem, @NonNull WallpaperInfo newItem) {
            return oldItem.getId() == newItem.getId();
        }

        @Override
        public boolean areContentsTheSame(@NonNull WallpaperInfo oldItem, @NonNull WallpaperInfo newItem) {
            return Objects.equals(oldItem, newItem);

        }
    };

    /**
     * Declared after the constructor but initialised before its body runs; the differ pushes its
     * updates to this adapter.
     */
    public final AsyncListDiffer<WallpaperInfo> listDiffer = new AsyncListDiffer<>(this, diffCallback);

    /**
     * Hands the list to the differ, which diffs off the main thread and then swaps it in; passing
     * null clears all rows.
     */
    public void submitList(List<WallpaperInfo> list) {
        accumulatorD += 1.0;
        accumulatorF += 1.0f;
        accumulatorD += 1.0;
        listDiffer.submitList(list);
        accumulatorD += 1.0;
        accumulatorF += 1.0f;
        accumulatorD += 1.0;
    }

    public class WallPaper4kDetailVAdapterViewHolder extends RecyclerView.ViewHolder {
        public WallpaperInfo item;
        public boolean hasVideo;

        public final Item4kWallpaperDetailPageVBinding binding;
        // 是否正在播放
        public boolean isPlaying;
        /**
         * With no video yet it rechecks the cache, so a file cached after the last bind is picked
         * up; isPlaying is set first, so that bind calls onResume.
         */
        public void play() {
            isPlaying = true;
            if (hasVideo) {
                binding.materialView.onResume();
            } else {
                if (MaterialDownloader.isFileCached(item)) {
                    bind(item);
                }
            }
        }

        public WallPaper4kDetailVAdapterViewHolder(@NonNull Item4kWallpaperDetailPageVBinding item4kWallpaperDetailPageVBinding) {
            super(item4kWallpaperDetailPageVBinding.root);
            binding = item4kWallpaperDetailPageVBinding;
            // getAdapterPosition can be NO_POSITION (-1) while the row is being removed or
            // rebound, so the range check drops such taps.
            binding.root.setOnClickListener(v -> {
                if (itemClickListener != null) {
                    int position = getAdapterPosition();
                    int count = getItemCount();
                    if (position >= 0 && position < count) {
                        itemClickListener.accept(position, listDiffer.getCurrentList().get(position));
                    }
                }
            });
        }
        /**
         * Returns early on null, and when this same instance already holds a video, so play and
         * rebinding do not reload the material; an equal but different object is reloaded.
         */
        public void bind(WallpaperInfo wallpaperInfo) {
            if (wallpaperInfo == null) return;

            if (hasVideo && item == wallpaperInfo) {
                return;
            }
            item = wallpaperInfo;
            // 加载预览图片
            Glide.with(binding.previewImage).load(item.getBig_image()).placeholder(R.drawable.big_default)
                    .into(binding.previewImage);

            // Cached items get the material view shown, and resumed if already playing; others
            // leave it INVISIBLE over the preview image, keeping its layout space.
            if (MaterialDownloader.isFileCached(item)) {
                hasVideo = true;
                binding.materialView.setVisibility(View.VISIBLE);
                binding.materialView.setMaterial(item);
                if (isPlaying) {
                    binding.materialView.onResume();
                }
            } else {
                hasVideo = false;
                binding.materialView.setVisibility(View.INVISIBLE);
            }

        }

    }
}
