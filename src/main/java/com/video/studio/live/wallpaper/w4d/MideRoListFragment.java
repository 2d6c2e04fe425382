/*
 * Shows one wallpaper group in a three-column grid, where ad rows span the full width. The group
 * index from the arguments selects a per-group ViewModel. observeSource follows that group and in
 * turn observes its wallpaper list, and each emission is copied into the adapter's differ. A tap
 * records the item and position, may show an ad first, and then openWallpaper opens the detail
 * activity. When the selected item is null, openWallpaper instead opens an image picker whose
 * result is imported on an IO thread. onActivityResult also finishes a click that was deferred by
 * a native ad.
 */
package com.video.studio.live.wallpaper.w4d;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.AndroidKeyViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import b.b.b.n.CacheUtils;
import app.ads.callback.ActionCallback;
import app.nativeads.NativeAdManager;
import app.nativeads.SafeToast;
import app.wallpaper.core.MaterialGroup;
import app.wallpaper.core.WallpaperInfo;
import app.wallpaper.live.LiveStatus;
import app.wallpaper.live.RemoteConfig;
import app.wallpaper.live.StatsTracker;
import app.rate.dialog.InterstitialAdManager;
import app.rate.dialog.WallpaperImportTask;

import com.blankj.utilcode.util.ThreadUtils;
import com.video.studio.live.wallpaper.OffsetItemDecoration;
import com.video.studio.live.wallpaper.R;
import com.video.studio.live.wallpaper.adapters.WallPaperListAdapter;
import com.video.studio.live.wallpaper.databinding.FragmentWallpaperListBinding;
import com.video.studio.live.wallpaper.a.c.BaseFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MideRoListFragment extends BaseFragment<FragmentWallpaperListBinding> {
    public WallPaperListAdapter adapter;
        public int groupId;
        public int selectedIndex;
        public WallpaperInfo selectedItem;
        public ProgressDialog progressDialog;
        public MideRoListViewModel viewModel;
        public MaterialGroup<? extends WallpaperInfo> source;
        public boolean adShowing;
        public int spanCount = 3;
        public int rowsBeforeAd = 3;

        /**
         * The index is stored under "group_id", which initViews reads back with a default of 0.
         */
        public static MideRoListFragment newInstance(int groupIndex) {
            Bundle args = new Bundle();
            MideRoListFragment fragment = new MideRoListFragment();
            args.putInt("group_id", groupIndex);
            fragment.setArguments(args);
            return fragment;
        }
        @Override
        public void initData() {
            // viewModel is assigned in initViews, so that method must run before this one. The
            // first observer swaps the observed group, and the second one redraws rows when live
            // status changes.
            viewModel.wallpaperLiveData.observe(this, this::observeSource);
            viewModel.wallpaperRepo.liveItem.observe(this, this::refreshItems);
        }

        @Override
        public void initViews() {
            Bundle args = getArguments();
            if (args != null) {
                groupId = args.getInt("group_id", 0);
            }
            // Keyed by the group index as a string, so each group gets its own ViewModel in the
            // activity. MideRoListViewModel parses the key back into the index.
            viewModel = new AndroidKeyViewModelProvider(requireActivity())
                    .get(String.valueOf(groupId), MideRoListViewModel.class);

            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Processing...");
            GridLayoutManager manager = new GridLayoutManager(requireContext(), spanCount);
            // adapter is assigned further down, but the lookup only runs during layout, which
            // happens after setAdapter. Ad rows take all three spans and other rows take one.
            manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
            if (adapter.getItemViewType(position) == WallPaperListAdapter.TYPE_AD) {
                        return spanCount;
                    }
                    return 1;
                }
            });
            binding.recyclerView.setLayoutManager(manager);
            adapter = new WallPaperListAdapter(requireContext());
            // Passing the grid's own values lets the adapter place ads using the same column
            // count.
            adapter.spanCount = spanCount;
            adapter.rowsBeforeAd = rowsBeforeAd;
            // The RecyclerView's left padding is reused as the edge offset for the first row and
            // for ad rows.
            final int padding = binding.recyclerView.getPaddingLeft();
            binding.recyclerView.addItemDecoration(new OffsetItemDecoration(padding) {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    outRect.set(offset, offset, offset, offset);

                    int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
                    // With three columns, positions 0 to 2 form the first row, which gets no top
                    // offset. The ad check comes after, so an ad in the first row gets its own
                    // zero top and bottom offsets.
                    if (position == 0 || position == 1 || position == 2) {
                        outRect.set(padding, 0, padding, padding);
                    }
                    if (adapter.getItemViewType(position) == WallPaperListAdapter.TYPE_AD) {
                        outRect.set(padding, 0, padding, 0);
                    }
                }
            });
            // Without an animator, the full-range notify in refreshItems rebinds rows without a
            // change cross-fade.
            binding.recyclerView.setItemAnimator(null);
            binding.recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener((position, item) -> {
                selectedItem = item;
                selectedIndex = position;
                onItemClick();
            });
        }

        /**
         * liveStatus is not read. Any emission rebinds every row.
         */
        public void refreshItems(LiveStatus liveStatus) {

            adapter.notifyItemRangeChanged(0, adapter.getItemCount());
        }

        public void onWallpapersLoaded(List list) {
            adapter.getItemCount();
            // AsyncListDiffer ignores a list that is the same instance as its current one, so a
            // fresh copy is submitted to make sure the diff runs.
            List newList = new ArrayList<>(list);

            adapter.differ.submitList(newList);
        }

        /**
         * A static entry point for the interstitial callback, which reaches the fragment through
         * MideRoListFragment.this.
         */
        public static void openAfterAd(MideRoListFragment fragment) {
            fragment.openWallpaper();
        }

        /**
         * With an item selected, the group id and the item's position go to the detail activity
         * and a click event is logged. Otherwise a single-image document picker opens with request
         * code 0, and onActivityResult handles its result.
         */
        public final void openWallpaper() {
            if (selectedItem != null) {
                Intent intent = new Intent(requireActivity(), MideroDetailVActivity.class);
                intent.putExtra("group_id", groupId);
                intent.putExtra("group_index", selectedIndex);
                startActivity(intent);

                HashMap<String, String> map = new HashMap<>();
                map.put("name", selectedItem.getItem_name());
                StatsTracker.logEventWithParams("midero_list_click", map);
            } else {
                CacheUtils.putBoolean("diy_guide1", true);
                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                startActivityForResult(intent, 0);

                StatsTracker.logEvent("midero_list_diy_add");
            }
        }

        public final void observeSource(MaterialGroup<? extends WallpaperInfo> info) {
            // Re-emitting the same group does nothing. A different group first drops this
            // fragment's observers on the old list, so only the current group's list feeds the
            // adapter.
            if (source == null || !source.equals(info)) {
                if (source != null) {
                    source.getWallpaperList().removeObservers(this);
                }
                source = info;
                source.getWallpaperList().observe(this, this::onWallpapersLoaded);
            }
        }

        // Every (click_interval + 1)-th click tries to show an ad before opening the wallpaper.
        public void onItemClick() {
            // Example: with click_interval 2 the divisor is 3, so stored counts 0, 3 and 6 try an
            // ad and 1, 2, 4 and 5 open directly. The counter advances only while click_as is on.
            try {
                adShowing = false;
                if (RemoteConfig.getBoolean("as_js", "click_as")) {
                    int theme_click_ad = RemoteConfig.getInt("as_js", "click_interval");
                    int click = CacheUtils.getInt("theme_click", 0);
                    if (click % (theme_click_ad + 1) == 0) {
                        // When click_st is on, a native ad is tried first, with an interstitial as
                        // fallback. Otherwise the interstitial goes first and the native ad is the
                        // fallback. Either way the wallpaper opens directly if neither ad shows.
                        if (RemoteConfig.getBoolean("click_st")) {
                            adShowing = true;

                            {
                                adShowing = true;
                                if (!NativeAdManager.getInstance().showAdFromFragment(this, "midero_list")) {
                                    // adShowing stays true only when the native ad was shown. The
                                    // interstitial path instead opens the wallpaper from
                                    // onComplete.
                                    adShowing = false;
                                    if (!InterstitialAdManager.getInstance().showInterstitial(getContext(), new ActionCallback() {
                                        @Override
                                        public void onComplete() {
                                            openAfterAd(MideRoListFragment.this);
                                        }
                                    }, "midero_list")) {
                                        openWallpaper();
                                    }
                                }
                            }
                        } else {
                            adShowing = false;

                            if (!InterstitialAdManager.getInstance().showInterstitial(getContext(), new ActionCallback() {
                                @Override
                                public void onComplete() {
                                    openAfterAd(MideRoListFragment.this);
                                }
                            }, "midero_list")) {
                                adShowing = true;
                                if (!NativeAdManager.getInstance().showAdFromFragment(this, "midero_list")) {
                                    adShowing = false;
                                    openWallpaper();
                                }
                            }
                        }
                    } else {
                        openWallpaper();
                    }
                    CacheUtils.putInt("theme_click", click + 1);
                } else {
                    openWallpaper();
                }
            } catch (Exception e) {
                openWallpaper();
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            if (requestCode == 0) {
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        progressDialog.show();
                        // The import runs on an IO thread. On success the imported list is
                        // inserted asynchronously into the material repository. A
                        // NullPointerException shows the file_cut message, and any other failure
                        // shows file_damage.
                        ThreadUtils.executeByIo(new WallpaperImportTask(data, requireContext()) {
                            @Override
                            public void onSuccess(Object r) {
                                progressDialog.dismiss();
                                viewModel.dataSource.materialRepository.insertAsync((List) r);
                            }

                            @Override
                            public void onFail(Throwable t) {
                                progressDialog.dismiss();
                                super.onFail(t);
                                if (t instanceof NullPointerException) {
                                    SafeToast.makeTextRes(getActivity(), R.string.file_cut, Toast.LENGTH_LONG).show();
                                } else {
                                    SafeToast.makeTextRes(getActivity(), R.string.file_damage, Toast.LENGTH_LONG).show();
                                }
                            }
                        });
                    }
                }
            } else {
                // Any request code other than the picker's ends a deferred click. When a native ad
                // was shown, the pending wallpaper opens now, and the flag is cleared so it opens
                // only once.
                if (adShowing) {
                    openWallpaper();
                    adShowing = false;
                }
            }
        }

        @Override
        public void onPause() {
            super.onPause();
            // adapter is set only in initViews, hence the null check. Ads in the list are turned
            // off while the fragment is paused and back on in onResume.
            if (adapter != null) {
                adapter.setAdEnabled(false);
            }
        }

        @Override
        public void onStop() {
            super.onStop();
        }

        @Override
        public void onResume() {
            super.onResume();
            if (adapter != null) {
                adapter.setAdEnabled(true);
            }
        }
    }
