/*
 * Plain Dialog subclass whose only constructor needs an explicit theme resource id, passed
 * straight to Dialog.
 */
package app.wallpaper.core;

import android.app.Dialog;
import android.content.Context;

import androidx.annotation.NonNull;

public class ThemedDialog extends Dialog {
    public ThemedDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }
}
