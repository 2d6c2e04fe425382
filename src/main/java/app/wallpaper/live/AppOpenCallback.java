/*
 * Resets AppOpenManager state through its public fields when the shown ad closes; the showing flag
 * is static, so every manager shares it.
 */
package app.wallpaper.live;

import com.google.android.gms.ads.appopen.AppOpenAdPresentationCallback;

/**
 * Presentation callback of one app-open show: once the ad is closed it is used up, so the manager
 * drops it, clears the showing flag and loads the next one.
 */
public class AppOpenCallback extends AppOpenAdPresentationCallback {
    public final AppOpenManager manager;

    public AppOpenCallback(AppOpenManager manager) {
        this.manager = manager;
    }

    @Override
    public void onAppOpenAdClosed() {
        manager.appOpenAd = null;
        AppOpenManager.isShowingAd = false;
        // loadAd requests again, because appOpenAd is now null and isAdAvailable reports false.
        manager.loadAd();
    }
}
