/*
 * Shows the live wallpapers of one group in a vertical pager and lets the user favorite, share,
 * download and apply the item on screen, with optional ad steps placed before download and apply.
 * A view model keyed by the group id supplies a group whose wallpaper list feeds the adapter. Page
 * changes set currentMaterial and refresh the bottom bar through updateCurrentItem. The activity
 * is a listener on the shared downloader from initViews until finishDirectly or onDestroy, and
 * tilt angles from the rotation listener go to the adapter while the screen is started.
 * pendingAction carries a deferred download or apply step across the native-ad step into
 * onActivityResult.
 */
package com.video.studio.live.wallpaper.w_live;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.lifecycle.AndroidKeyViewModelProvider;
import androidx.viewpager2.widget.MarginPageTransformer;
import androidx.viewpager2.widget.ViewPager2;

import b.b.a.a.AnalyticsTracker;
import b.b.b.n.CacheUtils;
import app.ads.callback.ActionCallback;
import app.nativeads.NativeAdManager;
import app.nativeads.SafeToast;
import app.livewallpaper.store.SensorRotationListener;
import app.wallpaper.core.WallpaperInfo;
import app.wallpaper.core.MaterialGroup;
import app.wallpaper.live.StatsTracker;
import app.wallpaper.live.ShareUtil;
import app.wallpaper.live.PermissionUtil;
import app.wallpaper.live.LiveStatus;
import app.wallpaper.live.RemoteConfig;
import app.wallpaper.live.DownloadManager;
import app.wallpaper.live.StatusBarHelper;
import app.rate.dialog.MaterialDownloader;
import app.rate.dialog.InterstitialAdManager;
import app.livewallpaper.store.WallpaperSettingChooser;
import app.wallpaper.live.repo.LiveDetailCloseListener;
import app.wallpaper.live.repo.LiveDetailDismissListener;

import com.video.studio.live.wallpaper.OverScrollLayout;
import com.video.studio.live.wallpaper.R;
import com.video.studio.live.wallpaper.WallpaperDownloadActivity;
import com.video.studio.live.wallpaper.a.c.BaseActivity;
import com.video.studio.live.wallpaper.a.d.b.Main2Activity;
import com.video.studio.live.wallpaper.database.models.FavoriteWallpapers;
import com.video.studio.live.wallpaper.databinding.ActivityMideroDetailVBinding;

import java.util.ArrayList;
import java.util.HashMap;

public class WallpaperLiveDetailVActivity extends BaseActivity<ActivityMideroDetailVBinding> implements DownloadManager.DownloadListener, SensorRotationListener.RotationCallback {
   /**
    * Item taps toggle this flag. While it is true, updateCurrentItem leaves the action layout
    * hidden for remote items.
    */
   public boolean barsHidden;
   public WallPaperLiveDetailVAdapter adapter;
   /**
    * The item on the settled page, set only by updateCurrentItem. Download callbacks compare its
    * URL, and the action button, favorite toggle and download launch all act on it.
    */
   public WallpaperInfo currentMaterial;
   public WallpaperSettingChooser.ChooserDialog chooserDialog;
   /**
    * Comes from the "download_mode" extra. When it is true, a cached item shows no Apply button at
    * all.
    */
   public boolean downloadMode;
   /**
    * Makes the pager jump to groupIndex only on the first list emission, so later list updates
    * keep the user's page.
    */
   public boolean firstLoad = true;
   public int groupId;
   public int groupIndex;
   /**
    * Local file path last passed to showChooser. The chooser listener is created once and reads
    * this field when an option is clicked, so it always uses the latest path.
    */
   public String materialPath;
   /**
    * Set when the permission screen returns without RESULT_OK. onResume consumes it once.
    */
   public boolean needsRefresh;
   public MaterialGroup<? extends WallpaperInfo> wallpaperSource;
   public SensorRotationListener rotationListener;

   /**
    * Time in milliseconds of the last accepted favorite toggle. Because of the timeDiff > 0 check,
    * a second tap in the same millisecond is ignored.
    */
   public long lastFavoriteClick = 0;
   public WallPaperLiveListViewModel viewModel;

   /**
    * Values for pendingAction, where 0 means nothing is pending.
    */
   private static final int AD_ACTION_DOWNLOAD = 1;
   private static final int AD_ACTION_APPLY = 2;
   // action to run when the ad screen returns with request code 34
   public int pendingAction = 0;

   /**
    * Reads the adapter item at the pager's current position and syncs the bottom bar. It returns
    * silently when the adapter has no item there, for example before the first list arrives. Items
    * that are not remote only get their favorite state and name updated.
    */
   public final void updateCurrentItem() {
      int position = binding.viewPager.getCurrentItem();
      WallpaperInfo material = this.adapter.getItem(position);
      if (material == null)
         return;

      // The progress bar is hidden first. If a download is still running, the next progress
      // callback shows it again.
      binding.bottomBar.progressBar.setVisibility(View.GONE);
      this.currentMaterial = material;
      binding.bottomBar.favoriteButton.setSelected(this.currentMaterial.isFavorite());
      binding.bottomBar.wallpaperName.setText(this.currentMaterial.getItem_name());

      if (material instanceof RemoteWallPaperLiveMaterial) {
         RemoteWallPaperLiveMaterial remoteMaterial = (RemoteWallPaperLiveMaterial) material;
         binding.bottomBar.likeCount.setText(String.valueOf(remoteMaterial.getLikeStr()));
         if (MaterialDownloader.isFileCached(remoteMaterial)) {
            // With the bars hidden, the action layout stays gone; favorite, name and like count
            // have already been updated.
            if (this.barsHidden) {
               return;
            }
            // Example: a cached item in download mode shows no action, a cached item in normal
            // mode shows Apply, and an uncached item always shows Download.
            if (this.downloadMode) {
               binding.bottomBar.actionLayout.setVisibility(View.GONE);
            } else {
               binding.bottomBar.actionLayout.setVisibility(View.VISIBLE);
               binding.bottomBar.actionText.setBackgroundResource(R.drawable.bg4d_bt_apply);
               binding.bottomBar.actionText.setText(R.string.apply);
            }
         } else {
            if (this.barsHidden) {
               return;
            }
            binding.bottomBar.actionLayout.setVisibility(View.VISIBLE);
            binding.bottomBar.actionText.setBackgroundResource(R.drawable.bg4d_bt_apply);
            binding.bottomBar.actionText.setText(R.string.download2);
         }
      }
   }

   /**
    * Stores a lock-screen live status for the path and enables the lock screen. The ad step only
    * runs when applyNow is true.
    */
   private void applyLiveWallpaper(String materialPath, boolean applyNow) {
      LiveStatus status = LiveStatus.createLockStatus();
      status.type = 1;
      status.effect = "none";
      status.path = materialPath;
      this.viewModel.wallpaperRepository.applyWallpaperItem(status);
      // From the home-and-lock option this runs with applyNow false, and applyLiveWithPermission
      // then runs the ad step, so that step happens only once.
      this.viewModel.wallpaperRepository.setLiveLockEnabled(true);
      this.applyWallpaper(applyNow);
   }

   /**
    * Saves a home-screen live status, then applies it if the permission is already held. Otherwise
    * it requests the permission, and onActivityResult continues the flow: RESULT_OK applies, and
    * any other result leaves the check to onResume.
    */
   private void applyLiveWithPermission(String materialPath) {
      LiveStatus status = LiveStatus.createHomeStatus();
      status.type = 1;
      status.effect = "none";
      status.path = materialPath;
      this.viewModel.wallpaperRepository.applyLiveItem(status);
      if (PermissionUtil.hasPermission()) this.applyWallpaper(true);
      else PermissionUtil.requestPermission(this);
   }

   /**
    * Does nothing unless applyNow is true. When the ad flag is on, "Themeuse_st" chooses
    * between native-then-interstitial and interstitial-then-native. Every path, including an
    * exception, ends in openMainScreen either directly or after an ad.
    */
   public final void applyWallpaper(boolean applyNow) {
      if(applyNow) {
         // Reset first so a value left by an earlier download flow cannot trigger a step in
         // onActivityResult.
         pendingAction = 0;
         try {
            if(RemoteConfig.getBoolean("as_js", "Themeuse_as")) {
               if(RemoteConfig.getBoolean("Themeuse_st")) {
                  // Set before the native ad because its result arrives in onActivityResult with
                  // request code 34, which then calls openMainScreen.
                  pendingAction = AD_ACTION_APPLY;
                  boolean adShown = NativeAdManager.getInstance().showAd(this, "live_detail_apply");
                  if(!adShown) {
                     // Cleared when no native ad was shown, so only the interstitial's close
                     // listener continues the flow.
                     pendingAction = 0;
                     adShown = InterstitialAdManager.getInstance().showInterstitial(this, new LiveDetailCloseListener(this), "live_detail_apply");
                  }
                  // When neither ad is shown, the flow goes straight to the success screen.
                  if(!adShown) {
                     openMainScreen();
                  }
               } else {
                  pendingAction = 0;
                  boolean interstitialShown = InterstitialAdManager.getInstance().showInterstitial(this, new LiveDetailDismissListener(this), "live_detail_apply");
                  if(!interstitialShown) {
                     // The interstitial did not show, so the native ad is tried and
                     // onActivityResult finishes the apply step.
                     pendingAction = AD_ACTION_APPLY;
                     boolean adShown = NativeAdManager.getInstance().showAd(this, "live_detail_apply");
                     if(!adShown) {
                        pendingAction = 0;
                        openMainScreen();
                     }
                  }
               }
            } else {
               openMainScreen();
            }
         } catch (Exception e) {
            openMainScreen();
         }
      }
   }

   /**
    * Runs for every emission of the view model's wallpaperListLiveData. Rebinding only when the
    * group changes avoids stacking observers. The previous group's observers for this owner are
    * removed first, so its list cannot overwrite the new one.
    */
   public final void bindWallpaperSource(MaterialGroup<? extends WallpaperInfo> wallpaperSource) {
      if (this.wallpaperSource == null || !this.wallpaperSource.equals(wallpaperSource)) {
         if (this.wallpaperSource != null) {
            this.wallpaperSource.getWallpaperList().removeObservers(this);
         }

         this.wallpaperSource = wallpaperSource;
         wallpaperSource.getWallpaperList().observe(this, list -> {
            // Each emitted list is copied into a new ArrayList before it is handed to the adapter.
            adapter.submitList(new ArrayList<>(list));
            if (firstLoad) {
               firstLoad = false;
               // Jumps without a smooth scroll. ViewPager2 clamps an index past the end to the
               // last page.
               binding.viewPager.setCurrentItem(groupIndex, false);
            }
         });
      }
   }

   @Override
   public void onDownloadComplete(String path) {
      // The downloader keeps this listener until finishDirectly or onDestroy, so callbacks can
      // still arrive once destroyed and must be ignored. Only events whose path equals the
      // current item's URL touch the UI.
      if (!this.isDestroyed()) {
         if (this.currentMaterial != null && this.currentMaterial.getMaterialUrl().equals(path)) {
            this.updateCurrentItem();
            int position = binding.viewPager.getCurrentItem();
            // While the screen is not resumed the page is not rebound; onResume reselects the
            // current item instead.
            if (this.resumed) {
               this.adapter.notifyItemChanged(position);
            }
         }

      }
   }

   /**
    * Shows the raw progress as a percentage, so 42 becomes "42%". The button background is cleared
    * so the text sits over the progress bar.
    */
   @Override
   @SuppressLint({"DefaultLocale"})
   public void onDownloadProgress(String path, int progress) {
      if (!this.isDestroyed()) {
         if (this.currentMaterial != null && this.currentMaterial.getMaterialUrl().equals(path)) {
            binding.bottomBar.progressBar.setVisibility(View.VISIBLE);
            binding.bottomBar.actionText.setBackground(null);
            binding.bottomBar.progressBar.setProgress(progress);
            binding.bottomBar.actionText.setText(String.format("%d%%", progress));
         }

      }
   }

   @Override
   public void onDownloadFailed(String path) {
      // The destroyed check and the path match work the same way as in onDownloadComplete.
      if (!this.isDestroyed()) {
         if (this.currentMaterial != null && this.currentMaterial.getMaterialUrl().equals(path)) {
            SafeToast.makeTextRes(this, 2131755160, Toast.LENGTH_SHORT).show();
            // The file is still not cached, so this hides the progress bar and brings back the
            // Download label.
            this.updateCurrentItem();
         }

      }
   }

   @Override
   public void finishDirectly() {
      // Unregisters before finishing so the downloader stops calling back; onDestroy also removes
      // it.
      MaterialDownloader.getInstance().listeners.remove(this);
      super.finishDirectly();
   }

   @Override
   public String getBackAdKey() {
      return "back_4d_detail";
   }

   @Override
   public String getClassName() {
      return "live_detail";
   }

   @Override
   public String getResumeKey() {
      return "open_4d_detail";
   }

   /**
    * onStart and onStop use rotationListener, so it must exist before the first onStart. viewModel
    * comes from initViews, which therefore has to run before this method.
    */
   @Override
   public void initData() {
      this.rotationListener = new SensorRotationListener(this.getApplicationContext(), this, 60);
      this.viewModel.wallpaperListLiveData.observe(this, this::bindWallpaperSource);
   }

   @Override
   public void initViews() {
      StatusBarHelper.tintStatusBar(this, Color.TRANSPARENT);
      StatusBarHelper.addStatusBarMargin(binding.topBar.toolbarLayout);
      // When the extras are absent, these default to group 0, index 0 and download mode off.
      this.groupId = getIntent().getIntExtra("group_id", 0);
      this.groupIndex = getIntent().getIntExtra("group_index", 0);
      this.downloadMode = getIntent().getBooleanExtra("download_mode", false);
      binding.topBar.backButton.setImageResource(R.drawable.ic_top_bar_back);
      binding.topBar.backButton.setOnClickListener(v -> {
         finish();
         trackBackAction("back_icon");
      });
      binding.topBar.titleText.setText(R.string.livewallpaper);
      // Keyed by the group id string, so each group gets its own view model instance.
      this.viewModel = (new AndroidKeyViewModelProvider(this)).get(String.valueOf(this.groupId), WallPaperLiveListViewModel.class);
      this.adapter = new WallPaperLiveDetailVAdapter(this);
      // Leaves a 3dp margin between adjacent pages.
      binding.viewPager.setPageTransformer(new MarginPageTransformer(CacheUtils.dpToPx(3.0F)));
      binding.viewPager.setAdapter(this.adapter);
      binding.viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
         @Override
         public void onPageScrollStateChanged(int state) {
         }

         @Override
         public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
         }

         @Override
         public void onPageSelected(int position) {
            // Refreshes the bar, pauses playback on the old page, then makes the new position the
            // active one.
            updateCurrentItem();
            WallPaperLiveDetailVAdapter adapter = WallpaperLiveDetailVActivity.this.adapter;
            adapter.pauseCurrent();
            adapter.selectItem(position);
         }
      });
      binding.scrollLayout.setScrollListener(new OverScrollLayout.ScrollListener() {
         @Override
         public void onOverScrollReset() {
         }

         @Override
         public void onOverScrollTop() {
            // Both edges show the same message.
            SafeToast.makeTextRes(WallpaperLiveDetailVActivity.this, R.string.no_more_wallpaper_bottom, Toast.LENGTH_SHORT).show();
         }

         @Override
         public void onOverScrollBottom() {
            SafeToast.makeTextRes(WallpaperLiveDetailVActivity.this, R.string.no_more_wallpaper_bottom, Toast.LENGTH_SHORT).show();
         }
      });
      this.adapter.setOnItemClickListener(this::onItemClick);
      binding.bottomBar.shareButton.setOnClickListener(v -> {
         StatsTracker.logEvent("midero_detail_click_share");
         ShareUtil.share(this);
      });
      MaterialDownloader downloader = MaterialDownloader.getInstance();
      // The contains check stops the activity from being registered twice, which would give
      // duplicate download callbacks.
      if (!downloader.listeners.contains(this)) {
         downloader.listeners.add(this);
      }

      binding.bottomBar.actionButton.setOnClickListener(view -> {
         // Taps are ignored unless the pager is idle, so currentMaterial
         // matches the settled page. A cached item opens the chooser, an uncached one starts a
         // download, and one already downloading does nothing.
         if (binding.viewPager.getScrollState() == ViewPager2.SCROLL_STATE_IDLE) {
            WallpaperInfo material = currentMaterial;
            if (material instanceof RemoteWallPaperLiveMaterial) {
               // Cached items open the chooser with the local file path.
               if (MaterialDownloader.isFileCached(material)) {
                  HashMap<String, String> paramMap = new HashMap<>();
                  paramMap.put("name", material.getItem_name());
                  StatsTracker.logEventWithParams(tag + "_apply_chooser", paramMap);
                  showChooser(MaterialDownloader.getMaterialPath(material));
               } else if (!MaterialDownloader.isDownloading(material)) {
                  HashMap<String, String> paramMap = new HashMap<>();
                  paramMap.put("name", material.getItem_name());
                  AnalyticsTracker.trackEvent(new StringBuilder(), tag, "_download", paramMap);
                  // Progress is shown at the tap, before any ad step, and the download screen is
                  // opened for currentMaterial.
                  binding.bottomBar.progressBar.setVisibility(View.VISIBLE);
                  binding.bottomBar.actionText.setBackground(null);
                  startDownload();
               }
            }
         }
      });
      binding.bottomBar.favoriteButton.setOnClickListener(this::toggleFavorite);
   }

   @Override
   public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      // On any result other than RESULT_OK needsRefresh is set so onResume checks again whether
      // the live wallpaper is running.
      if (requestCode == PermissionUtil.REQUEST_CODE) {
         if (resultCode == RESULT_OK) {
            this.needsRefresh = false;
            this.applyWallpaper(true);
         } else {
            this.needsRefresh = true;
         }
      } else if (requestCode == 115 && resultCode == RESULT_OK) {
         // Replays the action tap, which runs the cached or uncached decision again for
         // currentMaterial.
         binding.bottomBar.actionButton.performClick();
      } else if(pendingAction != 0) {
         // Only request code 34 runs the pending step. APPLY opens the success screen and DOWNLOAD
         // opens the download screen.
         if(requestCode == 34) {
            if(pendingAction == AD_ACTION_APPLY) {
               openMainScreen();
            } else if(pendingAction == AD_ACTION_DOWNLOAD) {
               WallpaperDownloadActivity.launch(this, currentMaterial);
            }
         }
         // Cleared after any other result as well, so a pending step runs at most once.
         pendingAction = 0;
      }
   }

   @Override
   public void onBackPressed() {
      super.onBackPressed();
      this.trackBackAction("sys");
   }

   @Override
   public void onDestroy() {
      super.onDestroy();
      // Stops download callbacks and sensor updates; the listener is then dropped.
      MaterialDownloader.getInstance().listeners.remove(this);
      this.rotationListener.stopListening();
      this.rotationListener = null;
   }

   @Override
   public void onPause() {
      super.onPause();
      if (this.adapter != null) {
         // Pauses playback whenever the screen leaves the foreground.
         this.adapter.pauseCurrent();
      }

   }

   @Override
   public void onResume() {
      super.onResume();
      // Reselects the page only when the pager is idle, so a page that is being scrolled away from
      // is not activated.
      if (this.adapter != null && binding.viewPager.getScrollState() == ViewPager2.SCROLL_STATE_IDLE) {
         this.updateCurrentItem();
         int position = binding.viewPager.getCurrentItem();
         this.adapter.selectItem(position);
      }

      if (this.needsRefresh) {
         // Cleared before the check so it runs once per failed permission result. If the
         // permission is now held the wallpaper is applied; otherwise a toast is shown.
         this.needsRefresh = false;
         if (PermissionUtil.hasPermission()){
            this.applyWallpaper(true);
         }else {
            SafeToast.makeTextRes(this, R.string.not_enable_live, Toast.LENGTH_SHORT).show();
         }
      }

   }

   @Override
   public void onStart() {
      super.onStart();
      // Sensor updates run only between onStart and onStop.
      this.rotationListener.startListening();
   }

   @Override
   public void onStop() {
      super.onStop();
      this.rotationListener.stopListening();
   }

   /**
    * Showing the bars again goes through updateCurrentItem, which decides whether the action
    * layout is visible. Example: hidden bars, then a tap on a cached item in download mode gives a
    * toolbar with no action button.
    */
   public void onItemClick(int position, WallpaperInfo materialBean) {
      this.barsHidden = !this.barsHidden;
      if (this.barsHidden) {
         binding.bottomBar.actionLayout.setVisibility(View.GONE);
         binding.topBar.toolbarLayout.setVisibility(View.GONE);
      } else {
         this.updateCurrentItem();
         binding.topBar.toolbarLayout.setVisibility(View.VISIBLE);
      }

   }

   /**
    * Updates the button and the item at once, then deletes or inserts a favorite record keyed by
    * material type and uniqid. The like count is read again after setFavorite.
    */
   public void toggleFavorite(View view) {
      if (this.currentMaterial == null) {
         return;
      }
      long timeDiff = System.currentTimeMillis() - lastFavoriteClick;
      if (timeDiff > 0) {
         lastFavoriteClick = System.currentTimeMillis();
         boolean previousFavoriteStatus = currentMaterial.isFavorite();
         currentMaterial.setFavorite(!previousFavoriteStatus);

         binding.bottomBar.favoriteButton.setSelected(!previousFavoriteStatus);
         binding.bottomBar.likeCount.setText(currentMaterial.getLikeStr());

         // The item was a favorite, so its record is deleted; otherwise the tap is logged and a
         // record is inserted.
         if (previousFavoriteStatus) {
            FavoriteWallpapers wallpapers = new FavoriteWallpapers();
            wallpapers.setMaterialType(currentMaterial.getMaterialType());
            wallpapers.setUniqid(currentMaterial.getUniqid());
            viewModel.favoriteRepository.delete(wallpapers);
         } else {
            HashMap<String, String> paramMap = new HashMap<>();
            paramMap.put("name", currentMaterial.getItem_name());
            StatsTracker.logEventWithParams("favorite_live", paramMap);
            FavoriteWallpapers wallpapers = new FavoriteWallpapers();
            wallpapers.setMaterialType(currentMaterial.getMaterialType());
            wallpapers.setUniqid(currentMaterial.getUniqid());
            viewModel.favoriteRepository.insert(wallpapers);
         }
      }
   }

   @Override
   public void onAngleChanged(float[] angle) {
      if (this.adapter != null) {
         // In portrait the axes are swapped and one is negated so tilt
         // maps the same way on screen.
         if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            this.adapter.dispatchTouch(angle[1], angle[2]);
         } else {
            this.adapter.dispatchTouch(-angle[2], angle[1]);
         }
      }

   }

   /**
    * Follows the same shape as applyWallpaper but uses "download_as" and "download_st". Every
    * branch, an exception included, ends in WallpaperDownloadActivity.launch for currentMaterial.
    * That happens directly, from an interstitial callback, or from onActivityResult with
    * AD_ACTION_DOWNLOAD.
    */
   public void startDownload() {
      pendingAction = 0;
      try {
         if (RemoteConfig.getBoolean("as_js", "download_as")) {
            if(RemoteConfig.getBoolean("download_st")) {
               // Quy trình Native -> Inter
               pendingAction = AD_ACTION_DOWNLOAD;

               boolean adShown = NativeAdManager.getInstance().showAd(this, "live_detail_download");
               if(!adShown) {
                  // No native ad was shown, so the pending action is cleared and only the
                  // interstitial callback may launch the download.
                  pendingAction = 0;
                  adShown = InterstitialAdManager.getInstance().showInterstitial(this,
                          new ActionCallback() {
                             @Override
                             public void onComplete() {
                                WallpaperDownloadActivity.launch(
                                        WallpaperLiveDetailVActivity.this, currentMaterial);
                             }
                          },
                          "live_detail_download");
               }
               if(!adShown) {
                  WallpaperDownloadActivity.launch(this, currentMaterial);
               }
            } else {
               pendingAction = 0;
               boolean interstitialShown = InterstitialAdManager.getInstance().showInterstitial(
                       this,
                       new ActionCallback() {
                          @Override
                          public void onComplete() {
                             WallpaperDownloadActivity.launch(
                                     WallpaperLiveDetailVActivity.this, currentMaterial);
                          }
                       },
                       "live_detail_download");
               if(!interstitialShown) {
                  // Set before the native ad so onActivityResult with request code 34 launches the
                  // download.
                  pendingAction = AD_ACTION_DOWNLOAD;
                  boolean nativeShown = NativeAdManager.getInstance().showAd(
                          this, "live_detail_download");
                  if(!nativeShown) {
                     pendingAction = 0;
                     WallpaperDownloadActivity.launch(this, currentMaterial);
                  }
               }
            }
         } else {
            WallpaperDownloadActivity.launch(this, currentMaterial);
         }
      } catch (Exception e) {
         WallpaperDownloadActivity.launch(this, currentMaterial);
      }
   }


   /**
    * Creates the chooser once and reuses it. The first option saves a lock status without the ad
    * step, then saves the home status and applies it. The second option saves home only, and the
    * third saves lock only and applies it. Each click logs the item name, or "unknown" when there
    * is no current item.
    */
   public final void showChooser(String path) {
      this.materialPath = path;
      if (chooserDialog == null) {
         chooserDialog = WallpaperSettingChooser.createChooser(this);
         chooserDialog.setListener(new WallpaperSettingChooser.OptionListener() {
            @Override
            public void onFirstOptionChanged(boolean checked) {
               applyLiveWallpaper(materialPath, false);
               applyLiveWithPermission(materialPath);
               HashMap<String, String> paramMap = new HashMap<>();
               paramMap.put("click", "home_lock");
               WallpaperInfo info = currentMaterial;
               paramMap.put("clickHomeLock", info == null ? "unknown" : info.getItem_name());
               AnalyticsTracker.trackEvent(new StringBuilder(), tag, "_chooser", paramMap);
            }
            @Override
            public void onSecondOptionChanged(boolean checked) {
               applyLiveWithPermission(materialPath);
               HashMap<String, String> paramMap = new HashMap<>();
               paramMap.put("click", "home");
               WallpaperInfo info = currentMaterial;
               paramMap.put("clickHome", info == null ? "unknown" : info.getItem_name());
               AnalyticsTracker.trackEvent(new StringBuilder(), tag, "_chooser", paramMap);
            }
            @Override
            public void onThirdOptionChanged(boolean checked) {
               applyLiveWallpaper(materialPath, true);
               HashMap<String, String> paramMap = new HashMap<>();
               paramMap.put("click", "lock");
               WallpaperInfo info = currentMaterial;
               paramMap.put("clickLock", info == null ? "unknown" : info.getItem_name());
               AnalyticsTracker.trackEvent(new StringBuilder(), tag, "_chooser", paramMap);
            }
         });
      }

      // Showing the dialog is logged on every call, whether the dialog was just created or reused.
      chooserDialog.show();
      HashMap<String, String> params = new HashMap<>();
      params.put("action", "show");
      AnalyticsTracker.trackEvent(new StringBuilder(), tag, "_chooser", params);
   }

   /**
    * Opens the main screen with the intent built for a successful apply.
    */
   public final void openMainScreen() {
      startActivity(Main2Activity.createApplySuccessIntent(this));
   }
}
