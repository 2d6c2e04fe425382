/*
 * Checks that RemoteConfig reads both JSON fields (a key plus a field name) and plain keys from
 * the defaults XML once that XML is handed to Firebase. Before that, and for keys or fields the
 * XML lacks, booleans read false and numbers read 0. RateAppHelper's rate position is read from
 * the same defaults.
 */
package app.wallpaper.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.video.studio.live.wallpaper.R;

import app.livewallpaper.store.RateAppHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** Remote Config values come from the defaults XML that the app hands to Firebase at start. */
@RunWith(RobolectricTestRunner.class)
public class RemoteConfigDefaultsTest {

    @Test
    public void theAppReadsItsSettingsFromTheDefaultsXml() {
        // Clearing Firebase's static instance makes the next getInstance build a new one without
        // defaults; clearing the cache keeps earlier reads from answering.
        ReflectionHelpers.setStaticField(FirebaseRemoteConfig.class, "instance", null);
        RemoteConfig.cache.clear();
        // nothing is known before the defaults are set: every switch reads as off
        assertFalse(RemoteConfig.getBoolean("as_js", "inter_as"));
        assertEquals(0, RemoteConfig.getInt("as_js", "as_interval"));

        // Values are read right after this call without waiting on the returned task, and the
        // assertions expect them to be present already.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(R.xml.remote_config_defaults);
        assertTrue(RemoteConfig.getBoolean("as_js", "inter_as"));
        assertEquals(1500, RemoteConfig.getInt("as_js", "as_delay_ms"));
        assertEquals(3000, RemoteConfig.getInt("as_js", "as_interval"));
        assertEquals(30L, RemoteConfig.getLong("as_js", "launch_interval_sec"));
        assertTrue(RemoteConfig.getBoolean("back_st"));
        assertEquals(3, RemoteConfig.getInt("gift_js", "gift_max_count"));
        assertEquals(2, RateAppHelper.getRatePosition(RuntimeEnvironment.getApplication()));
        // a field or key the XML does not hold reads as off
        assertFalse(RemoteConfig.getBoolean("as_js", "no_such_switch"));
        assertEquals(0, RemoteConfig.getInt("no_such_js", "as_interval"));
    }
}
