/*
 * A field-free parent type; its static helpers each turn their arguments into one debug log line,
 * joined by commas, and have no other effect.
 */
package lib.wallpaper.app.core.base.material.data.source;

import android.util.Log;

/**
 * The common base of the remote material models (4K, 4D, live and static); it holds no state.
 * Its statics only write their arguments to logcat under the tag UnusedCode.
 */
public class BaseMaterial {
    public static void prime(int value) {
        Log.d("UnusedCode", "prime=" + value);
    }

    public static void primeRange(float from, float to) {
        Log.d("UnusedCode", "primeRange=" + from + "," + to);
    }

    /**
     * A null name prints as null.
     */
    public static void primeEntry(float weight, int count, String name) {
        Log.d("UnusedCode", "primeEntry=" + weight + "," + count + "," + name);
    }
}
