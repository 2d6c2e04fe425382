package app.gift.daily;

import android.widget.Toast;

import app.nativeads.NativeAdManager;
import app.nativeads.SafeToast;
import app.rate.dialog.InterstitialAdManager;
import app.wallpaper.live.AdGate;
import app.wallpaper.live.RemoteConfig;

import app.ads.callback.ActionCallback;

import com.video.studio.live.wallpaper.R;
import com.video.studio.live.wallpaper.wgift.GiftHomeFragment;

/**
 * Shows an ad before a gift claim. The remote flag decides whether the native or the partner
 * interstitial is tried first.
 */
public class GiftRewardCallback extends AdGate.Callback {
    public final GiftHomeFragment fragment;

    public GiftRewardCallback(GiftHomeFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onProceed() {
        // After either branch, pendingClaimCheck is left true only when the native ad was shown.
        boolean shown = false;

        // With "no_reward_st" on, the native ad goes first; otherwise the partner interstitial
        // goes first.
        if (RemoteConfig.getBoolean("no_reward_st")) {
            fragment.pendingClaimCheck = true;

            // Try showing a native interstitial ad
            shown = NativeAdManager.getInstance().showAdFromFragment(
                    this.fragment, "gift_reward_inter");

            // Fallback to partner interstitial if native ad is not shown
            if (!shown) {
                this.fragment.pendingClaimCheck = false;

                shown = InterstitialAdManager.getInstance().showInterstitial(
                        fragment.context, new ActionCallback() {
                            @Override
                            public void onComplete() {
                                // On the partner path, this override re-runs the claim on the
                                // fragment.
                                GiftRewardCallback.this.fragment.claimDailyGift();
                            }
                        }, "gift_reward_inter");
            }

            // If neither ad was shown, inform user
            if (!shown) {
                SafeToast.makeTextRes(this.fragment.context, R.string.claim_failed, Toast.LENGTH_SHORT).show();
            }
        } else {
            fragment.pendingClaimCheck = false;

            // Try showing a partner interstitial ad first
            shown = InterstitialAdManager.getInstance().showInterstitial(
                    fragment.context, new ActionCallback() {
                        @Override
                        public void onComplete() {
                            GiftRewardCallback.this.fragment.claimDailyGift();
                        }
                    }, "gift_reward_inter");

            // If partner ad isn't shown, fallback to native ad
            if (!shown) {
                fragment.pendingClaimCheck = true;
                shown = NativeAdManager.getInstance().showAdFromFragment(
                        this.fragment, "gift_reward_inter");
            }

            // If neither ad was shown, inform user
            if (!shown) {
                this.fragment.pendingClaimCheck = false;
                SafeToast.makeTextRes(this.fragment.context, R.string.claim_failed, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
