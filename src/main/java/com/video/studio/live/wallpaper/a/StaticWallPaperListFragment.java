/*
 * Shows one group's wallpapers in a grid, three per row with full-width ad rows. A tap opens
 * either the detail screen or a document picker, sometimes behind an ad. initViews must run before
 * initData, because it reads the group id, creates the per-group WallPaperListViewModel and wires
 * the adapter. initData then watches the view model for a wallpaper group, and through
 * observeWallpaperSource watches that group's list, which submitWallpapers hands to the adapter's
 * differ. An image picked in the picker is imported on an IO thread and inserted through the view
 * model's data source.
 */
package com.video.studio.live.wallpaper.a;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidKeyViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import b.b.b.n.CacheUtils;
import app.nativeads.NativeAdManager;
import app.nativeads.SafeToast;
import app.livewallpaper.store.FavoriteWallpaperManager;
import app.rate.dialog.InterstitialAdManager;
import app.rate.dialog.WallpaperImportTask;
import app.wallpaper.core.MaterialGroup;
import app.wallpaper.core.WallpaperInfo;
import app.wallpaper.live.LiveStatus;
import app.wallpaper.live.RemoteConfig;
import app.wallpaper.live.StatsTracker;

import app.ads.callback.ActionCallback;

import com.blankj.utilcode.util.ThreadUtils;
import com.video.studio.live.wallpaper.OffsetItemDecoration;
import com.video.studio.live.wallpaper.WallPaperListViewModel;
import com.video.studio.live.wallpaper.a.c.BaseFragment;
import com.video.studio.live.wallpaper.a.c.LocalWallpaper;
import com.video.studio.live.wallpaper.a.c.StaticWallpaperDetailVActivity;
import com.video.studio.live.wallpaper.adapters.WallPaperListAdapter;
import com.video.studio.live.wallpaper.databinding.FragmentWallpaperListBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class StaticWallPaperListFragment extends BaseFragment<FragmentWallpaperListBinding> {
    /**
     * The group whose wallpaper list is currently observed; it is replaced only when a different
     * group arrives.
     */
    public MaterialGroup<? extends WallpaperInfo> wallpaperSource;

    /**
     * Static bridge that the interstitial callbacks use to open the selected item.
     */
    public static void openWallpaper(StaticWallPaperListFragment fragment) {
        fragment.openDetailOrPicker();
    }

    public WallPaperListAdapter adapter;
    public WallPaperListViewModel viewModel;
    /**
     * The item from the last tap; null sends openDetailOrPicker to the image picker instead of the
     * detail screen.
     */
    public WallpaperInfo selectedItem;
    public int selectedPosition;
    public int groupId;
    public int spanCount = 3;
    public int rowsBeforeAd = 3;
    /**
     * Stays true while a native ad is shown; a later onActivityResult with a request code other
     * than 0 then opens the selected item and clears it.
     */
    public boolean pendingOpenDetail = false;

    /**
     * The id travels in the arguments under group_id and is read back in initViews, so it survives
     * fragment recreation.
     */
    public static StaticWallPaperListFragment newInstance(int id) {
        Bundle args = new Bundle();
        StaticWallPaperListFragment fragment = new StaticWallPaperListFragment();
        args.putInt("group_id", id);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void initData() {
        viewModel.resultLiveData.observe(this, this::observeWallpaperSource);
        viewModel.repository.liveItem.observe(this, live -> {
            refreshAdapter(live);
        });
    }

    @Override
    public void initViews() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            groupId = bundle.getInt("group_id", 0);
        }
        AndroidKeyViewModelProvider vmProvider = new AndroidKeyViewModelProvider(this.requireActivity());
        // Keyed by group id within the activity, so each group gets its own view model, e.g. group
        // 5 uses key "5" and a missing id uses "0".
        viewModel = vmProvider.get(String.valueOf(groupId), WallPaperListViewModel.class);

        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Processing...");
        GridLayoutManager layoutManager = new GridLayoutManager(requireContext(), spanCount);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // 广告项占满一整行
                if (adapter.getItemViewType(position) == WallPaperListAdapter.TYPE_AD) {
                    return spanCount;
                }
                return 1;
            }
        });
        binding.recyclerView.setLayoutManager(layoutManager);
        adapter = new WallPaperListAdapter(requireContext());
        adapter.spanCount = spanCount;
        adapter.rowsBeforeAd = rowsBeforeAd;
        int padding = binding.recyclerView.getPaddingLeft();
        binding.recyclerView.addItemDecoration(new OffsetItemDecoration(padding) {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Every item gets the base offset on all sides. Positions 0 to 2, the first row of
                // three, get side and bottom padding but no top. An ad row gets side padding only,
                // and that rule wins because it is checked last.
                outRect.set(offset, offset, offset, offset);
                /*first row*/
                int pos = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
                if (pos == 0 || pos == 1 || pos == 2) {
                    outRect.set(padding, 0, padding, padding);
                }
                if (adapter.getItemViewType(pos) == WallPaperListAdapter.TYPE_AD) {
                    outRect.set(padding, 0, padding, 0);
                }
            }
        });
        // With no item animator, the full-range change notifications from refreshAdapter rebind
        // items without animating them.
        binding.recyclerView.setItemAnimator(null);
        binding.recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((position, item) -> {
            selectedItem = item;
            selectedPosition = position;
            handleItemClick();
        });
    }

    public void refreshAdapter(LiveStatus live) {
        // The live value itself is not read; any change to it rebinds every item.
        adapter.notifyItemRangeChanged(0, adapter.getItemCount());
    }

    public ProgressDialog progressDialog;

    public void submitWallpapers(List<? extends WallpaperInfo> wallpapers) {
        adapter.getItemCount();
        // 提交新列表的副本
        ArrayList<WallpaperInfo> arrayList = new ArrayList<>(wallpapers);
        // A new list instance is passed because AsyncListDiffer ignores a resubmitted list that is
        // the same instance.
        adapter.differ.submitList(arrayList);
    }

    /**
     * 真正执行打开操作的方法（Activity 或 相册）
     */
    public final void openDetailOrPicker() {
        // group_index carries the tapped adapter position, e.g. the third tile sends 2, and the
        // item name is logged with the click event.
        if (selectedItem != null) {
            Intent intent = new Intent(requireActivity(), StaticWallpaperDetailVActivity.class);
            intent.putExtra("group_id", groupId);
            intent.putExtra("group_index", selectedPosition);
            startActivity(intent);
            HashMap<String, String> map = new HashMap<>();
            map.put("name", selectedItem.getItem_name());
            StatsTracker.logEventWithParams("static_wallpaper_list_click", map);
        } else {
            // 打开相册
            CacheUtils.putBoolean("diy_guide1", true);
            // The diy_guide1 flag is set before the picker opens, and the picker accepts a single
            // openable image of any image type.
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.setType("image/*");
            intent.putExtra("android.intent.extra.ALLOW_MULTIPLE", false);
            intent.addCategory("android.intent.category.OPENABLE");
            // Request code 0 identifies the picker result in onActivityResult.
            startActivityForResult(intent, 0);
            StatsTracker.logEvent("static_wallpaper_list_diy_add");
        }
    }

    public final void observeWallpaperSource(MaterialGroup<? extends WallpaperInfo> source) {
        // Re-subscribes only when the group differs by equals. This fragment's observers are
        // removed from the old list first so two lists never feed the adapter; the first call,
        // with no group yet, just subscribes.
        if (wallpaperSource == null || !wallpaperSource.equals(source)) {
            if (wallpaperSource != null) {
                wallpaperSource.getWallpaperList().removeObservers(this);
            }
            wallpaperSource = source;
            wallpaperSource.getWallpaperList().observe(this, this::submitWallpapers);
        }
    }


    public void handleItemClick() {
        // Clearing the flag first stops a value left from an earlier tap from reopening an item.
        pendingOpenDetail = false; // 重置状态
        try {
            // With the as_js click_as switch off, the item opens at once and the theme_click count
            // is left alone.
            if (!RemoteConfig.getBoolean("as_js", "click_as")) {
                openDetailOrPicker();
                return;
            }
            int interval = RemoteConfig.getInt("as_js", "click_interval");
            int clickCount = CacheUtils.getInt("theme_click", 0);
            // An ad is tried only when the stored count is a multiple of interval + 1, e.g. with
            // interval 2, counts 0, 3 and 6 try an ad and the rest open directly. An interval of
            // -1 makes the modulo throw, and the catch turns that into a direct open.
            if (clickCount % (1 + interval) == 0) {
                boolean adShown = false;
                if (!RemoteConfig.getBoolean("click_st")) {
                    // 开关关闭 -> 插屏优先
                    pendingOpenDetail = false; // 插屏逻辑自己处理打开
                    adShown = InterstitialAdManager.getInstance().showInterstitial(getContext(), new ActionCallback() {
                        @Override
                        public void onComplete() {
                            openWallpaper(StaticWallPaperListFragment.this);
                        }
                    }, "wallpaper_list");
                    // When the interstitial is shown, its onComplete opens the item. When a native
                    // ad is shown instead, pendingOpenDetail stays true so onActivityResult opens
                    // the item. When neither is shown, the item opens directly.
                    if (!adShown) {
                        pendingOpenDetail = true;
                        adShown = NativeAdManager.getInstance().showAdFromFragment(this, "wallpaper_list");
                    }
                    if (!adShown) {
                        pendingOpenDetail = false;
                        openDetailOrPicker();
                    }
                } else {
                    // 开关开启 -> 原生优先
                    pendingOpenDetail = true;
                    adShown = NativeAdManager.getInstance().showAdFromFragment(this, "wallpaper_list");
                    if (!adShown) {
                        // 如果没展示广告，取消挂起状态并改用插屏
                        pendingOpenDetail = false;
                        adShown = InterstitialAdManager.getInstance().showInterstitial(getContext(), new ActionCallback() {
                            @Override
                            public void onComplete() {
                                openWallpaper(StaticWallPaperListFragment.this);
                            }
                        }, "wallpaper_list");
                    }
                    if (!adShown) {
                        openDetailOrPicker();
                    }
                }
            } else {
                openDetailOrPicker();
            }
            // Reached after every gated click, ad or not, so each click moves the remainder on by
            // one.
            CacheUtils.putInt("theme_click", clickCount + 1);
        } catch (Exception e) {
            // Any exception from the config, cache or ad calls opens the item directly and skips
            // the count update.
            openDetailOrPicker();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 0 with RESULT_OK and data starts the import behind a progress dialog; a
        // cancelled pick does nothing.
        if (requestCode == 0) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                progressDialog.show();
                ThreadUtils.executeByIo(new WallpaperImportTask(data, requireContext()) {
                    @Override
                    public void onFail(Throwable t) {
                        progressDialog.dismiss();
                        super.onFail(t);
                        // A NullPointerException shows one message resource and any other failure
                        // another, both after the dialog is dismissed and the base handler has
                        // run.
                        if (t instanceof NullPointerException) {
                            SafeToast.makeTextRes(getActivity(), 2131755183, 1).show();
                        } else {
                            SafeToast.makeTextRes(getActivity(), 2131755182, 1).show();
                        }
                    }

                    @Override
                    public void onSuccess(Object list) {
                        progressDialog.dismiss();
                        FavoriteWallpaperManager dataSource = viewModel.dataSource;
                        // callMarker rises by 2 per import, once on each side of the insert.
                        FavoriteWallpaperManager.callMarker++;
                        // The import result is cast to a LocalWallpaper list and handed to the
                        // local repository's asynchronous insert.
                        dataSource.localRepo.insertAsync((List<LocalWallpaper>) list);
                        FavoriteWallpaperManager.callMarker++;
                    }
                });
            }
        } else {
            // Any other request code opens the pending item once, if a native ad left
            // pendingOpenDetail set.
            if (pendingOpenDetail) {
                openDetailOrPicker();
                pendingOpenDetail = false; // 状态重置
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (adapter != null) {
            // Ads in the list are turned off while the fragment is paused and back on at resume;
            // the null check covers calls made before initViews has built the adapter.
            adapter.setAdEnabled(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null) {
            adapter.setAdEnabled(true);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
