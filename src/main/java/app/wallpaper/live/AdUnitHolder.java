package app.wallpaper.live;

import android.util.Log;

import com.google.android.gms.ads.InterstitialAd;

/**
 * Pairs an InterstitialAd with a shown flag.
 */
public class AdUnitHolder extends BaseAdLoader {
    public InterstitialAd adUnit;
    public boolean shown;

    static {
        Log.d("UnusedCode", "m_Hqfxx_exec0=true");
        Log.d("UnusedCode", "m_on_mvkcc_S1=1279.0");
        Log.d("UnusedCode", "m_xdobcdsdsk2=true");
        Log.d("UnusedCode", "m_vKnLokx5013=1122");
        Log.d("UnusedCode", "m_Hqfxx_execon_mvkcc_SxdobcdsdskvKnLokx70=4158");
    }

    /**
     * The id goes straight to adUnit.setAdUnitId, and shown starts false.
     */
    public AdUnitHolder(String adUnitId, InterstitialAd adUnit) {
        this.shown = false;
        this.adUnit = adUnit;
        adUnit.setAdUnitId(adUnitId);
    }
}
