/*
 * Subclasses override onComplete only; its default body does nothing, and onAdClosed is the only
 * listener event forwarded to it here.
 */
package app.ads.callback;

import com.google.android.gms.ads.AdListener;

/**
 * An ad listener with one completion method: onComplete runs when the ad closes, and also when
 * InterstitialAdManager has no ad to show, so the caller's next step always runs.
 */
public class ActionCallback extends AdListener {

    public void onComplete() {
    }

    @Override
    public void onAdClosed() {
        onComplete();
    }
}
