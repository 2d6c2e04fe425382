/*
 * Lazily created singleton that loads AdMob unified native ads and opens AdNativeActivity to show
 * them. loadAd loads the main unit, currentAd, and loadAt walks the fallback list adKeys in index
 * order, moving on after a failure or after timeoutSeconds until one unit loads and becomes
 * lastLoadedAd. The show methods apply a remote-config interval and prefer currentAd over
 * lastLoadedAd. They show a loading dialog for delayMs, then start AdNativeActivity with request
 * code 34, or call loadAd when neither is ready. context must be set before any load.
 */
package app.nativeads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.wallpaper.live.StatsTracker;
import app.wallpaper.core.AdConfig;
import app.wallpaper.core.NativeAdController;
import app.wallpaper.core.DebugLogger;
import app.wallpaper.core.ThemedDialog;
import app.wallpaper.live.AdClickedRunnable;
import app.wallpaper.live.RemoteConfig;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.video.studio.live.wallpaper.libads.R;
import com.video.studio.live.wallpaper.a.d.b.AdClickHandler;
import com.video.studio.live.wallpaper.a.d.b.AdNativeActivity;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 所有广告管理
 */
public class NativeAdManager extends AdBase {
    /**
     * Created on the first getInstance call and reused after that.
     */
    public static NativeAdManager instance = null;

    /**
     * Passed to every AdLoader.Builder, so it must be set before loadAd or loadAt runs; nothing
     * here checks it.
     */
    public Context context;

    /**
     * Updated by onAdIdChanged together with currentAd.
     */
    public String mainAdId = "";

    /**
     * While true, loadAt returns at once. It becomes true when a list unit loads, and it is
     * cleared on a list failure, on a list click and by the show methods.
     */
    public boolean loading;
    /**
     * Set when the list unit being loaded reports failure, so its timeout task does nothing.
     */
    public boolean failed;
    public boolean timedOut;
    /**
     * Holds the most recently posted timeout, so the failure callback can cancel it.
     */
    public Runnable timeoutTask;
    /**
     * Converted to milliseconds when posted: 30 * 1000 = 30000 ms.
     */
    public int timeoutSeconds = 30;
    /**
     * Nothing here creates it when it is null; onAdIdChanged only replaces an existing one, and a
     * null value skips both the main load and the main show branch.
     */
    public NativeAdController currentAd;
    /**
     * 可能有多个广告时的广告列表
     */
    public List<NativeAdController> adKeys;
    /**
     * Used only to label log lines.
     */
    public String adLocation = "ad_all";

    public List<String> adUnitIds;

    /**
     * Read from remote config on each show, and 0 becomes 100 ms.
     */
    public int delayMs;
    /**
     * The 3000 ms default is overwritten by remote config on every show, and 0 there becomes 100
     * ms.
     */
    public int intervalMs = 3 * 1000;
    /**
     * Starts at 0, so the first show always passes the interval check.
     */
    public long lastShowTime = 0;

    /**
     * Bound to the main thread. Timeouts, delayed closes and delayed activity launches all run on
     * it.
     */
    public Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Requests the list unit at index. Success, failure and the timeout each decide whether
     * loadAt(index + 1) follows. Example with three units: unit 0 fails, so loadAt(1) runs; unit 1
     * stays silent for 30 s, so the timeout calls loadAt(2); unit 2 loads, which sets loading to
     * true and lastLoadedAd to adKeys[2]. A call at index 3, equal to the size, returns without
     * posting anything.
     */
    public void loadAt(int index) {
        if (loading) {
            return;
        }
        // failed and timedOut are reset so this unit's timeout task can still fire, and a later
        // failure of this unit still moves on to the next one.
        loading = false;
        failed = false;
        timedOut = false;
        if (adKeys == null) {
            return;
        }
        if (index >= adKeys.size()) {
            return;
        }
        // Starting a new chain clears every pending callback on the shared handler. That includes
        // an earlier chain's timeout and any delayed show launch or click close still waiting.
        if (index == 0) {
            handler.removeCallbacksAndMessages(null);
        }

        final String tag = "adlist_" + index;
        NativeAdController ad = adKeys.get(index);
        // Marked pending before the request is sent.
        ad.setPending(true);

        UnifiedNativeAd.OnUnifiedNativeAdLoadedListener loadListener = new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {
                // The unit's previous ad is destroyed before it is replaced.
                UnifiedNativeAd previousAd = ad.nativeAd;
                if (previousAd != null) {
                    previousAd.destroy();
                }
                // Setting loading to true stops further loadAt calls until a show or click clears
                // it. lastShownTime receives the load time.
                loading = true;
                ad.nativeAd = nativeAd;
                ad.setAllowed(true);
                Date date = new Date();
                ad.lastShownTime = date.getTime();
                // The show methods fall back to this unit.
                lastLoadedAd = ad;
                DebugLogger.debug("Admob_Native", tag + "_Loaded");
            }
        };
        // Video ads start muted.
        VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).build();
        NativeAdOptions nativeOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();
        AdListener adListener = new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // On failure the unit's ad is released and the unit is marked not allowed.
                UnifiedNativeAd nativeAd = ad.nativeAd;
                if (nativeAd != null) {
                    nativeAd.destroy();
                }
                ad.setAllowed(false);
                ad.nativeAd = null;
                // The timeout sets timedOut just before it moves on, and loadAt clears it again, so
                // a failure of the unit being loaded moves on to the next unit.
                if (!timedOut) {
                    // Cancels this unit's timeout before the next index is tried; a show's delayed
                    // launch and a click's delayed close stay posted.
                    handler.removeCallbacks(timeoutTask);
                    // The chain then continues at index + 1 from this unit.
                    loading = false;
                    failed = true;
                    loadAt(index + 1);
                }
                DebugLogger.debug("Admob_Native", tag + "_onAdFailedToLoad:   " + ad.placementId + "------" + errorCode);
            }

            @Override
            public void onAdClicked() {
                // Clearing loading lets the next loadAd restart the list chain from index 0.
                loading = false;
                // After 100 ms, any open AdNativeActivity is closed. Clearing instance first keeps
                // it from being closed twice.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AdNativeActivity ins = AdNativeActivity.instance;
                        if (ins != null) {
                            AdNativeActivity.instance = null;
                            ins.closeButton.performClick();
                        }
                    }
                }, 100L);
                DebugLogger.debug("Admob_Native", tag + "_onAdClicked");
                // The click handler runs 300 ms later on its own activity's handler.
                NativeAdController.AdClickListener clickListener = ad.adClickListener;
                if (clickListener != null) {
                    // adClickListener must be an AdClickHandler, otherwise this cast throws
                    // ClassCastException.
                    AdClickHandler nativeClickListener = (AdClickHandler) clickListener;
                    DebugLogger.debug("Admob_Native", "onAdClicked");
                    nativeClickListener.activity.handler.postDelayed(new AdClickedRunnable(nativeClickListener), 300L);
                }
            }

            @Override
            public void onAdLeftApplication() {
            }
        };
        // The request is tied to this unit's placementId and to the callbacks above.
        AdLoader adLoader = new AdLoader.Builder(context, ad.placementId)
                .forUnifiedNativeAd(loadListener)
                .withNativeAdOptions(nativeOptions)
                .withAdListener(adListener)
                .build();
        adLoader.loadAd(new AdRequest.Builder().build());

        // Moves on to the next ad unit when this one neither loaded nor failed in time
        Runnable timeoutTask = new Runnable() {
            @Override
            public void run() {
                // Acts only if neither callback has arrived. Success sets loading and failure sets
                // failed, and either one makes this task do nothing.
                if (!loading && !failed) {
                    loading = false;
                    timedOut = true;
                    loadAt(index + 1);
                }
            }
        };
        // A later loadAt overwrites this field, so only the newest timeout can be cancelled from
        // the failure callback.
        this.timeoutTask = timeoutTask;
        // Posted 30000 ms out with the default timeoutSeconds of 30.
        handler.postDelayed(timeoutTask, timeoutSeconds * 1000);
    }
    /**
     * The main native unit id changed: the ad cached for the old id is released and the main
     * unit is rebuilt for the new id, so shows no longer serve the old unit.
     */
    public static void onAdIdChanged() {
        NativeAdManager manager = getInstance();
        String newId = AdConfig.nativeAllId;
        // A null currentAd, or one whose id already matches, leaves everything as it is. Example:
        // currentAd on id "A" with nativeAllId "B" destroys A's ad and builds a controller for
        // "B".
        if (manager.currentAd != null && !newId.equals(manager.currentAd.placementId)) {
            if (manager.currentAd.nativeAd != null) {
                manager.currentAd.nativeAd.destroy();
            }
            manager.mainAdId = newId;
            manager.currentAd = new NativeAdController(newId, null);
        }
    }

    /**
     * Creates the instance on the first call and returns that same instance afterwards.
     */
    public static NativeAdManager getInstance() {
        if(instance == null) {
            instance = new NativeAdManager();
        }
        return instance;
    }

    /**
     * Gated by a remote-config flag. It requests the main unit when that unit is neither pending
     * nor ready, then restarts the list chain at index 0.
     */
    public void loadAd()
    {
        // When the flag is false, neither the main unit nor the list is loaded.
        if(!RemoteConfig.getBoolean("as_js", "inter_native_as")) {
            return;
        }
        // Ids of five characters or fewer skip the main load, but the list below still runs.
        if (currentAd != null && currentAd.placementId != null && currentAd.placementId.length() > 5) {
            // adLocation is set here only when it matches; otherwise it keeps its previous value.
            if (currentAd.equals(lastLoadedAd)) {
                adLocation = "adList";
            }
            final NativeAdController ad = currentAd;
            DebugLogger.debug("Admob_Native", adLocation + ":   " + ad.placementId);
            new Date();
            // Skipped while a request is in flight or a ready ad is held, so the same unit never
            // gets duplicate requests.
            if (!ad.pending && !ad.isReady()) {
                ad.setPending(true);
                NativeLoadListener loadListener = new NativeLoadListener(this, ad);
                VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).build();
                NativeAdOptions nativeOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();
                NativeAdListener adListener = new NativeAdListener(this, ad);
                AdLoader adLoader = new AdLoader.Builder(context, ad.placementId)
                        .forUnifiedNativeAd(loadListener)
                        .withNativeAdOptions(nativeOptions)
                        .withAdListener(adListener)
                        .build();
                adLoader.loadAd(new AdRequest.Builder().build());
            }
        }
        // loadAt(0) returns immediately while loading is still true from an earlier list success.
        if (adKeys != null && adKeys.size() > 0) {
            loadAt(0);
        }
    }

    /**
     * Set by list successes in loadAt and used as the second choice by the show methods.
     */
    public NativeAdController lastLoadedAd;

    /**
     * Returns true when an ad launch was scheduled. Example: with as_interval 5000, a last show at
     * t=10000 and a call at t=13000, the gap is 3000, which is below 5000, so the method returns
     * false and lastShowTime stays as it was.
     */
    public boolean showAd(Activity activity, String stats) {
        DebugLogger.debug("Admob_Native", "show");
        delayMs = RemoteConfig.getInt("as_js", "as_delay_ms");
        if(delayMs == 0) {
            delayMs = 100;
        }

        intervalMs = RemoteConfig.getInt("as_js", "as_interval");
        if(intervalMs == 0) {
            intervalMs = 100;
        }

        Date nowDate = new Date();
        long ts = nowDate.getTime() - lastShowTime;
        if(ts < intervalMs) {
            DebugLogger.debug("Admob_Native", "show_Interval");
            return false;
        }
        // Updated before readiness is checked, so a "_noad" attempt also restarts the interval.
        lastShowTime = nowDate.getTime();

        // The main unit takes priority over the list fallback.
        if (currentAd != null && currentAd.nativeAd != null && currentAd.isReady()) {
            // The loading dialog cannot be cancelled by back or by an outside touch while it waits
            // for delayMs.
            final View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_loading, null);
            final ThemedDialog dialog = new ThemedDialog(activity, R.style.cn_hs_RdInfqtlXydqj);
            ((TextView)dialogView.findViewById(R.id.tipTextView)).setText("Loading AD...");
            dialog.setContentView(dialogView);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            // Any exception from show is printed and ignored, and the launch below is still
            // posted.
            try {
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // After delayMs the dialog is dismissed and AdNativeActivity is started for result
            // with code 34, which the calling activity receives.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    Intent nativeAdIntent = new Intent(activity, AdNativeActivity.class);
                    activity.startActivityForResult(nativeAdIntent, 34);
                    DebugLogger.debug("Admob_Native", "show2");
                }
            }, delayMs);
            final HashMap<String, String> data = new HashMap<>();
            data.put("adshowloc", stats + "_adall");
            StatsTracker.logEventWithParams("adshowloc", data);
            return true;
        } else if (lastLoadedAd != null && lastLoadedAd.nativeAd != null && lastLoadedAd.isReady()) {
            // Reached only when the main unit is not ready; the list unit that loaded last is
            // shown instead.
            final View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_loading, null);
            final ThemedDialog dialog = new ThemedDialog(activity, R.style.cn_hs_RdInfqtlXydqj);
            ((TextView)dialogView.findViewById(R.id.tipTextView)).setText("Loading AD...");
            dialog.setContentView(dialogView);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            try {
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Intent nativeAdIntent = new Intent(activity, AdNativeActivity.class);
                    activity.startActivityForResult(nativeAdIntent, 34);
                    DebugLogger.debug("Admob_Native", "show3");
                }
            }, delayMs);

            final HashMap<String, String> data = new HashMap<>();
            data.put("adshowloc", stats + "_adlist");
            StatsTracker.logEventWithParams("adshowloc", data);
            // Clearing loading lets the next loadAd request a fresh list chain after this ad is
            // used.
            loading = false;
            return true;
        } else {
            // With nothing ready, the method clears loading, starts both loads, logs "_noad" and
            // returns false.
            loading = false;
            loadAd();
            final HashMap<String, String> data = new HashMap<>();
            data.put("adshowloc", stats + "_noad");
            StatsTracker.logEventWithParams("adshowloc", data);
            return false;
        }
    }

    /**
     * Works the same as showAd, but the host activity is looked up from the fragment and the
     * launch goes through fragment.startActivityForResult, so the fragment receives the code 34
     * result.
     */
    public boolean showAdFromFragment(Fragment fragment, String stats) {
        DebugLogger.debug("Admob_Native", "show");
        delayMs = RemoteConfig.getInt("as_js", "as_delay_ms");
        if(delayMs == 0) {
            delayMs = 100;
        }

        intervalMs = RemoteConfig.getInt("as_js", "as_interval");
        if(intervalMs == 0) {
            intervalMs = 100;
        }

        Date nowDate = new Date();
        long ts = nowDate.getTime() - lastShowTime;
        if(ts < intervalMs) {
            DebugLogger.debug("Admob_Native", "show_Interval");
            return false;
        }
        lastShowTime = nowDate.getTime();

        if (currentAd != null && currentAd.nativeAd != null && currentAd.isReady()) {
            FragmentActivity activity = fragment.getActivity();
            // A detached fragment returns false here, after lastShowTime has already been updated.
            if(activity == null) {
                return false;
            }
            final View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_loading, null);
            final ThemedDialog dialog = new ThemedDialog(activity, R.style.cn_hs_RdInfqtlXydqj);
            ((TextView)dialogView.findViewById(R.id.tipTextView)).setText("Loading AD...");
            dialog.setContentView(dialogView);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            try {
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The fragment may detach during the delay. The launch is then skipped, even
                    // though true was already returned.
                    FragmentActivity activity = fragment.getActivity();
                    if(activity == null) {
                        return;
                    }
                    Intent nativeAdIntent = new Intent(activity, AdNativeActivity.class);
                    fragment.startActivityForResult(nativeAdIntent, 34);
                    DebugLogger.debug("Admob_Native", "show2");
                }
            }, delayMs);
            HashMap<String, String> data = new HashMap<>();
            data.put("adshowloc", stats + "_adall");
            StatsTracker.logEventWithParams("adshowloc", data);
            return true;
        } else if (lastLoadedAd != null && lastLoadedAd.nativeAd != null && lastLoadedAd.isReady()) {
            // Reached only when the main unit is not ready; the list unit that loaded last is
            // shown instead.
            FragmentActivity activity = fragment.getActivity();
            if(activity == null) {
                return false;
            }
            final View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_loading, null);
            final ThemedDialog dialog = new ThemedDialog(activity, R.style.cn_hs_RdInfqtlXydqj);
            ((TextView)dialogView.findViewById(R.id.tipTextView)).setText("Loading AD...");
            dialog.setContentView(dialogView);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            try {
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    FragmentActivity activity = fragment.getActivity();
                    if(activity == null) {
                        return;
                    }
                    Intent nativeAdIntent = new Intent(activity, AdNativeActivity.class);
                    fragment.startActivityForResult(nativeAdIntent, 34);
                    DebugLogger.debug("Admob_Native", "show3");
                }
            }, delayMs);



            // Clearing loading lets the next loadAd request a fresh list chain after this ad is
            // used.
            loading = false;
            HashMap<String, String> data = new HashMap<>();
            data.put("adshowloc", stats + "_adlist");
            StatsTracker.logEventWithParams("adshowloc", data);
            return true;
        } else {
            // With nothing ready, the method clears loading, starts both loads, logs "_noad" and
            // returns false.
            loading = false;
            loadAd();
            HashMap<String, String> data = new HashMap<>();
            data.put("adshowloc", stats + "_noad");
            StatsTracker.logEventWithParams("adshowloc", data);
            return false;
        }
    }

}
