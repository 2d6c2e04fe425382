package app.rate.dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.wallpaper.core.ThemedDialog;
import app.wallpaper.core.DebugLogger;
import app.wallpaper.live.AdUnitHolder;
import app.wallpaper.live.RemoteConfig;
import app.wallpaper.live.StatsTracker;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.video.studio.live.wallpaper.libads.R;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Singleton that loads and shows the ad unit held in mainAdHolder, with shows spaced at least
 * intervalMs apart from lastShowTime.
 */
public class InterstitialAdManager extends AdDialogBase {
    public static InterstitialAdManager instance;
    public int intervalMs;

    public long delayMs;
    public AdUnitHolder mainAdHolder;
    public List<String> adUnitIds;
    public List<AdUnitHolder> adHolders;
    public Context context;
    public String mainAdId;

    /**
     * These defaults apply until showInterstitial reads the remote values: 3000 ms between shows
     * and a 1500 ms loading delay. handler runs on the main thread.
     */
    public InterstitialAdManager() {
        intervalMs = 3 * 1000;
        lastShowTime = 0;
        delayMs = 1500;
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Lazy creation is not synchronized, so the first call should come from a single thread.
     */
    public static InterstitialAdManager getInstance() {
        if (instance == null) {
            instance = new InterstitialAdManager();
        }
        return instance;
    }

    public void loadAd() {

        // Nothing is requested while the remote flag "inter_as" in "as_js" is off.
        if (!RemoteConfig.getBoolean("as_js", "inter_as"))
            return;
        if (mainAdHolder != null) {
            // Ask the underlying ad whether a request is still in progress
            boolean loading = mainAdHolder.adUnit.isLoading();
            // A new request goes out only when none is in flight and either no ad is loaded or
            // mainAdHolder.shown is set.
            if (!loading && (!mainAdHolder.adUnit.isLoaded() || (mainAdHolder.adUnit.isLoaded() && mainAdHolder.shown))) {
                mainAdHolder.shown = false;
                mainAdHolder.adUnit.loadAd(new AdRequest.Builder().build());
                mainAdHolder.adUnit.setAdListener(new AdListener() {

                    @Override
                    public void onAdClicked() {
                    }


                    @Override
                    public void onAdClosed() {
                        // This marks the current ad as used and reloads at once, which passes the
                        // check above on the next call.
                        mainAdHolder.shown=true;
                        loadAd();
                    }

                    @Override
                    public void onAdLeftApplication() {
                    }

                    @Override
                    public void onAdOpened() {

                    }

                    @Override
                    public void onAdFailedToLoad(int code) {

                    }
                });

            }
        }

    }

    /**
     * Returns true only when the ad path is taken. The callback runs later, after delayMs, on
     * handler. Each call logs placement plus "_showad" or "_noad".
     */
    public boolean showInterstitial(Context context, final AdListener callback, String placement) {

        {
            delayMs = RemoteConfig.getInt("as_js", "as_delay_ms");
            // A remote value of 0 falls back to 100 ms. Negative values pass through unchanged.
            if (delayMs == 0)
                delayMs = 100;
        }
        {
            intervalMs = RemoteConfig.getInt("as_js", "as_interval");
            if (intervalMs == 0)
                intervalMs = 100;
        }
        long currentTime = new Date().getTime();
        // With intervalMs 3000 and lastShowTime 10000, a call at 12500 returns false.
        if (currentTime - lastShowTime < intervalMs) {
            DebugLogger.error("Admob_Native", "show_Interval");
            return false;
        }


        if (mainAdHolder != null && mainAdHolder.adUnit.isLoaded()) {
            // Taken at once, so a second call within intervalMs is refused while this ad waits.
            lastShowTime = currentTime;
            final View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null);
            TextView textView = dialogView.findViewById(R.id.tipTextView);
            textView.setText("Loading AD...");
            final ThemedDialog dialog = new ThemedDialog(context, R.style.cn_hs_RdInfqtlXydqj);
            dialog.setContentView(dialogView);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            // show() can throw if the context's window is gone. The error is swallowed, and the
            // delayed show still runs.
            try {
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
            handler.postDelayed(new Runnable() {
                  @Override
                  public void run() {
                      {
                          try {
                              // The loading dialog closes before the ad is shown, delayMs after it
                              // appeared.
                              dialog.dismiss();
                          } catch (Exception e) {
                              e.printStackTrace();
                          }

                          showInterstitialLogic(callback);
                      }
                  }
              }

                    , delayMs);
            HashMap maps = new HashMap<>();

            maps.put("intadshowloc", placement + "_showad");
            StatsTracker.logEventWithParams("intadshowloc", maps);
            return true;
        }
        else {
            // No ad is ready, so a load starts here and a later call may succeed.
            loadAd();
            HashMap maps = new HashMap<>();

            maps.put("intadshowloc", placement + "_noad");
            StatsTracker.logEventWithParams("intadshowloc", maps);
            return false;
        }


    }




    public static int noClickSeconds = 5;
    public long lastShowTime;
    public Handler handler;

    /**
     * Readiness is checked again because delayMs has passed. If no ad is ready, callback.onAdClosed()
     * runs directly so the caller can go on. All exceptions are swallowed.
     */
    private void showInterstitialLogic(final AdListener callback) {
        try {
            noClickSeconds = RemoteConfig.getInt("as_js", "no_click_seconds");
            if (mainAdHolder != null && mainAdHolder.adUnit.isLoaded()) {
                mainAdHolder.adUnit.setAdListener(new DismissListener(this, callback));

                mainAdHolder.adUnit.show();

                // The 100 ms task is posted only when no_click_seconds is positive and context has
                // been set.
                if (noClickSeconds > 0 && context != null) {
                    new Handler().postDelayed(new LaunchBlankTask(this), 100);
                }
            } else {
                if (callback != null) {
                    callback.onAdClosed();
                }
            }
        } catch (Exception e) {
        }

    }
}
