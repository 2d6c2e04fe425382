/*
 * Full-screen native ad screen. onCreate sets the layout and shows a cover that absorbs touches;
 * the cover is hidden after a delay read from remote config. It then picks one of the ad manager's
 * two cached ads and binds it into a freshly inflated ad view. The chosen controller is kept in
 * currentAd, so the close button can disable it before asking the manager for a new ad and
 * finishing. Back presses and touches on the cover both go through that same close button when
 * their remote flags allow it.
 */
package com.video.studio.live.wallpaper.a.d.b;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.wallpaper.ads.core.common.PreferenceUtils;
import app.nativeads.NativeAdManager;
import app.wallpaper.core.DebugLogger;
import app.wallpaper.core.NativeAdController;
import app.wallpaper.live.RemoteConfig;

import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.video.studio.live.wallpaper.libads.R;

public class AdNativeActivity extends AppCompatActivity {
    /**
     * Set in onCreate and cleared in finish() or onDestroy, so it is non-null only while this
     * screen is open and not yet finishing.
     */
    public static AdNativeActivity instance;

    public ImageView closeButton;

    public NativeAdController currentAd;
    public View coverView;
    public boolean canCloseByTouch;
    public Handler handler = new Handler();
    public int coverDelay = 3000;

    @Override
    public void finish() {
        instance = null;
        super.finish();
    }

    /**
     * Registers each asset view with the ad view by ID, then fills or hides each one according to
     * whether the ad supplies that asset. setNativeAd runs last, so every asset view is registered
     * before the ad is attached. A missing asset becomes INVISIBLE and keeps its layout space,
     * except the icon, which becomes GONE and gives up its space.
     */
    public final void populateAdView(final UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        adView.setMediaView(adView.findViewById(R.id.ad_media));
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        if (adView.getHeadlineView() != null) {
            ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        }
        MediaView mediaView = adView.getMediaView();

        // The ad's media content; it may be null.
        mediaView.setMediaContent(nativeAd.getMediaContent());
        // A click on the ad view itself only writes a debug log entry.
        adView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DebugLogger.error("Admob_Native", "onClick");
            }
        });

        if (nativeAd.getBody() == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }

        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }

        // A null icon means there is no icon asset.
        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
        }

        if (nativeAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
        }

        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        adView.setNativeAd(nativeAd);
        // A video callback is attached only when the ad has video content, and its end handler
        // does nothing.
        VideoController vc = nativeAd.getVideoController();
        if (vc.hasVideoContent()) {
            vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                @Override
                public void onVideoEnd() {
                }
            });
        }
    }

    /**
     * Chooses between the manager's currentAd and lastLoadedAd; each is used only if it and its
     * nativeAd are non-null and isReady() is true. The stored nativetype flag decides which one is
     * tried first and is flipped on every call, so repeated openings alternate. With no stored
     * value the else branch runs, prefers lastLoadedAd and stores "0"; the next call sees "0",
     * prefers currentAd and stores "1".
     */
    public final void loadNativeAd() {
        FrameLayout container = findViewById(R.id.fl_adplaceholder);
        // Inflated with the container as parent but not attached, so layout params come from the
        // container and the view is added only once an ad has been bound to it.
        UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater()
                .inflate(R.layout.ad_unified, container, false);
        // 获取广告的获取方式

        String nativetype = PreferenceUtils.getString(this, "sys", "nativetype");
        if (nativetype != null && nativetype.equals("0")) {
            if (NativeAdManager.getInstance().currentAd != null && NativeAdManager.getInstance().currentAd.nativeAd != null && NativeAdManager.getInstance().currentAd.isReady()) {
                currentAd = NativeAdManager.getInstance().currentAd;
                UnifiedNativeAd ad = NativeAdManager.getInstance().currentAd.nativeAd;
                populateAdView(ad, adView);
                // The container is cleared first so that only one ad view sits in it.
                container.removeAllViews();
                container.addView(adView);
            } else if (NativeAdManager.getInstance().lastLoadedAd != null && NativeAdManager.getInstance().lastLoadedAd.nativeAd != null && NativeAdManager.getInstance().lastLoadedAd.isReady()) {
                currentAd = NativeAdManager.getInstance().lastLoadedAd;
                UnifiedNativeAd ad = NativeAdManager.getInstance().lastLoadedAd.nativeAd;
                populateAdView(ad, adView);
                container.removeAllViews();
                container.addView(adView);
            }
            // The flag flips even when neither ad passed isReady(); in that case the container is
            // left as it was. commit() writes synchronously.
            SharedPreferences.Editor configedit = this.getSharedPreferences("sys", Context.MODE_PRIVATE).edit();
            configedit.putString("nativetype", "1");
            configedit.commit();
        } else {
            if (NativeAdManager.getInstance().lastLoadedAd != null && NativeAdManager.getInstance().lastLoadedAd.nativeAd != null && NativeAdManager.getInstance().lastLoadedAd.isReady()) {
                currentAd = NativeAdManager.getInstance().lastLoadedAd;
                UnifiedNativeAd ad = NativeAdManager.getInstance().lastLoadedAd.nativeAd;
                populateAdView(ad, adView);
                container.removeAllViews();
                container.addView(adView);
            } else if (NativeAdManager.getInstance().currentAd != null && NativeAdManager.getInstance().currentAd.nativeAd != null && NativeAdManager.getInstance().currentAd.isReady()) {
                currentAd = NativeAdManager.getInstance().currentAd;
                UnifiedNativeAd ad = NativeAdManager.getInstance().currentAd.nativeAd;
                populateAdView(ad, adView);
                container.removeAllViews();
                container.addView(adView);
            }
            SharedPreferences.Editor configedit = this.getSharedPreferences("sys", Context.MODE_PRIVATE).edit();
            configedit.putString("nativetype", "0");
            configedit.commit();
        }


        // currentAd stays null when no cached ad was ready, so no click handler is set and the
        // close button skips setAllowed.
        if (currentAd != null) {
            currentAd.setOnAdClickListener(new AdClickHandler(this));
        }

    }

    @Override
    public void onBackPressed() {
        // Back is swallowed unless the remote flag allows it. When allowed, it goes through the
        // close button, so the ad is disabled, a new load starts and the screen finishes exactly
        // as on a tap.
        if (!RemoteConfig.getBoolean("nast_js", "na_usekeyback")) {
            return;
        }
        closeButton.performClick();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before the findViewById calls below.
        setContentView(R.layout.activity_adnative);
        instance = this;

        coverView = findViewById(R.id.ly_cover);
        canCloseByTouch = true;
        // The cover consumes every touch by returning true, so nothing underneath receives input
        // while it is visible. When the remote flag allows, the first touch closes the screen, and
        // canCloseByTouch stops later touches from clicking close again.
        coverView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (canCloseByTouch) {
                    if (RemoteConfig.getBoolean("nast_js", "ac_na_clk_close")) {
                        canCloseByTouch = false;
                        closeButton.performClick();
                    }
                }
                return true;
            }
        });

        // The remote value replaces the 3000 default, and values below 10 fall back to 800 ms: 0
        // gives 800, while 1500 stays 1500. The posted runnable hides the cover after that many
        // milliseconds.
        coverDelay = RemoteConfig.getInt("nast_js", "ac_na_cover");
        if (coverDelay < 10) {
           coverDelay = 800;
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                coverView.setVisibility(View.GONE);
            }
        }, coverDelay);

        // closeButton is found here, during onCreate, before the cover's touch handler or a back
        // press can call performClick on it.
        closeButton = findViewById(R.id.ad_close);

        loadNativeAd();

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the shown ad as no longer allowed before the manager loads a replacement,
                // then closes the screen.
                if (currentAd != null)
                    currentAd.setAllowed(false);
                NativeAdManager.getInstance().loadAd();
                finish();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the static field only when it still points at this screen, so a newer screen's
        // reference is not wiped.
        if (instance == this) instance = null;
    }
}
