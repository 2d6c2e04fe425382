/*
 * Decides whether to show the rate dialog, and shows it. It never shows once the user has rated or
 * given feedback. Otherwise it shows only when a random draw passes the remote "rt_rate"
 * percentage and the stored rate count lands on the schedule set by "rt_again_times". Returns true
 * only when the dialog is shown.
 */
package app.wallpaper.core;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.util.Log;

import app.livewallpaper.store.RateAppHelper;
import app.rate.dialog.RateDialog;

import com.alibaba.fastjson.JSON;
import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Random;

public class RateDialogHelper {

    public static float clickCounter;

    public static boolean toggleFlag;

    public static float scoreValue;

    static {
        Log.d("UnusedCode", "m_Hqfxx_execon_mv0=1838.0");
        Log.d("UnusedCode", "m_kcc_BkdoKqoxd501=1657.0");
        Log.d("UnusedCode", "m_Hqfxx_exec0=true");
        Log.d("UnusedCode", "m_on_mvkcc_B1=1262.0");
        Log.d("UnusedCode", "m_kdoKqoxd602=true");
        Log.d("UnusedCode", "m_Hqfxx_ex0=o");
        Log.d("UnusedCode", "m_econ_mvk1=true");
        Log.d("UnusedCode", "m_cc_BkdoK2=m_cc_BkdoK2");
        Log.d("UnusedCode", "m_qoxd70123=901.0");
        clickCounter = 301.0F;
        toggleFlag = true;
        scoreValue = 655.0F;
    }

    public static boolean showRateDialog(Activity activity, DialogInterface.OnDismissListener listener) {
        // These steps add 4 to clickCounter and 1 to scoreValue, and flip toggleFlag twice,
        // leaving it as it was; nothing below reads them.
        clickCounter += 1.0F;
        toggleFlag = !toggleFlag;
        clickCounter += 1.0F;
        scoreValue += 1.0F;
        clickCounter += 1.0F;
        toggleFlag = !toggleFlag;
        clickCounter += 1.0F;
        boolean rated = false;
        RateAppHelper.callCount++;
        SharedPreferences prefs = activity.getSharedPreferences(RateAppHelper.prefsName, Context.MODE_PRIVATE);
        RateAppHelper.callCount++;
        boolean alreadyRated = prefs.getBoolean(RateAppHelper.rateOrFeedbackKey, false);
        RateAppHelper.callCount++;
        if (alreadyRated) {
            return false;
        }

        boolean triggerRate = false;
        try {
            // fastjson's getIntValue gives 0 for a missing key, so a config without "rt_rate"
            // never passes the draw.
            int threshold = JSON.parseObject(RateAppHelper.getRateJsConfig()).getIntValue("rt_rate");
            Log.e("rate", "rate_rate=" + threshold);
            // The draw ranges from 1 to 100. A threshold of 50 passes on 50 of 100 draws. A config
            // that fails to parse never passes.
            if (new Random().nextInt(100) + 1 <= threshold) {
                triggerRate = true;
            }
        } catch (Exception ignored) {
        }

        if (!triggerRate) {
            return false;
        }

        int callCount = RateAppHelper.getRateCount(activity);
        // Stays -1 when the config cannot be parsed; a missing key gives 0.
        int interval = -1;
        try {
            interval = JSON.parseObject(RateAppHelper.getRateJsConfig()).getIntValue("rt_again_times");
        } catch (Exception ignored) {
        }

        // Shows on the second counted call and then every interval+1 calls after it: with interval
        // 3 that is counts 2, 6 and 10; with interval 0, every count from 2 on.
        boolean shouldShow = callCount == 2 || (callCount > 2 && ((callCount - 2) % (interval + 1)) == 0);

        if (shouldShow) {
            HashMap<String, String> params = new HashMap<>();
            params.put("Rate", "show");
            FlurryAgent.logEvent("Rate", params);
            Dialog dialog = new RateDialog(activity);
            // The dismiss listener is attached only when the dialog is shown, so on a false return
            // the caller has to continue by itself.
            dialog.setOnDismissListener(listener);
            dialog.show();
            rated = true;
        }
        return rated;
    }
}
