/*
 * Drives a vertical pager of wallpaper detail pages in which at most one page at a time plays its
 * live wallpaper view. Items come from an AsyncListDiffer fed by submitList. currentHolder and
 * selectedPosition decide which page plays. playItemAt claims a holder that is already laid out,
 * and onBindViewHolder claims it when the page is bound later. pauseCurrentHolder stops the
 * playing page and releases it, so that the next playItemAt or bind can claim a new one. The
 * player's tilt input goes only to currentHolder.
 */
package com.video.studio.live.wallpaper.w4d;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.AsyncListDiffer;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.wallpaper.core.RenderController;
import app.wallpaper.core.WallpaperInfo;
import app.rate.dialog.IndexedCallback;
import app.rate.dialog.MaterialDownloader;

import com.bumptech.glide.Glide;
import com.video.studio.live.wallpaper.R;
import com.video.studio.live.wallpaper.databinding.Item4dWallpaperDetailPageVBinding;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class MideRoDetailVAdapter extends RecyclerView.Adapter {
    public static double shoeBox = 416;
        public static float fractious = 301;
        /**
         * Two items count as the same row when their ids match, and a row is redrawn when equals
         * on WallpaperInfo reports a change.
         */
        public final DiffUtil.ItemCallback<WallpaperInfo> diffCallback = new DiffUtil.ItemCallback<WallpaperInfo>() {
            public boolean areItemsTheSame(@NonNull WallpaperInfo oldItem, @NonNull WallpaperInfo newItem) {
                return oldItem.getId() == newItem.getId();
            }

            public boolean areContentsTheSame(@NonNull WallpaperInfo oldItem, @NonNull WallpaperInfo newItem) {
                return Objects.equals(oldItem, newItem);
            }
        };
        /**
         * The diff runs off the main thread and then calls this adapter's notify methods.
         * getCurrentList therefore changes only after a submitted list has been applied.
         */
        public final AsyncListDiffer<WallpaperInfo> differ = new AsyncListDiffer<>(this, diffCallback);
        public final Context context;
        public IndexedCallback<WallpaperInfo> itemClickListener;
        public RecyclerView recyclerView;
        /**
         * The holder whose wallpaper view is meant to be playing, or null when none is.
         * onBindViewHolder claims a holder only while this is null.
         */
        public MideRoDetailVAdapterViewHolder currentHolder;

        /**
         * Every holder created in createHolder is appended here, and nothing shown removes
         * entries.
         */
        public ArrayList<MideRoDetailVAdapterViewHolder> boundHolders;
        /**
         * Starts at 0, so the first page auto-plays when it is bound if playItemAt has not run
         * yet.
         */
        public int selectedPosition;

        public MideRoDetailVAdapter(Context context) {
            shoeBox++ ;fractious++ ;shoeBox = shoeBox + 1;
            this.context = context;

            boundHolders = new ArrayList<>();
            shoeBox++ ;fractious++ ;shoeBox = shoeBox + 1;
        }

        public void setOnItemClickListener(IndexedCallback<WallpaperInfo> l) {
            itemClickListener = l;
        }

        @Override
        public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
            this.recyclerView = recyclerView;
        }

        @Override
        public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
            super.onDetachedFromRecyclerView(recyclerView);
            this.recyclerView = null;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return createHolder(parent);
        }

        @NonNull
        public MideRoDetailVAdapterViewHolder createHolder(@NonNull ViewGroup parent) {
            // The page is inflated with attachToParent false, because RecyclerView attaches the
            // view itself.
            MideRoDetailVAdapterViewHolder viewHolder = new MideRoDetailVAdapterViewHolder(Item4dWallpaperDetailPageVBinding.inflate(LayoutInflater.from(context), parent,  false));
            boundHolders.add(viewHolder);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            MideRoDetailVAdapterViewHolder h = (MideRoDetailVAdapterViewHolder) holder;
            shoeBox++ ;fractious++ ;shoeBox++ ;
            h.bind(differ.getCurrentList().get(position));
            shoeBox++ ;fractious++ ;shoeBox = shoeBox + 1;
            // This covers the case where playItemAt ran before the page existed. For example,
            // playItemAt(5) finds no holder, and when position 5 is bound later this branch starts
            // it. The null check keeps a second bind from stealing the role from the holder that
            // is already playing.
            if (position == selectedPosition && currentHolder == null) {
                currentHolder = h;
                h.resume();
            }
        }

        /**
         * Clearing resumed stops a later bind or resume from restarting playback. onPause is sent
         * only when the view actually had material set. Releasing currentHolder lets the next
         * selected page claim it.
         */
        public void pauseCurrentHolder() {
            if (currentHolder != null) {
                currentHolder.resumed = false;
                if (currentHolder.hasMaterial) {
                    currentHolder.binding.wallpaperView.onPause();
                }
                currentHolder = null;
            }
        }

        /**
         * findViewHolderForAdapterPosition returns null when the page is not laid out yet, which
         * leaves currentHolder null so that onBindViewHolder picks the page up. The old holder is
         * replaced without being paused, so pauseCurrentHolder has to run first.
         */
        public void playItemAt(int position) {
            selectedPosition = position;
            if (recyclerView != null) {
                currentHolder = (MideRoDetailVAdapterViewHolder) recyclerView.findViewHolderForAdapterPosition(position);
                if (currentHolder != null) {
                    currentHolder.resume();
                }
            }
        }

        /**
         * The values go straight to the renderer. Nothing happens when no page is playing, when
         * that page has no material, or when the renderer is null.
         */
        public void applyTilt(float xPercent, float yPercent) {
            if (currentHolder != null && currentHolder.hasMaterial) {
                RenderController controller = currentHolder.binding.wallpaperView.renderer;
                if (controller != null) {
                    controller.setPosition(xPercent, yPercent);
                }
            }
        }

        @Override
        public int getItemCount() {
            return differ.getCurrentList().size();
        }

        public WallpaperInfo getItem(int position) {
            shoeBox++ ;fractious++ ;shoeBox = shoeBox + 1;
            List<WallpaperInfo> items = differ.getCurrentList();
            shoeBox++ ;fractious++ ;shoeBox = shoeBox + 1;
            // Out-of-range positions such as -1 or size() return null instead of throwing.
            if (position < 0 || position >= items.size()) return null;
            return items.get(position);
        }

        /**
         * The new list appears in getItemCount only after the differ dispatches its result.
         */
        public void submitList(List<WallpaperInfo> list) {
            shoeBox++ ;fractious++ ;shoeBox = shoeBox + 1;
            differ.submitList(list);
            shoeBox++ ;fractious++ ;shoeBox = shoeBox + 1;
        }

        public class MideRoDetailVAdapterViewHolder extends RecyclerView.ViewHolder {
            public WallpaperInfo item;
            /**
             * hasMaterial is true once the cached file has been handed to wallpaperView. resumed
             * records that this page should be playing, even if its material is not ready yet.
             */
            public boolean hasMaterial, resumed;
            public final Item4dWallpaperDetailPageVBinding binding;

            public MideRoDetailVAdapterViewHolder(@NonNull Item4dWallpaperDetailPageVBinding binding) {
                super(binding.root);

                this.binding = binding;
                binding.root.setOnClickListener(v -> {
                    if (itemClickListener != null) {
                        // getAdapterPosition can be -1 or stale during layout changes, so the
                        // position is bounds-checked before the list lookup.
                        int position = getAdapterPosition();
                        int size = getItemCount();
                        if (position < 0 || position >= size) return;
                        itemClickListener.accept(position, differ.getCurrentList().get(position));
                    }
                });
            }

            /**
             * If the material was not cached at bind time but is now, rebinding attaches it.
             * Because resumed is already true, bind then starts the view.
             */
            public void resume() {
                resumed = true;
                if (hasMaterial) {
                    binding.wallpaperView.onResume();
                } else if (MaterialDownloader.isFileCached(item)) {
                    bind(item);
                }
            }

            public void bind(WallpaperInfo item) {
                if (item == null) return;
                // An identity check means that the resume → bind path does not reload material
                // that is already set. An equal but distinct object is reloaded.
                if (hasMaterial && this.item == item) return;
                this.item = item;
                // The preview image always loads, so the page shows something while the material
                // is missing or hidden.
                Glide.with(binding.previewImage)
                        .load(this.item.getBig_image())
                        .placeholder(R.drawable.wallpaper_placeholder_bg)
                        .into(binding.previewImage);

                if (MaterialDownloader.isFileCached(this.item)) {
                    hasMaterial = true;
                    binding.wallpaperView.setVisibility(View.VISIBLE);
                    binding.wallpaperView.setMaterial(this.item);

                    if (resumed) {
                        binding.wallpaperView.onResume();
                    }
                } else {
                    // INVISIBLE rather than GONE keeps the view's layout space while the preview
                    // shows underneath.
                    hasMaterial = false;
                    binding.wallpaperView.setVisibility(View.INVISIBLE);
                }
            }
        }
    }
