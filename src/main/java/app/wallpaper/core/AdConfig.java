/*
 * Keeps the ad unit ids in mutable static strings that other code reads, and replaces them from
 * the remote "adid_js" JSON object. ConfigLoadListener calls updateAdIds after a remote config
 * fetch and, when it returns true, rebuilds the app's ad groups and units from the new values.
 */
package app.wallpaper.core;

import android.content.Context;
import android.util.Log;

import app.nativeads.NativeAdManager;
import app.wallpaper.live.RemoteConfig;

import com.alibaba.fastjson.JSONObject;

import java.util.Objects;

public class AdConfig extends PlaceholderT {

    public static String launchAdId = "YOUR_AD_UNIT_ID_1";

    /**
     * The default holds two ids joined by a comma.
     */
    public static String nativeAdIds = "YOUR_AD_UNIT_ID_2,YOUR_AD_UNIT_ID_2";

    public static String nativeAllId = "YOUR_AD_UNIT_ID_2";

    public static String interstitialAdId = "YOUR_AD_UNIT_ID_3";

    public static String interstitialAllId = "YOUR_AD_UNIT_ID_3";

    static {
        Log.d("UnusedCode", "m_Hqfxx_e0=j");
        Log.d("UnusedCode", "m_xecon_m1=998.0");
        Log.d("UnusedCode", "m_vkcc_Kn2=o");
        Log.d("UnusedCode", "m_SnEdsv53=g");
        Log.d("UnusedCode", "m_Hqfxx_execon_mvkcc_KnSnEdsv70=3073.0");
    }

    /**
     * Copies each of the five keys present in "adid_js" into its field when the value differs, and
     * returns true if any field changed. A missing config or key leaves the field as it is. An
     * exception stops the remaining keys but keeps the fields already replaced, and the method
     * then returns whether any of those changed.
     */
    public static boolean updateAdIds(Context context) {
        boolean updated = false;
        try {
            JSONObject config = RemoteConfig.getJson("adid_js");
            if (config != null) {
                if (config.containsKey("la_launch")) {
                    String newLaunchId = config.getString("la_launch");
                    // Objects.equals also handles a null field or value, so equal ids, including
                    // two nulls, count as no change.
                    if (!Objects.equals(launchAdId, newLaunchId)) {
                        launchAdId = newLaunchId;
                        updated = true;
                    }
                }

                if (config.containsKey("na_ls")) {
                    String newNativeIds = config.getString("na_ls");
                    if (!Objects.equals(nativeAdIds, newNativeIds)) {
                        nativeAdIds = newNativeIds;
                        updated = true;
                    }
                }

                if (config.containsKey("na_all_id")) {
                    String newNativeAllId = config.getString("na_all_id");
                    if (!Objects.equals(nativeAllId, newNativeAllId)) {
                        nativeAllId = newNativeAllId;
                        // Only a change of this id notifies NativeAdManager directly; the other
                        // changes are reported only through the true return value.
                        NativeAdManager.onAdIdChanged();
                        updated = true;
                    }
                }

                if (config.containsKey("in_ads")) {
                    String newInterstitialId = config.getString("in_ads");
                    if (!Objects.equals(interstitialAdId, newInterstitialId)) {
                        interstitialAdId = newInterstitialId;
                        updated = true;
                    }
                }

                if (config.containsKey("in_all_id")) {
                    String newInterstitialAllId = config.getString("in_all_id");
                    if (!Objects.equals(interstitialAllId, newInterstitialAllId)) {
                        interstitialAllId = newInterstitialAllId;
                        updated = true;
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return updated;
    }
}
