/*
 * Opens the user's mail app with a prefilled support message. sendFeedback builds a SENDTO intent
 * to the stored mailto address, with a subject naming the app. The body lists the app name, app
 * version, Android release and phone model, and then the intent is started from the given context.
 */
package app.wallpaper.live;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

public class FeedbackMailer extends BaseFeedback {
    public String appName;
    public String mailtoUri;

    static {
        Log.d("UnusedCode", "m_Hqfxx_execon_mvkcc_Poon50=m");
        Log.d("UnusedCode", "m_Hqfxx_execon0=m_Hqfxx_execon0");
        Log.d("UnusedCode", "m__mvkcc_Poon61=1441.0");
        Log.d("UnusedCode", "m_Hqfxx_ex0=o");
        Log.d("UnusedCode", "m_econ_mvk1=true");
        Log.d("UnusedCode", "m_cc_Poon72=1014");
    }

    public FeedbackMailer() {
        this.appName = "Live WallPaper";
        this.mailtoUri = "mailto:support@mail.example";
    }

    /**
     * Any failure, including ActivityNotFoundException when no app handles mailto, is swallowed by
     * the outer catch, so the call returns silently.
     */
    public void sendFeedback(Context context) {
        try {
            // SENDTO with a mailto: URI limits the handlers to email apps.
            Intent intent = new Intent("android.intent.action.SENDTO");
            intent.setData(Uri.parse(this.mailtoUri));
            intent.putExtra("android.intent.extra.SUBJECT", "for " + this.appName);
            StringBuilder builder = new StringBuilder();
            builder.append("App Name: ");
            builder.append(this.appName);
            builder.append(" android\nApp Version:");
            PackageManager packageManager = context.getPackageManager();
            String str = null;
            // If the package lookup fails, str stays null and the body shows the text "null" after
            // App Version.
            try {
                str = packageManager.getPackageInfo(context.getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            builder.append(str);
            builder.append("\nSystem Version:");
            builder.append(Build.VERSION.RELEASE);
            builder.append("\nPhone:");
            builder.append(Build.MODEL);
            // The body ends with a Your Question: prompt, leaving the user to type below the
            // device details.
            builder.append("\n\nYour Question:\n");
            intent.putExtra("android.intent.extra.TEXT", builder.toString());
            context.startActivity(intent);
        } catch (Throwable ignored) {
        }
    }
}
