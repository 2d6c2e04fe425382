/*
 * Base screen that builds its view binding by reflection and sends back-navigation through an ad
 * before closing. onCreate inflates the binding class named by the subclass's type argument, sets
 * it as content, then calls initViews and initData. finish tries a native or interstitial ad
 * according to remote-config flags and otherwise falls back to finishDirectly, which calls the
 * framework finish. onStart, onResume and onActivityResult share the application's static
 * isLoadingAd and activityShown flags to decide whether an app-open ad is shown when the screen
 * returns.
 */
package com.video.studio.live.wallpaper.a.c;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewbinding.ViewBinding;

import b.b.a.a.AnalyticsTracker;
import app.ads.callback.ActionCallback;
import app.nativeads.NativeAdManager;
import app.wallpaper.live.RemoteConfig;
import app.wallpaper.live.StatsTracker;
import app.rate.dialog.InterstitialAdManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;

/**
 *  ViewBinding 来处理 View
 *
 * @see ViewBinding
 */

public abstract class BaseActivity<T extends ViewBinding> extends AppCompatActivity {
    public T binding;
    public String tag;
    /**
     * True while a native back ad may be on screen; onActivityResult reads it to close the screen
     * when that ad returns with request code 34.
     */
    public boolean backAdPending;
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    public boolean resumed;
    /**
     * Set by onStart and consumed by the next onResume, which then requests an app-open ad.
     */
    public boolean shouldRefreshAd;

    // 返回时按远程配置先尝试展示广告，都未展示时直接结束
    @Override
    @CallSuper
    public void finish() {
        backAdPending = false;
        try {
            String backAdKey = getBackAdKey();
            if (!TextUtils.isEmpty(backAdKey)) {
                // Both switches come from remote config; back_st picks the order, native ad then
                // interstitial, or in the else branch interstitial then native ad.
                if (RemoteConfig.getBoolean("as_js", "back_as")) {
                    if (RemoteConfig.getBoolean("back_st")) {
                        // Set before the native ad is shown so that onActivityResult knows to
                        // close the screen once the ad returns.
                        backAdPending = true;
                        boolean result = NativeAdManager.getInstance().showAd(this, backAdKey);
                        if (!result) {
                            backAdPending = false;
                            // The native ad was not shown, so the interstitial is tried; its
                            // callback closes the screen after the ad completes.
                            result = InterstitialAdManager.getInstance().showInterstitial(this,
                                    new ActionCallback() {
                                        @Override
                                        public void onComplete() {
                                            finishDirectly();
                                        }
                                    }, backAdKey);
                        }
                        // Neither ad was shown, so the screen closes now; when one was shown,
                        // closing waits for the callback or for onActivityResult.
                        if (!result) {
                            finishDirectly();
                        }
                    } else {
                        backAdPending = false;
                        boolean result = InterstitialAdManager.getInstance().showInterstitial(this,
                                new ActionCallback() {
                                    @Override
                                    public void onComplete() {
                                        finishDirectly();
                                    }
                                }, backAdKey);
                        if (!result) {
                            // Here the native ad is the fallback, so the pending flag is set only
                            // when it is actually attempted.
                            backAdPending = true;
                            result = NativeAdManager.getInstance().showAd(this, backAdKey);
                        }
                        if (!result) {
                            backAdPending = false;
                            finishDirectly();
                        }
                    }
                } else {
                    finishDirectly();
                }
            } else {
                finishDirectly();
            }
        } catch (Exception e) {
            // A failure anywhere in the ad path still closes the screen.
            finishDirectly();
        }
    }

    public void trackBackAction(String action) {
        // Logs one event built from tag and "_back", with the action as its only parameter.
        HashMap params = AnalyticsTracker.mapOf("action", action);
        AnalyticsTracker.trackEvent(new StringBuilder(), tag, "_back", params);
    }

    @CallSuper
    public void finishDirectly() {
        super.finish();
    }

    public String getClassName() {
        return this.getClass().getSimpleName();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Clears shouldRefreshAd so the following onResume requests no app-open ad, and sets
        // isLoadingAd, which the next onStart reads and resets.
        super.onActivityResult(requestCode, resultCode, data);
        SuperWallPaperApplication.isLoadingAd = true;
        shouldRefreshAd = false;
        if (backAdPending) {
            if (requestCode == 34) {
                finishDirectly();
            }
            backAdPending = false;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tag = getClassName();
        Type type = this.getClass().getGenericSuperclass();
        // Takes the first type argument of the direct superclass, for example
        // ActivityLaunchBinding for LaunchActivity, so a subclass must extend BaseActivity
        // directly with a concrete binding type.
        Class classInfo = (Class) ((ParameterizedType) type).getActualTypeArguments()[0];
        try {
            // Generated binding classes carry a static inflate(LayoutInflater), so it is invoked
            // with a null receiver and the result's root becomes the content view.
            Method method = classInfo.getDeclaredMethod("inflate",
                    LayoutInflater.class);
            binding = (T) method.invoke(null, getLayoutInflater());
            setContentView(binding.getRoot());
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        // initViews and initData run after setContentView, so subclasses reach their views through
        // binding.
        initViews();
        initData();
        StatsTracker.logEvent("create_" + tag);
    }

    @Override
    public void onPause() {
        // Exceptions from the framework pause are swallowed so resumed is still updated.
        try {
            super.onPause();
        } catch (Exception e) {
        }
        resumed = false;
    }

    @Override
    public void onResume() {
        try {
            super.onResume();
        } catch (Exception e) {
        }
        resumed = true;
        // An app-open ad is requested only when onStart flagged the return and the subclass
        // supplies a non-empty resume key; the default key is empty.
        if (shouldRefreshAd) {
            shouldRefreshAd = false;
            if (!TextUtils.isEmpty(getResumeKey())) {
                try {
                    SuperWallPaperApplication.showAppOpenAd();
                } catch (Exception e) {
                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Example: activityShown true and isLoadingAd false gives shouldRefreshAd true; both
        // application flags are then reset, so each one affects only the next onStart.
        if (!SuperWallPaperApplication.isLoadingAd && SuperWallPaperApplication.activityShown) {
            shouldRefreshAd = true;
        } else {
            shouldRefreshAd = false;
        }
        SuperWallPaperApplication.activityShown = false;
        SuperWallPaperApplication.isLoadingAd = false;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public String getResumeKey() {
        return "";
    }

    /**
     * With this default empty key, finish skips all ads and closes at once.
     */
    public String getBackAdKey() {
        return "";
    }

    /**
     * 用于初始化view组件
     */
    public abstract void initViews();

    /**
     * 初始化数据
     */
    public abstract void initData();
}
