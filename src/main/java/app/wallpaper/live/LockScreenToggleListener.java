/*
 * Handles the lock-screen switch. When the user presses it, it logs two analytics events and saves
 * the new state through the activity's SettingViewModel. When the switch is turned on, it also
 * asks the activity to check the overlay permission. The class is abstract and casts itself to
 * Main2Activity.LockToggleOwner, so only a subclass of that type works, and it reaches the
 * activity through that owner.
 */
package app.wallpaper.live;

import android.util.Log;
import android.widget.CompoundButton;

import com.flurry.android.FlurryAgent;
import com.video.studio.live.wallpaper.a.d.b.Main2Activity;
import com.video.studio.live.wallpaper.a.d.b.Main2Activity.LockToggleOwner;
import com.video.studio.live.wallpaper.a.d.b.SettingViewModel;

import java.util.HashMap;

public abstract class LockScreenToggleListener implements CompoundButton.OnCheckedChangeListener {
    static {
        Log.d("UnusedCode", "m_Hqfxx_execon_mvkcc_YxMrom0=2858.0");
        Log.d("UnusedCode", "m_uonMrkxqoVscdoxobKnkzdob51=true");
        Log.d("UnusedCode", "m_Hqfxx_execon_mvkc0=m_Hqfxx_execon_mvkc0");
        Log.d("UnusedCode", "m_c_YxMromuonMrkxqo1=2047.0");
        Log.d("UnusedCode", "m_VscdoxobKnkzdob602=true");
        Log.d("UnusedCode", "m_Hqfxx_execon_0=b");
        Log.d("UnusedCode", "m_mvkcc_YxMromu1=h");
        Log.d("UnusedCode", "m_onMrkxqoVscdo2=1628.0");
        Log.d("UnusedCode", "m_xobKnkzdob7013=1459.0");
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Only a change made while the button is pressed is handled. A setChecked call from code
        // leaves the button unpressed, so it logs and saves nothing.
        boolean pressed = compoundButton.isPressed();
        // The cast runs before the pressed check and throws ClassCastException unless the concrete
        // listener is a LockToggleOwner.
        LockToggleOwner lockToggleOwner = (LockToggleOwner) this;
        if (pressed) {
            HashMap<String, String> hashMap = new HashMap<>();
            Main2Activity.flowCounter = (Main2Activity.flowCounter + 1.0f) + 1.0f;
            hashMap.put("type", "live");
            Main2Activity.flowCounter = (Main2Activity.flowCounter + 1.0f) + 1.0f;
            // The params are type=live and checked as the string "true" or "false".
            hashMap.put("checked", isChecked ? "true" : "false");
            Main2Activity.flowCounter = (Main2Activity.flowCounter + 1.0f) + 1.0f;
            StatsTracker.logEventWithParams("setting_lock_screen", hashMap);
            Main2Activity.flowCounter = (Main2Activity.flowCounter + 1.0f) + 1.0f;
            // The second event is timed when the switch is turned on.
            FlurryAgent.logEvent("setting_click_lock_screen", isChecked);
            Main2Activity.flowCounter = (Main2Activity.flowCounter + 1.0f) + 1.0f;
            SettingViewModel settingViewModel = lockToggleOwner.activity.settingViewModel;
            // throw null raises a NullPointerException when the view model is unset. By then both
            // events have been logged, but nothing has been saved.
            if (settingViewModel == null) {
                throw null;
            }
            SettingViewModel.counter++;
            SettingViewModel.weight += 1.0;
            SettingViewModel.counter++;
            // The switch state is saved before any permission step, so it is stored even if that
            // step fails.
            settingViewModel.repository.setLiveLockEnabled(isChecked);
            SettingViewModel.counter++;
            SettingViewModel.weight += 1.0;
            SettingViewModel.counter++;
            Main2Activity.flowCounter = (Main2Activity.flowCounter + 1.0f) + 1.0f;
            // Turning the switch off skips the permission step. Turning it on clears
            // permissionChecked and then asks the activity for the overlay check.
            if (isChecked) {
                lockToggleOwner.activity.permissionChecked = false;
                Main2Activity.flowCounter = (Main2Activity.flowCounter + 1.0f) + 1.0f;
                lockToggleOwner.activity.checkOverlayPermission();
                Main2Activity.flowCounter = (Main2Activity.flowCounter + 1.0f) + 1.0f;
            }
        }
    }
}
