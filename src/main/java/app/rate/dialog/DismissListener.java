package app.rate.dialog;

import app.ads.callback.ActionCallback;

public class DismissListener extends ActionCallback {
    public final ActionCallback delegate;
    public final InterstitialAdManager owner;

    public DismissListener(InterstitialAdManager owner, ActionCallback delegate) {
        this.owner = owner;
        this.delegate = delegate;
    }

    /**
     * The closed flag is set before the delegate runs, then the next ad is loaded after the
     * delegate returns.
     */
    @Override
    public void onAdClosed() {
        this.owner.adState.closed = true;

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
