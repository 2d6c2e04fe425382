/*
 * Finds the Application through an Activity or Fragment owner. It then asks a ViewModelProvider
 * for the model stored under a name built from the class and the caller's key, with a factory that
 * builds the model by reflection.
 */
package androidx.lifecycle;

import android.app.Activity;
import android.app.Application;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import java.lang.reflect.InvocationTargetException;

/**
 * Gets the view model of a class for a key from the owner's store, building it through its
 * (Application, String key) constructor the first time.
 */
public class AndroidKeyViewModelProvider {
    private final ViewModelStoreOwner owner;
    private final Application application;

    public AndroidKeyViewModelProvider(@NonNull ViewModelStoreOwner owner) {
        this.owner = owner;
        // An owner that is neither an Activity nor a Fragment makes the cast throw
        // ClassCastException, and a Fragment not attached to an activity makes requireActivity
        // throw.
        if (owner instanceof Activity) {
            application = ((Activity) owner).getApplication();
        } else {
            application = ((Fragment) owner).requireActivity().getApplication();
        }
    }

    @NonNull
    public <T extends ViewModel> T get(@NonNull final String key, @NonNull Class<T> modelClass) {
        ViewModelProvider.Factory factory = new ViewModelProvider.Factory() {
            @NonNull
            @Override
            public <V extends ViewModel> V create(@NonNull Class<V> cls) {
                try {
                    // Only a public constructor taking exactly (Application, String) is found; the
                    // key captured from get is the one passed in.
                    return cls.getConstructor(Application.class, String.class).newInstance(application, key);
                } catch (NoSuchMethodException | IllegalAccessException | InstantiationException e) {
                    throw new RuntimeException("Cannot create an instance of " + cls, e);
                } catch (InvocationTargetException e) {
                    // The constructor's own exception is unwrapped, so the reported cause is the
                    // real failure rather than the reflection wrapper.
                    throw new RuntimeException("Cannot create an instance of " + cls, e.getCause());
                }
            }
        };
        // The store name joins the canonical class name and the key, for example SomeModel:3, so
        // each key gets its own instance and repeat calls return the stored one.
        return new ViewModelProvider(owner, factory).get(modelClass.getCanonicalName() + ":" + key, modelClass);
    }
}
