/*
 * Keeps at most one loaded app-open ad and at most one load request at a time, guarded by
 * isLoadingAd and appOpenAd. It registers for activity lifecycle callbacks when built and tracks
 * the last started or resumed activity, clearing it when that activity is destroyed. The showing
 * state is static, so AppOpenCallback shares it across instances.
 */
package app.wallpaper.live;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;

import app.wallpaper.core.DebugLogger;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.appopen.AppOpenAd;

/**
 * Holds the app-open ad of one ad unit: loads it, says whether one is ready, and tracks the
 * activity in front so the ad can be shown over it. Built off the main thread, so it creates no
 * Handler; loadAd() is called on the main thread.
 */
public class AppOpenManager implements Application.ActivityLifecycleCallbacks {
    /** When an app-open ad was last shown (ms). */
    public static long lastShowTime;
    /** True while an app-open ad is on screen. */
    public static boolean isShowingAd;

    public final Application application;
    public final String adUnitId;
    public AppOpenAd appOpenAd;
    /**
     * The last activity to start or resume; it can still point at a paused or stopped activity
     * until that activity is destroyed.
     */
    public Activity currentActivity;
    /**
     * Set before a request and cleared by either load callback, so a second loadAd while a load is
     * running does nothing.
     */
    public boolean isLoadingAd;

    public AppOpenManager(Application application, String adUnitId) {
        this.application = application;
        this.adUnitId = adUnitId;
        // From here on the application holds a reference to this manager.
        application.registerActivityLifecycleCallbacks(this);
    }

    public void init() {
        loadAd();
    }

    /** Requests an ad unless one is loaded or a request is in flight. */
    public void loadAd() {
        if (isLoadingAd || isAdAvailable()) {
            return;
        }
        isLoadingAd = true;
        AppOpenAd.load(application, adUnitId, new AdRequest.Builder().build(),
                AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAppOpenAdLoaded(AppOpenAd ad) {
                        isLoadingAd = false;
                        // isAdAvailable checks only for null, so the ad stays available until
                        // AppOpenCallback clears it.
                        appOpenAd = ad;
                    }

                    @Override
                    public void onAppOpenAdFailedToLoad(int errorCode) {
                        isLoadingAd = false;
                        // Nothing retries here; the next loadAd call requests again.
                        DebugLogger.debug("AppOpenManager", "load failed: " + errorCode);
                    }
                });
    }

    public boolean isAdAvailable() {
        return appOpenAd != null;
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        // Both start and resume record the activity, so it is set even before onResume.
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        // Only the tracked activity clears the field, so destroying an older activity in the back
        // stack keeps the front one.
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }
}
