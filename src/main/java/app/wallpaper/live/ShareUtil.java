/*
 * Builds one plain-text ACTION_SEND intent and starts it through a chooser from the given
 * activity.
 */
package app.wallpaper.live;

import android.app.Activity;
import android.content.Intent;

/**
 * Shares the app's store link through the system share sheet.
 */
public class ShareUtil {

    public static void share(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The subject is the app's own label, and the text is the store URL built from the package
        // name.
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getApplicationInfo().loadLabel(activity.getPackageManager()).toString());
        intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + activity.getPackageName());
        // A null title leaves the chooser heading to the system.
        activity.startActivity(Intent.createChooser(intent, null));
    }
}
