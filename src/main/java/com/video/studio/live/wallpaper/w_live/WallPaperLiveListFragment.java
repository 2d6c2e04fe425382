/*
 * Shows one wallpaper group as a three-column grid. Its ViewModel is keyed by the group id, so
 * each group gets its own instance in the activity scope. initData observes the group; switchList
 * then observes that group's wallpaper list, and onListChanged hands each list to the adapter's
 * differ. A click stores the selection and goes through onItemClicked. Depending on remote config,
 * that may show a native or interstitial ad before openItem runs. openItem opens the detail
 * screen, or starts an image picker when nothing is selected. A picked image is imported on an IO
 * thread and inserted into the local repository.
 */
package com.video.studio.live.wallpaper.w_live;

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
import app.wallpaper.core.MaterialGroup;
import app.wallpaper.core.WallpaperInfo;
import app.rate.dialog.InterstitialAdManager;
import app.rate.dialog.WallpaperImportTask;
import app.wallpaper.live.LiveStatus;
import app.wallpaper.live.RemoteConfig;
import app.wallpaper.live.StatsTracker;

import com.blankj.utilcode.util.ThreadUtils;
import com.video.studio.live.wallpaper.OffsetItemDecoration;
import com.video.studio.live.wallpaper.R;
import com.video.studio.live.wallpaper.a.c.BaseFragment;
import com.video.studio.live.wallpaper.adapters.WallPaperListAdapter;
import com.video.studio.live.wallpaper.databinding.FragmentWallpaperListBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WallPaperLiveListFragment extends BaseFragment<FragmentWallpaperListBinding> {
    /**
     * onActivityResult treats this code as the picker result and any other code as a return that
     * may still owe an open.
     */
    private static final int REQUEST_PICK_IMAGE = 0;
    public int groupId;
    public WallPaperListAdapter adapter;
    public int spanCount = 3;
    public int rowsBeforeAd = 3;
    public ProgressDialog progressDialog;
    public WallPaperLiveListViewModel viewModel;
    public WallpaperInfo selectedItem;
    public int selectedIndex;
    public MaterialGroup<? extends WallpaperInfo> currentSource;
    /**
     * Set only on the native-ad path; onActivityResult opens the stored selection when it is true,
     * because the interstitial path opens through its own callback instead.
     */
    public boolean pendingOpen;

    /**
     * Runs when an interstitial completes and opens the selection stored at click time.
     */
    public static void onAdClosed(WallPaperLiveListFragment fragment) {
        fragment.openItem();
    }

    public static WallPaperLiveListFragment newInstance(int groupId) {
        Bundle args = new Bundle();
        WallPaperLiveListFragment fragment = new WallPaperLiveListFragment();
        args.putInt("group_id", groupId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initData() {
        // Uses viewModel and adapter, which initViews creates, so initViews must run before this.
        this.viewModel.wallpaperListLiveData.observe(this, (group) -> {
            this.switchList(group);
        });
        this.viewModel.wallpaperRepository.liveItem.observe(this, this::onWallpaperChanged);
    }

    public void onWallpaperChanged(LiveStatus status) {
        // The status isn't read; every row is marked changed and rebinds.
        adapter.notifyItemRangeChanged(0, adapter.getItemCount());
    }

    public void onListChanged(List<? extends WallpaperInfo> data) {
        int count = adapter.getItemCount();
        // A new list instance is handed over each time because AsyncListDiffer ignores a
        // submission that is the same instance as its current list, so a re-emitted list would not
        // be diffed.
        ArrayList<WallpaperInfo> transformedData = new ArrayList<>(data);
        adapter.differ.submitList(transformedData);
    }

    @Override
    public void initViews() {
        int count;
        if (getArguments() != null) {
            // groupId stays 0 when there are no arguments or no "group_id" key.
            count = this.getArguments().getInt("group_id", 0);
            this.groupId = count;
        }

        // The key is the group id as text, e.g. "2", which the ViewModel parses back to 2;
        // activities that use the same key get the same instance.
        this.viewModel = new AndroidKeyViewModelProvider(requireActivity()).get(String.valueOf(this.groupId), WallPaperLiveListViewModel.class);

        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Processing...");

        GridLayoutManager layoutManager = new GridLayoutManager(requireContext(), spanCount);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                /*类型为1的条目独占一整行*/
                if (adapter.getItemViewType(position) == WallPaperListAdapter.TYPE_AD) {
                    return spanCount;
                }else {
                    return 1;
                }
            }
        });
        this.binding.recyclerView.setLayoutManager(layoutManager);
        // The list's left padding is reused as the gap around each cell.
        final int spacing = this.binding.recyclerView.getPaddingLeft();
        final WallPaperListAdapter adapter = new WallPaperListAdapter(requireContext());
        this.adapter = adapter;

        adapter.spanCount = spanCount;
        adapter.rowsBeforeAd = rowsBeforeAd;
        this.binding.recyclerView.addItemDecoration(new OffsetItemDecoration(spacing) {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                outRect.set(offset, offset, offset, offset);
                RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
                int p = lp.getViewLayoutPosition();
                // The first three positions (the top row at three columns) lose their top gap; the
                // cases fall through into one set call.
                switch (p) {
                    case 0:
                    case 1:
                    case 2:
                        outRect.set(spacing, 0, spacing, spacing);
                }

                // Checked last, so an ad row gets side gaps only, even among the first three
                // positions.
                if (adapter.getItemViewType(p) == WallPaperListAdapter.TYPE_AD) {
                    outRect.set(spacing, 0, spacing, 0);
                }

            }
        });
        // With no item animator, the full-range change notifications from onWallpaperChanged
        // rebind cells in place without animation.
        this.binding.recyclerView.setItemAnimator(null);
        this.binding.recyclerView.setAdapter(adapter);
        // The position is the adapter position; openItem sends it to the detail screen as
        // "group_index".
        adapter.setOnItemClickListener((position, item) -> {
            this.selectedItem = item;
            this.selectedIndex = position;
            onItemClicked();
        });
    }

    public final void openItem() {
        if (selectedItem != null) {
            Intent intent = new Intent(requireActivity(), WallpaperLiveDetailVActivity.class);
            intent.putExtra("group_id", groupId);
            intent.putExtra("group_index", selectedIndex);
            startActivity(intent);

            HashMap<String, String> evtParams = new HashMap<>();
            evtParams.put("name", selectedItem.getItem_name());
            StatsTracker.logEventWithParams("wallpaper_live_list_click", evtParams);
            return;
        }

        // A null selection leads to the picker for a single openable image and records that the
        // DIY guide was reached.
        CacheUtils.putBoolean("diy_guide1", true);
        Intent intent2 = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent2.setType("image/*");
        intent2.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);
        intent2.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(intent2, REQUEST_PICK_IMAGE);

        StatsTracker.logEvent("wallpaper_live_list_diy_add");
    }

    public final void switchList(MaterialGroup<? extends WallpaperInfo> list) {
        // Subscribes again only when the group differs by equals; observers of the old group's
        // list are removed first so two lists never feed the adapter.
        if (this.currentSource == null || !this.currentSource.equals(list)) {
            if (this.currentSource != null) {
                this.currentSource.getWallpaperList().removeObservers(this);
            }

            this.currentSource = list;
            this.currentSource.getWallpaperList().observe(this, this::onListChanged);
        }
    }

    public void onItemClicked() {
        pendingOpen = false;

        try {
            String gid = "as_js";
            String key = "click_as";
            // When "click_as" is off, the item opens at once and the return skips the click
            // counter.
            if (!RemoteConfig.getBoolean(gid, key)) {
                openItem();
                return;
            }

            int clickLimit = RemoteConfig.getInt(gid, "click_interval");

            int clickCount = CacheUtils.getInt("theme_click", 0);
            // An ad is due when the saved click count is a multiple of click_interval + 1; e.g.
            // with click_interval 2, counts 0, 3, 6 show an ad, so the first click and then every
            // third. An interval of -1 divides by zero, and the catch below opens the item without
            // counting.
            if (clickCount % (clickLimit + 1) == 0) {
                String key_st = "click_st";
                boolean b = RemoteConfig.getBoolean(key_st);
                if (b) {
                    // click_st on: the native ad is tried first, and pendingOpen lets the return
                    // from it open the item.
                    pendingOpen = true;
                    pendingOpen = true;

                    boolean loaded = NativeAdManager.getInstance().showAdFromFragment(this, "wallpaper_live_list");
                    /*没有成功加载*/
                    if (!loaded) {
                        pendingOpen = false;
                        // Fallback: the interstitial's completion opens the item, so pendingOpen
                        // was cleared before it.
                        loaded = InterstitialAdManager.getInstance().showInterstitial(getContext(), new ActionCallback() {
                            @Override
                            public void onComplete() {
                                WallPaperLiveListFragment.onAdClosed(WallPaperLiveListFragment.this);
                            }
                        }, "wallpaper_live_list");
                    }

                    /*两个都没有加载成功*/
                    if (!loaded) {
                        openItem();
                    }
                }else {
                    pendingOpen = false;

                    // click_st off: the order flips, with the interstitial first and the native ad
                    // as fallback.
                    boolean loaded = InterstitialAdManager.getInstance().showInterstitial(getContext(), new ActionCallback() {
                        @Override
                        public void onComplete() {
                            WallPaperLiveListFragment.onAdClosed(WallPaperLiveListFragment.this);
                        }
                    }, "wallpaper_live_list");
                    /*没有成功加载*/
                    if (!loaded) {
                        pendingOpen = true;
                        loaded = NativeAdManager.getInstance().showAdFromFragment(this, "wallpaper_live_list");
                    }

                    if (!loaded) {
                        pendingOpen = false;
                        openItem();
                    }
                }
            } else {
                openItem();
            }

            // Counts every click that reaches this point, whether or not an ad was shown.
            CacheUtils.putInt("theme_click", clickCount + 1);
        } catch (Exception ee) {
            // Any failure in the config or ad calls still opens the item.
            openItem();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_PICK_IMAGE) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                // The dialog stays up until the import reports success or failure; a cancelled
                // pick or a null result does nothing.
                progressDialog.show();
                ThreadUtils.executeByIo(new WallpaperImportTask(data, requireContext()) {
                    @Override
                    public void onSuccess(Object o) {
                        List list = (List) o;
                        progressDialog.dismiss();

                        viewModel.dataSource.localRepo.insertAsync(list);
                    }

                    @Override
                    public void onFail(Throwable t) {
                        progressDialog.dismiss();
                        super.onFail(t);
                        // A NullPointerException from the import shows the over-max message; any
                        // other failure shows the general import error.
                        if(t instanceof NullPointerException)
                        {
                            SafeToast.makeTextRes(getActivity(),R.string.theme_lwp_overmax,Toast.LENGTH_LONG).show();
                        }
                        else {
                            SafeToast.makeTextRes(getActivity(),R.string.theme_snack_bar_import_action_failed_message,Toast.LENGTH_LONG).show();
                        }
                    }
                });
                return;
            }

            return;
        }

        /*返回后打开等待中的条目*/
        if (this.pendingOpen) {
            this.openItem();
            this.pendingOpen = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // adapter is null until initViews runs; ads are switched off while the fragment isn't
        // resumed.
        if (this.adapter != null) {
            this.adapter.setAdEnabled(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.adapter != null) {
            this.adapter.setAdEnabled(true);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
