/*
 * Shows one wallpaper group in a three-column grid and opens a tapped wallpaper after an optional
 * ad. initViews reads group_id, gets the ViewModel keyed by that id and sets up the grid and
 * adapter; initData relies on that ViewModel to observe the current group, whose wallpaper list is
 * copied into the adapter's differ. A tap stores the item and index and runs handleItemClick,
 * which, driven by remote config and a stored click count, may show a native or interstitial ad
 * before openWallpaper. With no selected item openWallpaper opens the image picker, and a picked
 * image is imported on an IO thread and inserted into the local store.
 */
package com.video.studio.live.wallpaper.w4k;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidKeyViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import b.b.b.n.CacheUtils;
import app.ads.callback.ActionCallback;
import app.nativeads.NativeAdManager;
import app.nativeads.SafeToast;
import app.wallpaper.core.WallpaperInfo;
import app.wallpaper.core.MaterialGroup;
import app.wallpaper.live.StatsTracker;
import app.wallpaper.live.LiveStatus;
import app.wallpaper.live.RemoteConfig;
import app.rate.dialog.WallpaperImportTask;
import app.rate.dialog.InterstitialAdManager;

import com.blankj.utilcode.util.ThreadUtils;
import com.video.studio.live.wallpaper.OffsetItemDecoration;
import com.video.studio.live.wallpaper.R;
import com.video.studio.live.wallpaper.adapters.WallPaperListAdapter;
import com.video.studio.live.wallpaper.databinding.FragmentWallpaperListBinding;
import com.video.studio.live.wallpaper.a.c.BaseFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WallPaper4kListFragment extends BaseFragment<FragmentWallpaperListBinding> {
    public WallPaperListAdapter adapter;
    public WallPaper4kListViewModel viewModel;
    public int groupId;
    /**
     * Column count, also the span given to AD_COL rows so they fill a whole row.
     */
    public int spanCount = 3;
    public int rowsBeforeAd = 3;
    public ProgressDialog progressDialog;
    /**
     * Selection from the last tap; openWallpaper reads both, and with selectedItem null it opens
     * the picker instead.
     */
    public int selectedIndex;
    public WallpaperInfo selectedItem;
    public MaterialGroup<? extends WallpaperInfo> lastMaterialGroup;

    /**
     * groupId goes into the arguments under group_id, where initViews reads it back.
     */
    public static WallPaper4kListFragment newInstance(int groupId) {
        Bundle bundle = new Bundle();
        WallPaper4kListFragment fragment = new WallPaper4kListFragment();
        bundle.putInt("group_id", groupId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initData() {
        viewModel.currentSource.observe(this, this::setDataSource);
        viewModel.wallpaperRepository.liveItem.observe(this, this::refreshAdapter);
    }

    @Override
    public void initViews() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Missing arguments or key leave groupId at 0.
            groupId = arguments.getInt("group_id", 0);
        }
        // The string form of groupId is the ViewModel key, so each group gets its own instance in
        // the activity's scope, and WallPaper4kListViewModel parses it back to an int.
        viewModel = new AndroidKeyViewModelProvider(requireActivity())
                .get(String.valueOf(groupId), WallPaper4kListViewModel.class);
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Processing...");
        // 网格布局
        GridLayoutManager gridLayoutManager = new GridLayoutManager(requireContext(), spanCount);
        // 类型为 AD_COL 的条目占满一行
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (adapter.getItemViewType(position) == AD_COL) {
                    return spanCount;
                } else {
                    return 1;
                }
            }
        });
        binding.recyclerView.setLayoutManager(gridLayoutManager);
        // 适配器
        adapter = new WallPaperListAdapter(requireContext());
        adapter.spanCount = spanCount;
        adapter.rowsBeforeAd = rowsBeforeAd;
        // 间距
        int padding = binding.recyclerView.getPaddingLeft();
        binding.recyclerView.addItemDecoration(new OffsetItemDecoration(padding) {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                outRect.set(offset, offset, offset, offset);
                int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
                // 前三个条目的上边距为 0
                if (position == 0 || position == 1 || position == 2) {
                    outRect.set(padding, 0, padding, padding);
                }
                int itemViewType = adapter.getItemViewType(position);
                // 占满一行的条目只保留左右间距
                if (itemViewType == AD_COL) {
                    outRect.set(padding, 0, padding, 0);
                }
            }
        });
        // 关闭条目动画
        binding.recyclerView.setItemAnimator(null);
        binding.recyclerView.setAdapter(adapter);
        // Keeps the tapped item and index before the ad logic, because openWallpaper may run later
        // from an ad callback.
        adapter.setOnItemClickListener((position, item) -> {
            selectedItem = item;
            selectedIndex = position;
            handleItemClick();
        });
    }

    /**
     * Rebinds every row when the live status changes, e.g. 30 items gives
     * notifyItemRangeChanged(0, 30).
     */
    public void refreshAdapter(LiveStatus event){
        adapter.notifyItemRangeChanged(0, adapter.getItemCount());
    }

    public void submitWallpapers(List materialGroupItems) {
        adapter.getItemCount();
        // A new ArrayList each time, since AsyncListDiffer ignores a list it already holds by
        // reference.
        ArrayList<WallpaperInfo> list = new ArrayList<>(materialGroupItems);
        adapter.differ.submitList(list);
    }

    // 占满一行的条目类型
    private final static int AD_COL = 1;

    public final void setDataSource(MaterialGroup<? extends WallpaperInfo> source) {
        // A source equal to the current one is ignored, so repeated emissions of the same group do
        // not re-subscribe; otherwise this fragment's observers on the old list are removed before
        // the new list is observed.
        if (lastMaterialGroup == null || !lastMaterialGroup.equals(source)) {
            if (lastMaterialGroup != null) {
                lastMaterialGroup.getWallpaperList().removeObservers(this);
            }
            lastMaterialGroup = source;
            // 针对 source 更换时，同步 view
            source.getWallpaperList().observe(this, this::submitWallpapers);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (adapter != null) {
            // Ads in the grid are turned off while paused and back on in onResume.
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

    /**
     * True while a native ad is being shown; onActivityResult with a request code other than 0
     * then opens the wallpaper and resets it.
     */
    public boolean awaitingAd;

    /**
     * Ads are only considered when as_js/click_as is on; the stored theme_click count then
     * decides, trying an ad when count % (click_interval + 1) == 0. With click_interval 2, counts
     * 0, 3 and 6 try an ad while 1, 2, 4 and 5 open directly, and the count rises after each such
     * click. click_st chooses native-first or interstitial-first, and if neither shows, the
     * wallpaper opens at once. Any exception, including a click_interval of -1 dividing by zero,
     * falls back to openWallpaper.
     */
    public void handleItemClick() {
        awaitingAd = false;
        try {
            boolean asSwitch = RemoteConfig.getBoolean("as_js", "click_as");
            if (asSwitch) {
                int clickInterval = RemoteConfig.getInt("as_js", "click_interval");
                int clickCount = CacheUtils.getInt("theme_click", 0);
                // 每隔 clickInterval 次点击才尝试展示
                if (clickCount % (clickInterval + 1) == 0) {
                    if (RemoteConfig.getBoolean("click_st")) {
                        awaitingAd = true;
                        awaitingAd = true;
                        // 先尝试 NativeAdManager，失败再尝试 InterstitialAdManager
                        boolean show = NativeAdManager.getInstance().showAdFromFragment(this, "wallpaper4k_list");
                        if (!show) {
                            // Falling back to the interstitial, which opens the wallpaper from
                            // onComplete, so awaitingAd is cleared to keep onActivityResult from
                            // opening it a second time.
                            awaitingAd = false;
                            show = InterstitialAdManager.getInstance().showInterstitial(getContext(), new ActionCallback() {
                                @Override
                                public void onComplete() {
                                    proceedAfterAd(WallPaper4kListFragment.this);
                                }
                            }, "wallpaper4k_list");
                        }
                        // 都没有
                        if (!show) {
                            openWallpaper();
                        }
                    } else {
                        awaitingAd = false;
                        // 先尝试 InterstitialAdManager，失败再尝试 NativeAdManager
                        boolean show = InterstitialAdManager.getInstance().showInterstitial(getContext(), new ActionCallback() {
                            @Override
                            public void onComplete() {
                                proceedAfterAd(WallPaper4kListFragment.this);
                            }
                        }, "wallpaper4k_list");
                        if (!show) {
                            awaitingAd = true;
                            show = NativeAdManager.getInstance().showAdFromFragment(this, "wallpaper4k_list");
                        }
                        // 都没有
                        if (!show) {
                            awaitingAd = false;
                            openWallpaper();
                        }
                    }
                } else {
                    openWallpaper();
                }
                CacheUtils.putInt("theme_click", clickCount + 1);
            } else {
                openWallpaper();
            }
        } catch (Exception e) {
            openWallpaper();
        }
    }

    /**
     * With a selection it starts the detail activity with the group id and the tapped index and
     * logs the item name; without one it sets diy_guide1 and opens the system picker for a single
     * openable image, using request code 0, which onActivityResult checks.
     */
    public final void openWallpaper() {
        if (selectedItem != null) {
            Intent intent = new Intent(requireActivity(), Wallpaper4kDetailVActivity.class);
            intent.putExtra("group_id", groupId);
            intent.putExtra("group_index", selectedIndex);
            startActivity(intent);
            HashMap<String, String> map = new HashMap<>();
            map.put("name", selectedItem.getItem_name());
            StatsTracker.logEventWithParams("wallpaper4k_list_click", map);
        } else {
            CacheUtils.putBoolean("diy_guide1", true);
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            startActivityForResult(intent, 0);
            StatsTracker.logEvent("wallpaper4k_list_diy_add");
        }
    }

    /**
     * Static hop used by the interstitial callbacks to reach openWallpaper on the given fragment.
     */
    public static void proceedAfterAd(WallPaper4kListFragment activity) {
        activity.openWallpaper();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 is the image picker; a cancelled pick or null data imports nothing.
        if (requestCode == 0) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                progressDialog.show();
                ThreadUtils.executeByIo(new WallpaperImportTask(data, requireContext()) {
                    @Override
                    public void onFail(Throwable t) {
                        // The dialog is dismissed first on failure too; a NullPointerException
                        // shows unknown_error, any other failure file_type_not_supported.
                        progressDialog.dismiss();
                        super.onFail(t);
                        if (t instanceof NullPointerException) {
                            SafeToast.makeTextRes(getActivity(), R.string.unknown_error, Toast.LENGTH_LONG).show();
                        } else {
                            SafeToast.makeTextRes(getActivity(), R.string.file_type_not_supported, Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onSuccess(Object result) {
                        List themes = (List) result;
                        progressDialog.dismiss();
                        // The import result is taken as a list of wallpapers and inserted into the
                        // local store asynchronously.
                        viewModel.dataSource.localStore.insertAsync(themes);
                    }
                });
            }
        } else {
            if (awaitingAd) {
                openWallpaper();
                awaitingAd = false;
            }

        }
    }

}
