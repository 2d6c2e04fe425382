/*
 * A lazily created singleton holding two concurrent maps, keyed by material and group strings.
 * getStateHolder hands out one MaterialState per key, so every caller that asks for the same key
 * shares a single object.
 */
package app.wallpaper.live;

import androidx.lifecycle.MutableLiveData;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.wallpaper.core.MaterialState;
import app.wallpaper.core.WallpaperInfo;

/**
 * Process-wide state shared by every copy of a material or group: the favourite flag of each
 * material ("material_<type>_<uniqid>") and the wallpaper-list LiveData of each group
 * ("group_<type>_<id>"), so that all copies read and write one value.
 */
public class GroupLiveDataCache {
    public static volatile GroupLiveDataCache instance;

    public final Map<String, MutableLiveData<List<WallpaperInfo>>> liveDataMap = new ConcurrentHashMap<>();
    public final Map<String, MaterialState> stateMap = new ConcurrentHashMap<>();

    public static GroupLiveDataCache getInstance() {
        if (instance == null) {
            synchronized (GroupLiveDataCache.class) {
                if (instance == null) {
                    instance = new GroupLiveDataCache();
                }
            }
        }
        return instance;
    }

    /** The one state holder of the key, made on first use. */
    public MaterialState getStateHolder(String key) {
        // A plain map read serves the common case. On a miss the lookup is repeated under the
        // stateMap lock, so two threads racing on a new key still get the same holder, and neither
        // replaces the holder the other put in.
        MaterialState holder = stateMap.get(key);
        if (holder == null) {
            synchronized (stateMap) {
                holder = stateMap.get(key);
                if (holder == null) {
                    holder = new MaterialState();
                    stateMap.put(key, holder);
                }
            }
        }
        return holder;
    }
}
