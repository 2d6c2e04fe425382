/*
 * Shows the daily gift screen: a featured current gift with an open button, above a three-column
 * grid of gift wallpapers with full-width ad rows. Data comes from the shared GiftRewardManager
 * through two LiveData observers. The item list feeds the adapter and the empty view, and the
 * current item feeds the header images. Each list update and each resume recomputes the button
 * state from nextAvailableTime. Grid clicks go through openWithAdGate, and the awaitingAd and
 * pendingClaimCheck flags carry a pending action to onActivityResult. initViews must run before
 * initData, because the observers use the adapter and views built there.
 */
package com.video.studio.live.wallpaper.wgift;

import android.content.Context;
import android.content.Intent;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import b.b.b.n.CacheUtils;
import app.ads.callback.ActionCallback;
import app.nativeads.NativeAdManager;
import app.rate.dialog.InterstitialAdManager;
import app.wallpaper.core.WallpaperInfo;
import app.wallpaper.live.RemoteConfig;
import app.wallpaper.live.StatsTracker;
import lib.wallpaper.app.live.core.feature.service.common.WallpaperAdManager;
import app.gift.daily.BlurTransformation;
import app.gift.daily.GiftCountDownTimer;
import app.gift.daily.GiftRewardCallback;
import app.gift.daily.GiftRewardManager;
import app.gift.daily.ServerTimeClock;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import com.video.studio.live.wallpaper.OffsetItemDecoration;
import com.video.studio.live.wallpaper.R;
import com.video.studio.live.wallpaper.adapters.WallPaperListAdapter;
import com.video.studio.live.wallpaper.a.c.BaseFragment;
import com.video.studio.live.wallpaper.databinding.FragmentMainGiftBinding;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class GiftHomeFragment extends BaseFragment<FragmentMainGiftBinding> {
    public static GiftHomeFragment newInstance() {
        Bundle args = new Bundle();
        GiftHomeFragment fragment = new GiftHomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public WallpaperAdManager adManager;
    /**
     * Grid column count; the span lookup and the adapter both read it, so an ad row spans all 3
     * columns.
     */
    public int spanCount = 3;
    public int rowsBeforeAd = 3;
    public GiftViewModel viewModel;
    public WallPaperListAdapter adapter;

    public DateFormat dateFormat;
    public ColorMatrixColorFilter grayFilter;

    public CountDownTimer countDownTimer;

    /**
     * Gift to open next; a grid click or a successful claim sets it, and openDailyGift reads it.
     */
    public WallpaperInfo selectedGift;
    public WallpaperInfo currentGift;
    // Ad-aware state flags
    public boolean awaitingAd;
    /**
     * When set, the next onActivityResult retries claimDailyGift, but only if awaitingAd is not
     * also set.
     */
    public boolean pendingClaimCheck;

    @Override
    public void initViews() {
        Context context = getContext();
        // Double-checked lazy creation of the shared WallpaperAdManager on the application
        // context; loadAd is requested now so an ad can be ready before the first click.
        if (WallpaperAdManager.instance == null) {
            synchronized (WallpaperAdManager.class) {
                if (WallpaperAdManager.instance == null) {
                    WallpaperAdManager.instance = new WallpaperAdManager(context.getApplicationContext());
                }
            }
        }
        adManager = WallpaperAdManager.instance;
        adManager.loadAd();

        viewModel = new ViewModelProvider(this).get(GiftViewModel.class);

        // In GMT no local offset is added, so a millisecond count prints as a duration: 3,725,000
        // ms gives 01:02:05, and counts of a day or more wrap around.
        dateFormat = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));

        ColorMatrix cm = new ColorMatrix();
        // Zero saturation renders images in grayscale; refreshCountdown applies this filter while
        // the gift cannot be claimed yet.
        cm.setSaturation(0.f);
        grayFilter = new ColorMatrixColorFilter(cm);

        binding.btnOpen.setOnClickListener(v -> {
            // A positive value first shows a rewarded ad with GiftRewardCallback, zero claims the
            // gift and logs the button event, and negative values do nothing here.
            long remainTime = viewModel.getCountdownSeconds();
            if (remainTime > 0) {
                adManager.showAd(getActivity(), new GiftRewardCallback(this));
            } else if (remainTime == 0) {
                claimDailyGift();
                HashMap<String, String> mHashMap = new HashMap<>();
                mHashMap.put("by_btn", "by_btn");
                StatsTracker.logEventWithParams("gift_event", mHashMap);
            }
        });

        final GridLayoutManager layoutManager = new GridLayoutManager(requireContext(), spanCount);
        // Ad rows take all spanCount columns and every other item takes one, so gift items sit
        // three to a row.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int type = adapter.getItemViewType(position);
                if (type == WallPaperListAdapter.TYPE_AD) {
                    return spanCount;
                }
                return 1;
            }
        });
        binding.recyclerView.setLayoutManager(layoutManager);
        adapter = new WallPaperListAdapter(requireContext());
        adapter.spanCount = spanCount;
        adapter.rowsBeforeAd = rowsBeforeAd;

        final int inset = binding.recyclerView.getPaddingLeft();
        binding.recyclerView.addItemDecoration(new OffsetItemDecoration(inset) {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // By default each item gets the decoration's own offset on all sides. The first
                // three positions (the top row) get the inset on the sides and bottom but none on
                // top, and ad rows get only horizontal inset. The ad check runs last, so an ad in
                // the top row follows the ad rule.
                outRect.set(offset, offset, offset, offset);
                final int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
                if (position == 0 || position == 1 || position == 2) {
                    outRect.set(inset, 0, inset, inset);
                }
                final int type = adapter.getItemViewType(position);
                if (type == WallPaperListAdapter.TYPE_AD) {
                    outRect.set(inset, 0, inset, 0);
                }
            }
        });
        binding.recyclerView.setItemAnimator(null);
        binding.recyclerView.setAdapter(adapter);
        // A grid click only records the gift; openWithAdGate decides whether an ad comes before it
        // opens.
        adapter.setOnItemClickListener((position, wallpaper) -> {
            selectedGift = wallpaper;
            openWithAdGate();
        });

        binding.btnRetry.setOnClickListener(this::onEmptyViewClick);
    }

    @Override
    public void initData() {

        viewModel.repository.items.observe(this, this::onGiftListChanged);
        // The same small image loads twice, sharp into the header and blurred at radius 25 into
        // the background, each with a 300 ms crossfade; a null gift leaves both images as they
        // were.
        viewModel.repository.currentItem.observe(this, gift -> {
            currentGift = gift;
            if (gift != null) {
                Glide.with(this)
                        .load(gift.getSmall_image())
                        .placeholder(R.drawable.theme_def_small)
                        .transition(DrawableTransitionOptions.withCrossFade(300))
                        .into(binding.imgGift);
                Glide.with(this)
                        .load(gift.getSmall_image())
                        .placeholder(R.drawable.boo_ping)
                        .transition(DrawableTransitionOptions.withCrossFade(300))
                        .transform(new BlurTransformation(25))
                        .into(binding.imgGiftBg);
            }
        });
    }

    /**
     * Three outcomes: a non-empty list hides the empty view, null shows the no-network image with
     * the retry button, and an empty list shows the no-data image without retry. In every case the
     * countdown is recomputed and the list, null included, goes to the adapter's differ.
     */
    public void onGiftListChanged(List<WallpaperInfo> wallpaperDailyGifts) {
        if (wallpaperDailyGifts != null && wallpaperDailyGifts.size() > 0) {
            binding.layoutEmpty.setVisibility(View.GONE);
            binding.btnRetry.setVisibility(View.GONE);
        } else {
            binding.layoutEmpty.setVisibility(View.VISIBLE);
            if (wallpaperDailyGifts == null) {
                binding.imgEmpty.setImageResource(R.drawable.daily_gift_no_net);
                binding.txtEmpty.setText(R.string.no_net_visible);
                binding.btnRetry.setVisibility(View.VISIBLE);
            } else {
                binding.imgEmpty.setImageResource(R.drawable.daily_gift_no_data);
                binding.txtEmpty.setText(R.string.no_gift_list_visible);
                binding.btnRetry.setVisibility(View.GONE);
            }
        }
        refreshCountdown();
        adapter.differ.submitList(wallpaperDailyGifts);
    }

    /**
     * Shows the loading state at once; the refreshed list arrives later through the items
     * observer, and onGiftListChanged then replaces this state.
     */
    public void onEmptyViewClick(View view) {
        binding.btnRetry.setVisibility(View.GONE);
        binding.txtEmpty.setText(R.string.init_gift_list_visible);
        binding.imgEmpty.setImageResource(R.drawable.daily_gift_loading);
        viewModel.repository.repository.refreshIfNeeded();
    }

    /**
     * The gift reaches the activity through a static field rather than intent extras, so it is set
     * just before startActivity; nothing happens when no gift is selected.
     */
    public final void openDailyGift() {
        if (selectedGift != null) {
            WallpaperDailyGiftActivity.dailyGift = selectedGift;
            Intent intent = new Intent(getContext(), WallpaperDailyGiftActivity.class);
            startActivity(intent);
            HashMap<String, String> mHashMap = new HashMap<>();
            mHashMap.put("name", selectedGift.getItem_name());
            StatsTracker.logEventWithParams("wallpaper_gift_list_click", mHashMap);
        }
    }

    /**
     * Opens the current gift only when claim() returns true; a refused claim leaves selectedGift
     * unchanged.
     */
    public final void claimDailyGift() {
        final GiftRewardManager mgr = viewModel.repository;
        if (mgr.claim()) {
            selectedGift = currentGift;
            openDailyGift();
        }
    }

    /**
     * Hides the header until the repository is initialized and while it has no current item;
     * otherwise the nextAvailableTime value picks one of four layouts.
     */
    public final void refreshCountdown() {
        if (!viewModel.repository.initialized) {
            binding.layoutGift.setVisibility(View.GONE);
            binding.layoutCountdown.setVisibility(View.GONE);
            return;
        }
        long remainTime = viewModel.repository.nextAvailableTime();
        if (viewModel.repository.currentItem.getValue() == null) {
            binding.layoutGift.setVisibility(View.GONE);
            binding.layoutCountdown.setVisibility(View.GONE);
        } else {
            // -2 shows the gift but leaves the button, hint and filters as they were.
            if (remainTime == -2) {
                binding.layoutGift.setVisibility(View.VISIBLE);
                binding.layoutCountdown.setVisibility(View.GONE);
            } else if (remainTime == -1) {
                binding.layoutGift.setVisibility(View.VISIBLE);
                binding.layoutCountdown.setVisibility(View.GONE);
                binding.viewCountdownHint.setVisibility(View.GONE);
                binding.txtOpen.setText(R.string.lbl_way_gift);
                binding.btnOpen.setSelected(false);
                binding.btnOpen.setEnabled(false);
                binding.imgGift.setColorFilter(grayFilter);
                binding.imgGiftBg.setColorFilter(grayFilter);
            } else if (remainTime == 0) {
                binding.layoutGift.setVisibility(View.VISIBLE);
                binding.layoutCountdown.setVisibility(View.GONE);
                binding.viewCountdownHint.setVisibility(View.GONE);
                binding.txtOpen.setText(R.string.gift_btn_def_txt);
                binding.btnOpen.setSelected(true);
                binding.btnOpen.setEnabled(true);
                binding.imgGift.setColorFilter(null);
                binding.imgGiftBg.setColorFilter(null);
            } else if (remainTime > 0) {
                binding.layoutGift.setVisibility(View.VISIBLE);
                binding.layoutCountdown.setVisibility(View.VISIBLE);
                binding.viewCountdownHint.setVisibility(View.VISIBLE);
                binding.txtOpen.setText(R.string.gift_btn_def_txt);
                binding.btnOpen.setSelected(false);
                binding.btnOpen.setEnabled(true);
                binding.imgGift.setColorFilter(grayFilter);
                binding.imgGiftBg.setColorFilter(grayFilter);
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    countDownTimer = null;
                }
                // The timer is started only while the fragment is resumed. Its length is the value
                // minus the server clock plus 30 ms, ticking each second: a value of 1,000,000
                // with now at 940,000 gives 60,030 ms.
                if (isResumed()) {
                    long millSeconds = remainTime - ServerTimeClock.Holder.instance.now() + 30;
                    countDownTimer = new GiftCountDownTimer(this, millSeconds, 1000);
                    countDownTimer.start();
                }
            }
        }
    }

    /**
     * When remote config enables click ads, a stored click counter gates an ad: one shows when the
     * counter is a multiple of interval + 1, so with interval 2 the counts 0, 3 and 6 get one,
     * which is every third click. click_st chooses native-first or interstitial-first, with the
     * other kind as fallback. When neither ad shows, the gift opens at once. An exception before
     * the counter is saved skips the save and opens the gift directly.
     */
    public void openWithAdGate() {
        awaitingAd = false;

        try {
            boolean enableClickAd = RemoteConfig.getBoolean("as_js", "click_as");
            if (enableClickAd) {
                final int interval = RemoteConfig.getInt("as_js", "click_interval");
                final int clickCount = CacheUtils.getInt("theme_click", 0);
                if ((clickCount % (interval + 1) == 0)) { // show ad
                    if (RemoteConfig.getBoolean("click_st")) {
                        // awaitingAd stays true only when the native ad reports it was shown,
                        // since that path returns through onActivityResult; the interstitial path
                        // opens the gift from its onComplete callback instead.
                        awaitingAd = true;
                        boolean adFull = false;
                        awaitingAd = true;
                        adFull = NativeAdManager.getInstance().showAdFromFragment(this, "wallpaper_gift_list");
                        if (!adFull) {
                            awaitingAd = false;
                            adFull = InterstitialAdManager.getInstance()
                                    .showInterstitial(getContext(), new ActionCallback() {
                                        @Override
                                        public void onComplete() {
                                            openDailyGift();
                                        }
                                    }, "wallpaper_gift_list");
                        }
                        if (!adFull) {
                            openDailyGift();
                        }
                    } else {
                        awaitingAd = false;
                        boolean adFull = InterstitialAdManager.getInstance()
                                .showInterstitial(getContext(), new ActionCallback() {
                                    @Override
                                    public void onComplete() {
                                        openDailyGift();
                                    }
                                }, "wallpaper_gift_list");
                        if (!adFull) {
                            awaitingAd = true;
                            adFull = NativeAdManager.getInstance().showAdFromFragment(this, "wallpaper_gift_list");
                        }
                        if (!adFull) {
                            awaitingAd = false;
                            openDailyGift();
                        }
                    }
                } else {
                    openDailyGift();
                }
                // The counter advances on every gated click, whether or not an ad was shown.
                CacheUtils.putInt("theme_click", clickCount + 1);
            } else {
                openDailyGift();
            }
        } catch (Exception ex) {
            openDailyGift();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // awaitingAd takes precedence over pendingClaimCheck, and each flag is cleared before
        // acting so a repeated result does not repeat the action.
        if (awaitingAd) {
            // selectedGift 已在 openWithAdGate 中点击时保存，直接使用
            awaitingAd = false;
            openDailyGift();
        } else if (pendingClaimCheck) {
            pendingClaimCheck = false;
            claimDailyGift();
        }
    }


    @Override
    public void onPause() {
        // List ads are switched off and the timer cancelled so nothing ticks while paused;
        // onResume re-enables ads and recomputes the countdown.
        super.onPause();
        if (adapter != null) {
            adapter.setAdEnabled(false);
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshCountdown();
        if (adapter != null) {
            adapter.setAdEnabled(true);
        }

    }

}
