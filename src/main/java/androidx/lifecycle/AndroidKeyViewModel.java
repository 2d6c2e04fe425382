/*
 * Subclasses must keep a public (Application, String) constructor, because
 * AndroidKeyViewModelProvider finds and calls exactly that constructor by reflection.
 */
package androidx.lifecycle;

import android.app.Application;

import androidx.annotation.NonNull;

/**
 * An AndroidViewModel built with a key (a group index, as text), so that one owner can hold one
 * instance per key; AndroidKeyViewModelProvider creates it.
 */
public class AndroidKeyViewModel extends AndroidViewModel {
    public final String key;

    public AndroidKeyViewModel(@NonNull Application application, String key) {
        super(application);
        this.key = key;
    }
}
