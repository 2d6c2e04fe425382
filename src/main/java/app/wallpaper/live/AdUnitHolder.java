package app.wallpaper.live;

import android.util.Log;

import b.f.b.d.a.k;

/**
 * Pairs a k instance with a shown flag.
 */
public class AdUnitHolder extends BaseAdLoader {
    public k adUnit;
    public boolean shown;

    static {
        Log.d("UnusedCode", "m_Hqfxx_exec0=true");
        Log.d("UnusedCode", "m_on_mvkcc_S1=1279.0");
        Log.d("UnusedCode", "m_xdobcdsdsk2=true");
        Log.d("UnusedCode", "m_vKnLokx5013=1122");
        Log.d("UnusedCode", "m_Hqfxx_execon_mvkcc_SxdobcdsdskvKnLokx70=4158");
    }

    /**
     * The id goes straight to adUnit.d, and shown starts false.
     */
    public AdUnitHolder(String adUnitId, k adUnit) {
        this.shown = false;
        this.adUnit = adUnit;
        adUnit.d(adUnitId);
    }
}
