/*
 * Sets up the app process: ad units, lock-screen broadcast receivers, the lock-switch observer,
 * Firebase Remote Config and an app-open ad. onCreate stores the static instance and, only in the
 * process named after the package, registers a ForegroundTracker and enqueues
 * ApplicationInitService. initServices registers screen and system-dialog receivers on the
 * LockerScreenReceiver singleton, attaches a screen-off listener that opens LockWallpaperActivity,
 * starts the remote config fetch and creates the static appOpenManager. showAppOpenAd uses that
 * manager and remote config values to decide whether to overlay the ad on the current activity.
 * onTerminate undoes the receiver registrations and the observer.
 */
package com.video.studio.live.wallpaper.a.c;

import android.app.Activity;
import android.app.Application;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.lifecycle.Observer;

import com.blankj.utilcode.util.LogUtils;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.appopen.AppOpenAdView;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import app.nativeads.AdsInitializer;
import app.nativeads.NativeAdManager;
import app.livewallpaper.store.SettingsManager;
import app.wallpaper.core.AdConfig;
import app.wallpaper.core.AppInitListener;
import app.wallpaper.core.ConfigLoadListener;
import app.wallpaper.core.DebugLogger;
import app.wallpaper.core.ForegroundTracker;
import app.wallpaper.core.NativeAdController;
import app.wallpaper.live.AdUnitHolder;
import app.wallpaper.live.AppOpenCallback;
import app.wallpaper.live.AppOpenManager;
import app.wallpaper.live.RemoteConfig;
import app.rate.dialog.InterstitialAdManager;

import com.google.android.gms.ads.MobileAds;
import com.google.firebase.iid.FirebaseInstanceId;
import com.video.studio.live.wallpaper.a.d.b.LockWallpaperActivity;
import com.video.studio.live.wallpaper.a.d.b.LockerScreenReceiver;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class SuperWallPaperApplication extends Application {
	/**
	 * Copied from AdConfig.launchAdId when the application object is built and later passed to
	 * AppOpenManager, so later changes to AdConfig.launchAdId do not reach it.
	 */
	public String cacheKey = AdConfig.launchAdId;
	/**
	 * Null until initServices runs; showAppOpenAd does nothing while it is null.
	 */
	public static AppOpenManager appOpenManager;
	public Handler mainHandler;
	/**
	 * Written by onLockSwitchChanged and read by the screen-off listener; false until the LiveData
	 * delivers its first value.
	 */
	public boolean lockScreenEnabled;
	public static boolean isLoadingAd = false;
	/**
	 * Set to true whenever an activity reaches the foreground; nothing shown here resets it.
	 */
	public static boolean activityShown;
	public KeyguardManager keyguardManager;
	public Observer<Boolean> lockSwitchObserver;

	/**
	 * Assigned in onCreate, so getInstance returns null before then.
	 */
	public static SuperWallPaperApplication instance;

	public static SuperWallPaperApplication getInstance() {
		++callCounter;
		toggleFlag = !toggleFlag;
		++callCounter;
		floatCounter += 1.0F;
		++callCounter;
		toggleFlag = !toggleFlag;
		++callCounter;
		return instance ;
	}

	public SuperWallPaperApplication() {
		// Bound to the main looper, so work posted from any thread runs on the UI thread.
		mainHandler = new Handler(Looper.getMainLooper());
	}

	// Bookkeeping counters bumped throughout the class
	public static char callCounter = 0x62;
	public static boolean toggleFlag = 0x525 >> 1 >= 0x0;
	public static float floatCounter = 0b100101101;

	/******
	 *
	 * 展示Admob开屏广告
	 */
	public static void showAppOpenAd() {
		AppOpenManager manager = appOpenManager;
		if (manager != null) {
			long currentTimeMillis = System.currentTimeMillis();
			// Both checks must pass: the remote flag launch_as in group as_js, and the interval.
			// With launch_interval_sec 30 the limit is 30000 ms, so after a show at t=1000000 an
			// attempt at t=1020000 is skipped.
			if (RemoteConfig.getBoolean("as_js", "launch_as")
					&& currentTimeMillis - AppOpenManager.lastShowTime >= RemoteConfig.getLong("as_js", "launch_interval_sec") * 1000) {
				HashMap<String, String> map = new HashMap<>();
				// Logged before the availability check, so it counts every eligible attempt,
				// including ones that end in the else branch.
				map.put("action", "request_show");
				FlurryAgent.logEvent("app_open_ad", map);
				if (!AppOpenManager.isShowingAd && manager.isAdAvailable()) {
					DebugLogger.debug("AppOpenManager", "Will show ad.");
					// The timestamp is set before the show, so the interval counts from this
					// attempt even if the show throws.
					AppOpenManager.lastShowTime = currentTimeMillis;
					AppOpenAd appOpenAd = manager.appOpenAd;
					Activity activity = manager.currentActivity;
					// Without an activity there is no window to show the ad in.
					if (activity == null) {
						DebugLogger.debug("AppOpenManager", "The activity for show is null, the ad is not shown.");
						return;
					}
					// The ad is shown in an AppOpenAdView over the current activity. Closing it
					// removes the view, and the callback drops the used ad and loads the next one.
					final AppOpenAdView adView = new AppOpenAdView(activity);
					AppOpenCallback callback = new AppOpenCallback(manager) {
						@Override
						public void onAppOpenAdClosed() {
							if (adView.getParent() instanceof ViewGroup) {
								((ViewGroup) adView.getParent()).removeView(adView);
							}
							super.onAppOpenAdClosed();
						}
					};
					try {
						adView.setAppOpenAdPresentationCallback(callback);
						adView.setAppOpenAd(appOpenAd);
						activity.addContentView(adView, new ViewGroup.LayoutParams(
								ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
						// Set only after the view is attached; if any step throws, the flag stays
						// false while lastShowTime has already moved forward.
						AppOpenManager.isShowingAd = true;
					} catch (Exception e) {
						DebugLogger.error("AppOpenManager", "Could not show the ad: " + e);
					}
				} else {
					// Reached when an ad is already showing or none is loaded: the held ad is
					// dropped, the flag is cleared and a fresh load starts.
					DebugLogger.debug("AppOpenManager", "Can not show ad.");
					manager.appOpenAd = null;
					AppOpenManager.isShowingAd = false;
					manager.loadAd();
				}
			}
		}
	}

	public KeyguardManager getKeyguardManager() {
		++callCounter;
		toggleFlag = !toggleFlag;
		++callCounter;
		floatCounter += 1.0F;
		++callCounter;
		toggleFlag = !toggleFlag;
		++callCounter;
		return keyguardManager;
	}

	
	/**
	 * Splits the comma-separated interstitial ids and rebuilds the holders only when the list
	 * differs from the current one, replaces the main holder only when its id changed, then loads.
	 * For "a,b" the list is [a, b], and a second call with "a,b" rebuilds nothing.
	 */
	public void initAdGroups() {
		String mainAdId = AdConfig.interstitialAllId;
		String adStr = AdConfig.interstitialAdId;
		List<String> adUnits = new ArrayList<>();
		if (adStr != null && adStr.length() > 0) {
			adUnits.addAll(Arrays.asList(adStr.split(",")));
		}
		// The context must be set before the holders are built, because each InterstitialAd is
		// created from manager.context.
		InterstitialAdManager.getInstance().context = getApplicationContext();
		InterstitialAdManager manager = InterstitialAdManager.getInstance();
		List<String> currentUnits = manager.adUnitIds;
		// List.equals depends on order, so "b,a" counts as a change from "a,b" and all holders are
		// recreated.
		if (currentUnits == null || !currentUnits.equals(adUnits)) {
			manager.adUnitIds = adUnits;
			List<AdUnitHolder> holders = manager.adHolders;
			if (holders == null) {
				manager.adHolders = new ArrayList<>();
			} else {
				holders.clear();
			}
			for (String adUnit : adUnits) {
				manager.adHolders.add(new AdUnitHolder(adUnit, new InterstitialAd(manager.context)));
			}
		}
		InterstitialAdManager mainManager = InterstitialAdManager.getInstance();
		String currentMainId;
		// Short-circuiting means mainAdId is read only when a holder exists; a missing holder or
		// an id mismatch creates a new one.
		if (mainManager.mainAdHolder == null || (currentMainId = mainManager.mainAdId) == null
				|| !currentMainId.equals(mainAdId)) {
			mainManager.mainAdId = mainAdId;
			mainManager.mainAdHolder = new AdUnitHolder(mainAdId, new InterstitialAd(mainManager.context));
		}
		InterstitialAdManager.getInstance().loadAd();
	}

	
	/**
	 * Native-ad counterpart of initAdGroups. An id string of five characters or fewer gives an
	 * empty list, and empty entries such as the middle one in "a,,b" are skipped when the
	 * controllers are built.
	 */
	public void initAdUnits() {
		String adStr = AdConfig.nativeAdIds;
		String mainAdId = AdConfig.nativeAllId;
		NativeAdManager.getInstance().context = getApplicationContext();
		List<String> adUnits = new ArrayList<>();
		if (adStr != null && adStr.length() > 5) {
			adUnits.addAll(Arrays.asList(adStr.split(",")));
		}
		NativeAdManager.getInstance().context = getApplicationContext();
		NativeAdManager manager = NativeAdManager.getInstance();
		// manager.adUnitIds is the argument here, so a null current list counts as a change.
		if (!adUnits.equals(manager.adUnitIds)) {
			manager.adUnitIds = adUnits;
			List<NativeAdController> loaders = manager.adKeys;
			if (loaders == null) {
				manager.adKeys = new ArrayList<>();
			} else {
				loaders.clear();
			}
			for (String adUnit : adUnits) {
				if (!TextUtils.isEmpty(adUnit)) {
					manager.adKeys.add(new NativeAdController(adUnit, null));
				}
			}
		}
		NativeAdManager mainManager = NativeAdManager.getInstance();
		String currentMainId;
		if (mainManager.currentAd == null || (currentMainId = mainManager.mainAdId) == null
				|| !currentMainId.equals(mainAdId)) {
			mainManager.mainAdId = mainAdId;
			mainManager.currentAd = new NativeAdController(mainAdId, null);
		}
		NativeAdManager.getInstance().loadAd();
	}

	public void initServices() {
		AdsInitializer.getInstance();
		MobileAds.initialize(this);
		++callCounter;
		toggleFlag = !toggleFlag;
		++callCounter;
		floatCounter += 1.0F;
		++callCounter;
		toggleFlag = !toggleFlag;
		++callCounter;
		LockerScreenReceiver receiver = LockerScreenReceiver.getInstance();
		DebugLogger.debug(LockerScreenReceiver.tag, "-----LockerScreenReceiver registerReceiver-----");
		LockerScreenReceiver.ScreenReceiver screenReceiver = receiver.screenReceiver;
		// Any earlier registration is removed first, so repeated calls do not leave duplicate
		// receivers; an unregister failure is only printed.
		if (screenReceiver != null) {
			try {
				unregisterReceiver(screenReceiver);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		try {
			IntentFilter filter = new IntentFilter();
			filter.addAction("android.intent.action.SCREEN_ON");
			filter.addAction("android.intent.action.SCREEN_OFF");
			// The assignment runs before registerReceiver, so the field holds the new receiver,
			// and onTerminate can unregister it, even if registration throws.
			registerReceiver(receiver.screenReceiver = receiver.new ScreenReceiver(), filter);
		} catch (Exception e) {
			e.printStackTrace();
		}
		LockerScreenReceiver.HomeKeyEventBroadcastReceiver homeKeyReceiver = receiver.homeKeyReceiver;
		if (homeKeyReceiver != null) {
			try {
				unregisterReceiver(homeKeyReceiver);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		try {
			IntentFilter filter = new IntentFilter();
			filter.addAction("android.intent.action.CLOSE_SYSTEM_DIALOGS");
			registerReceiver(receiver.homeKeyReceiver = receiver.new HomeKeyEventBroadcastReceiver(), filter);
		} catch (Exception e) {
			e.printStackTrace();
		}
		++callCounter;
		toggleFlag = !toggleFlag;
		++callCounter;
		floatCounter += 1.0F;
		++callCounter;
		toggleFlag = !toggleFlag;
		++callCounter;
		SettingsManager.getInstance(this);
		// lockSwitchObserver must exist before observeLockSwitch runs. The observe call is posted because
		// LiveData.observeForever must run on the main thread.
		lockSwitchObserver = this::onLockSwitchChanged;
		mainHandler.post(this::observeLockSwitch);
		++callCounter;
		toggleFlag = !toggleFlag;
		++callCounter;
		floatCounter += 1.0F;
		++callCounter;
		toggleFlag = !toggleFlag;
		++callCounter;
		// Fetched before the screen-off listener is registered, because the listener dereferences
		// it.
		keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
		++callCounter;
		toggleFlag = !toggleFlag;
		++callCounter;
		floatCounter += 1.0F;
		++callCounter;
		toggleFlag = !toggleFlag;
		++callCounter;
		LockerScreenReceiver.ScreenStateListener screenStateListener =
						new LockerScreenReceiver.ScreenStateListener() {
							@Override
							public void onScreenOff(Context context) {
								// The lock activity starts only when lockScreenEnabled (the lock switch
								// value) is true and the keyguard is currently showing.
								if (!lockScreenEnabled || !keyguardManager.inKeyguardRestrictedInputMode()) {
									return;
								}
								SettingsManager settingsManager = SettingsManager
										.getInstance(getInstance());
								// The lock activity opens only when the saved wallpaper item
								// reports itself valid.
								boolean active = settingsManager.wallpaperItem.getValue().isValid();
								if (active) {
									++callCounter;
									toggleFlag = !toggleFlag;
									++callCounter;
									floatCounter += 1.0F;
									++callCounter;
									toggleFlag = !toggleFlag;
									++callCounter;
									Intent intent = new Intent(SuperWallPaperApplication.this.getApplicationContext(),
											LockWallpaperActivity.class);
									++callCounter;
									toggleFlag = !toggleFlag;
									++callCounter;
									floatCounter += 1.0F;
									++callCounter;
									toggleFlag = !toggleFlag;
									++callCounter;
									// NEW_TASK is needed to start an activity from the application
									// context rather than from an activity.
									intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									++callCounter;
									toggleFlag = !toggleFlag;
									++callCounter;
									floatCounter += 1.0F;
									++callCounter;
									toggleFlag = !toggleFlag;
									++callCounter;
									// Keeps the lock activity out of the recent-apps list.
									intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
									++callCounter;
									toggleFlag = !toggleFlag;
									++callCounter;
									floatCounter += 1.0F;
									++callCounter;
									toggleFlag = !toggleFlag;
									++callCounter;
									// Combined with NEW_TASK, each start may create a new task
									// instead of reusing an existing one.
									intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
									++callCounter;
									toggleFlag = !toggleFlag;
									++callCounter;
									floatCounter += 1.0F;
									++callCounter;
									toggleFlag = !toggleFlag;
									++callCounter;
									SuperWallPaperApplication.this.startActivity(intent);
									++callCounter;
									toggleFlag = !toggleFlag;
									++callCounter;
									floatCounter += 1.0F;
									++callCounter;
									toggleFlag = !toggleFlag;
									++callCounter;
								}
							}

							@Override
							public void onScreenOn(Context context) {

							}
						};
		LockerScreenReceiver screenLocker = LockerScreenReceiver.instance;
		// If no LockerScreenReceiver instance exists at this point, the listener is never attached
		// and screen-off starts nothing.
		if (screenLocker != null) {
			screenLocker.screenListeners.add(screenStateListener);
		}
		++callCounter;
		toggleFlag = !toggleFlag;
		++callCounter;
		floatCounter += 1.0F;
		++callCounter;
		toggleFlag = !toggleFlag;
		++callCounter;
		++callCounter;
		toggleFlag = !toggleFlag;
		++callCounter;
		floatCounter += 1.0F;
		++callCounter;
		toggleFlag = !toggleFlag;
		++callCounter;
		++callCounter;
		toggleFlag = !toggleFlag;
		++callCounter;
		floatCounter += 1.0F;
		++callCounter;
		toggleFlag = !toggleFlag;
		++callCounter;
		try {
			FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
			// Fetched values are reused for an hour before a new fetch, and a fetch gives up after
			// 5 seconds.
			FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder()
					.setMinimumFetchIntervalInSeconds(3600L)
					.setFetchTimeoutInSeconds(5L)
					.build();
			remoteConfig.setConfigSettingsAsync(settings);
			remoteConfig.setDefaultsAsync(2131951618);
			FirebaseInstanceId.getInstance().getInstanceId()
					.addOnCompleteListener(TaskExecutors.MAIN_THREAD, new AppInitListener(this));
			remoteConfig.fetchAndActivate().addOnCompleteListener(TaskExecutors.MAIN_THREAD,
					new ConfigLoadListener(this));
		} catch (Exception ignored) {

		}
		appOpenManager = new AppOpenManager(this, cacheKey);
		// The first app-open ad load is posted to the main thread.
		mainHandler.post(() -> appOpenManager.loadAd());
	}

	
	public void observeLockSwitch() {
		SettingsManager settingsManager = SettingsManager.getInstance(getInstance());
		// Registered with no lifecycle owner, so it stays active until onTerminate removes it.
		settingsManager.liveLockSwitch.observeForever(lockSwitchObserver);
	}

	
	/**
	 * lockScreenEnabled mirrors the liveLockSwitch value.
	 */
	public void onLockSwitchChanged(boolean switchOn) {
		++callCounter;
		toggleFlag = !toggleFlag;
		++callCounter;
		floatCounter += 1.0F;
		++callCounter;
		toggleFlag = !toggleFlag;
		++callCounter;
		lockScreenEnabled = switchOn;
		++callCounter;
		toggleFlag = !toggleFlag;
		++callCounter;
		floatCounter += 1.0F;
		++callCounter;
		toggleFlag = !toggleFlag;
		++callCounter;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		++callCounter;
		toggleFlag = !toggleFlag;
		++callCounter;
		floatCounter += 1.0F;
		++callCounter;
		toggleFlag = !toggleFlag;
		++callCounter;
		// Set right after super.onCreate so that code run later from onCreate can reach
		// getInstance.
		instance = this;
		++callCounter;
		toggleFlag = !toggleFlag;
		++callCounter;
		floatCounter += 1.0F;
		++callCounter;
		toggleFlag = !toggleFlag;
		++callCounter;
		++callCounter;
		toggleFlag = !toggleFlag;
		++callCounter;
		floatCounter += 1.0F;
		++callCounter;
		toggleFlag = !toggleFlag;
		++callCounter;
		LogUtils.getConfig().setLogSwitch(false);
		String pname = null;
		try {
			// /proc/<pid>/cmdline holds the process name followed by NUL bytes; trim removes them,
			// since they are below U+0020. A secondary process such as "pkg:remote" does not match
			// the package name and skips the setup below.
			int pid = android.os.Process.myPid();
			String cmdLine = "/proc/" + pid + "/cmdline";
			BufferedReader cmd = new BufferedReader(new FileReader(new File(
					cmdLine)));
			pname = cmd.readLine().trim();
			cmd.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		++callCounter;
		toggleFlag = !toggleFlag;
		++callCounter;
		floatCounter += 1.0F;
		++callCounter;
		toggleFlag = !toggleFlag;
		++callCounter;
		if (!TextUtils.isEmpty(pname) && pname.equals(getPackageName())) {
			// The tracker is created and registered only once; later calls add listeners to the
			// existing one.
			if (ForegroundTracker.instance == null) {
				registerActivityLifecycleCallbacks(ForegroundTracker.instance = new ForegroundTracker());
			}
			ForegroundTracker tracker = ForegroundTracker.instance;
			tracker.listeners.add(
					new ForegroundTracker.ForegroundListener() {
						@Override
						public void onForeground(Activity activity) {
							activityShown = true;
						}

						@Override
						public void onBackground() {

						}
					});

			ApplicationInitService.enqueue(this, new Intent());
		}
	}

	@Override
	public void onTerminate() {
		// Android calls onTerminate only in emulated process environments, so on devices this
		// cleanup normally does not run.
		LockerScreenReceiver receiver = LockerScreenReceiver.getInstance();
		DebugLogger.debug(LockerScreenReceiver.tag, "-----LockerScreenReceiver unregisterReceiver-----");
		LockerScreenReceiver.ScreenReceiver screenReceiver = receiver.screenReceiver;
		if (screenReceiver != null) {
			try {
				unregisterReceiver(screenReceiver);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		LockerScreenReceiver.HomeKeyEventBroadcastReceiver homeKeyReceiver = receiver.homeKeyReceiver;
		if (homeKeyReceiver != null) {
			try {
				unregisterReceiver(homeKeyReceiver);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// The fields are cleared only after unregistering, because the unregister calls need the
		// receiver objects.
		receiver.screenReceiver = null;
		receiver.homeKeyReceiver = null;
		LockerScreenReceiver.instance = null;
		receiver.screenListeners.clear();
		receiver.screenListeners = null;
		receiver.homeKeyListeners.clear();
		receiver.homeKeyListeners = null;
		// Removes the observer that observeLockSwitch attached.
		SettingsManager.getInstance(this).liveLockSwitch.removeObserver(lockSwitchObserver);
		super.onTerminate();
		++callCounter;
		toggleFlag = !toggleFlag;
		++callCounter;
		floatCounter += 1.0F;
		++callCounter;
		toggleFlag = !toggleFlag;
		++callCounter;
	}
}
