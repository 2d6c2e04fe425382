package app.rate.dialog;

import app.ads.callback.ActionCallback;

import com.google.android.gms.ads.AdListener;

public class DismissListener extends ActionCallback {
    public final AdListener delegate;
    public final InterstitialAdManager owner;

    public DismissListener(InterstitialAdManager owner, AdListener delegate) {
        this.owner = owner;
        this.delegate = delegate;
    }

    /**
     * The show time is recorded before the delegate runs, so the next show keeps the interval;
     * then the next ad is loaded after the delegate returns.
     */
    @Override
    public void onAdClosed() {
        this.owner.lastShowTime = System.currentTimeMillis();

        if (delegate!= null) {
            delegate.onAdClosed();
        }

        this.owner.loadAd();
    }

    @Override
    public void onAdClicked() {
    }

    @Override
    public void onAdOpened() {
    }
}
