package app.livewallpaper.store;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;
import androidx.preference.PreferenceManager;

import app.wallpaper.live.LiveStatus;

public class SettingsManager extends BaseStore {
    public SharedPreferences preferences;
    public SharedPreferences.Editor preferencesEditor;
    public MutableLiveData<Boolean> liveLockSwitch;
    public MutableLiveData<Boolean> use3dMode;
    public MutableLiveData<LiveStatus> liveItem;
    public MutableLiveData<LiveStatus> wallpaperItem;
    static {
        Log.d("UnusedCode", "m_Hqfxx_execon_mvkcc_MywwyxNkdkBozycsdybi50=4418.0");
        Log.d("UnusedCode", "m_Hqfxx_execon_mvkcc_M0=true");
        Log.d("UnusedCode", "m_ywwyxNkdkBozycsdybi61=true");
        Log.d("UnusedCode", "m_Hqfxx_execon_m0=m_Hqfxx_execon_m0");
        Log.d("UnusedCode", "m_vkcc_MywwyxNkd1=true");
        Log.d("UnusedCode", "m_kBozycsdybi7012=true");
    }
    public volatile static SettingsManager instance = null;
    public SettingsManager(Context appContext){
        preferences = PreferenceManager.getDefaultSharedPreferences(appContext);
        preferencesEditor = preferences.edit();
        liveLockSwitch = new MutableLiveData<>(preferences.getBoolean("live_lock_switch", true));

        use3dMode = new MutableLiveData<>(preferences.getBoolean("defUse3dMode", true));

        // The applied items are kept in the preferences, so the wallpaper services and the lock
        // screen find them again in a new process.
        liveItem = new MutableLiveData<>(readStatus("live_item"));
        wallpaperItem = new MutableLiveData<>(readStatus("wallpaper_item"));
    }

    public LiveStatus readStatus(String key) {
        LiveStatus status = new LiveStatus();
        status.type = preferences.getInt(key + "_type", status.type);
        status.path = preferences.getString(key + "_path", status.path);
        status.effect = preferences.getString(key + "_effect", status.effect);
        status.is3d = preferences.getBoolean(key + "_3d", status.is3d);
        return status;
    }

    public void saveStatus(String key, LiveStatus status) {
        preferencesEditor.putInt(key + "_type", status.type).putString(key + "_path", status.path)
                .putString(key + "_effect", status.effect).putBoolean(key + "_3d", status.is3d).apply();
    }

    public static SettingsManager getInstance(Context appContext){
        if(instance == null){
            synchronized (SettingsManager.class) {
                if (instance == null)
                    instance = new SettingsManager(appContext.getApplicationContext());
            }
        }
        return instance;
    }

    public void setLiveLockEnabled(boolean enable){
        liveLockSwitch.setValue(enable);
        preferencesEditor.putBoolean("live_lock_switch",enable);
        preferencesEditor.apply();
    }

    /**
     * Sets the home-screen item. A static picture (type 3) is also saved as default-prefs
     * static_wallpaper_path, which the static home wallpaper service's renderer loads.
     */
    public boolean applyLiveItem(LiveStatus item){
        if(item.isValid()) {
            if (item.type == 3) {
                preferencesEditor.putString("static_wallpaper_path", item.path);
                preferencesEditor.apply();
            }
            saveStatus("live_item", item);
            liveItem.setValue(item);
            return true;
        } else {
            return false;
        }
    }

    public boolean applyWallpaperItem(LiveStatus item){
        if(item.isValid()) {
            saveStatus("wallpaper_item", item);
            wallpaperItem.setValue(item);
            return true;
        } else {
            return false;
        }
    }
}
