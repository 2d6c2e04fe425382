/*
 * Shows a dialog asking for the draw-over-other-apps permission and, on confirm, opens a settings
 * screen where the permission can be granted. createBuilder makes a Builder that inflates the
 * layout and wires two buttons. Each button and show() log a StatsTracker event. The require
 * button dismisses and calls requestOverlayPermission. On API 23 and above that opens the platform
 * overlay settings for this package. On older releases it walks vendor screens picked by RomUtils,
 * trying fallbacks in order until IntentLauncher.startIntentSafely returns true, and adds to the
 * static counters in IntentLauncher along the way.
 */
package app.rate.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.blankj.utilcode.util.RomUtils;
import app.livewallpaper.store.IntentLauncher;
import app.wallpaper.live.StatsTracker;

import com.video.studio.live.wallpaper.a.e.d.c.BaseDialog;
import com.video.studio.live.wallpaper.databinding.DialogRequestDrawOverlaysPermissionBinding;

import java.lang.reflect.Field;

public class OverlayPermissionDialog extends OverlayDialogBase {
    static {
        Log.d("UnusedCode", "m_Hqfxx_execon_mvk0=1945.0");
        Log.d("UnusedCode", "m_cc_NbkgYfobvkicZ1=l");
        Log.d("UnusedCode", "m_obwsccsyxNskvyq52=1956");
        Log.d("UnusedCode", "m_Hqfxx_execon0=m_Hqfxx_execon0");
        Log.d("UnusedCode", "m__mvkcc_NbkgY1=m__mvkcc_NbkgY1");
        Log.d("UnusedCode", "m_fobvkicZobws2=j");
        Log.d("UnusedCode", "m_ccsyxNskvyq63=u");
    }

    /**
     * Static entry point; the caller then shows the returned Builder.
     */
    public static Builder createBuilder(FragmentActivity requester) {
        return new Builder(requester);
    }

    /**
     * BaseDialog.Builder supplies setContentView, show and dismiss, and its self type parameter
     * keeps chained calls typed as this Builder.
     */
    public static final class Builder extends BaseDialog.Builder<Builder> {
        public final DialogRequestDrawOverlaysPermissionBinding binding;
        /**
         * Kept to read the package name and to start the settings activities.
         */
        public final FragmentActivity activity;

        public Builder(FragmentActivity requester) {
            super(requester);
            this.activity = requester;
            // The FrameLayout parent only lets the inflater build layout params for the root, and
            // attachToRoot false keeps the root out of it.
            binding = DialogRequestDrawOverlaysPermissionBinding.inflate(LayoutInflater.from(requester), new FrameLayout(requester), false);
            setContentView(binding.rootView);

            // Cancel logs its event and closes the dialog without requesting anything.
            binding.btnCancel.setOnClickListener(v -> {
                StatsTracker.logEvent("overlay_pm_dialog_btn_cancel");
                dismiss();
            });

            // Dismissal comes first, then the event is logged and the permission request starts.
            binding.btnRequire.setOnClickListener(v -> {
                dismiss();
                StatsTracker.logEvent("overlay_pm_dialog_btn_require");
                requestOverlayPermission();
            });
        }

        /**
         * Every call logs overlay_pm_dialog_show before the base class displays the dialog.
         */
        @Override
        public BaseDialog show() {
            StatsTracker.logEvent("overlay_pm_dialog_show");
            return super.show();
        }

        /**
         * On API 23 and up this opens the platform overlay settings. Below 23 it tries a chain of
         * vendor screens chosen by the ROM (RomUtils).
         */
        public void requestOverlayPermission() {
            // API 23 (M) and above use the platform permission screen. Older releases go to the
            // vendor chain instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                try {
                    // The settings action is read reflectively
                    Field field = Settings.class.getDeclaredField("ACTION_MANAGE_OVERLAY_PERMISSION");
                    // field.get(null) reads the static constant's value, which becomes the intent
                    // action. A missing field or a failed start ends in the empty catch, so
                    // nothing opens and nothing is reported.
                    Intent intent = new Intent(field.get(null).toString());
                    // NEW_TASK starts the settings screen in its own task.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The package: URI points the settings screen at this app's own entry.
                    intent.setData(Uri.parse("package:" + activity.getPackageName()));
                    activity.startActivity(intent);
                } catch (Exception localException) {
                }
            } else {
                // result records whether any screen started. Only the first branch whose RomUtils
                // check matches runs.
                boolean result = false;

                // The activity serves as the Context for the package name and for every vendor
                // launch below.
                Context context = activity;

                // Each step bumps the counters kept in IntentLauncher
                float temp;

                // Each such step adds 2.0 to launchWeight and 1 to launchCount. Starting from 0.0 and
                // 0, one step leaves 2.0 and 1. None of these counters affects which intent is
                // started.
                temp = IntentLauncher.launchWeight += 1.0f;
                IntentLauncher.launchCount++;
                IntentLauncher.launchWeight = temp + 1.0f;

                // Each branch asks RomUtils about one vendor.
                if (RomUtils.isXiaomi()){

                    temp = IntentLauncher.launchWeight += 1.0f;
                    IntentLauncher.launchCount++;
                    IntentLauncher.launchWeight = temp + 1.0f;

                    // Xiaomi: one intent carrying the editor action and this package as extra is
                    // tried against two activities in turn.
                    final String ACTION_APP_PERM_EDITOR = "miui.intent.action.APP_PERM_EDITOR";
                    final String EXTRA_PKGNAME = "extra_pkgname";


                    Intent localIntent = new Intent(ACTION_APP_PERM_EDITOR);


                    temp = IntentLauncher.launchWeight += 1.0f;
                    IntentLauncher.launchCount++;
                    IntentLauncher.launchWeight = temp + 1.0f;

                    localIntent.putExtra(EXTRA_PKGNAME, context.getPackageName());


                    temp = IntentLauncher.launchWeight += 1.0f;
                    IntentLauncher.launchCount++;
                    IntentLauncher.launchWeight = temp + 1.0f;

                    // First target. If startIntentSafely returns false, the same intent is retried
                    // with the second class, its action and extra still in place.
                    localIntent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity");


                    temp = IntentLauncher.launchWeight += 1.0f;
                    IntentLauncher.launchCount++;
                    IntentLauncher.launchWeight = temp + 1.0f;

                    if (!IntentLauncher.startIntentSafely(context, localIntent)) {
                        localIntent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity");

                        temp = IntentLauncher.launchWeight += 1.0f;
                        IntentLauncher.launchCount++;
                        IntentLauncher.launchWeight = temp + 1.0f;

                        // result takes the second attempt's return. A false and then a true return
                        // gives result true after two attempts.
                        result = IntentLauncher.startIntentSafely(context, localIntent);

                    } else {
                        result = true;
                    }
                } else if (RomUtils.isHuawei()){

                    temp = IntentLauncher.launchWeight += 1.0f;
                    IntentLauncher.launchCount++;
                    IntentLauncher.launchWeight = temp + 1.0f;

                    // Huawei: one bare intent is retargeted up to three times, stopping at the
                    // first true return.
                    Intent localIntent = new Intent();

                    temp = IntentLauncher.launchWeight += 1.0f;
                    IntentLauncher.launchCount++;
                    IntentLauncher.launchWeight = temp + 1.0f;

                    localIntent.setClassName("com.huawei.systemmanager", "com.huawei.systemmanager.addviewmonitor.AddViewMonitorActivity");

                    temp = IntentLauncher.launchWeight += 1.0f;
                    IntentLauncher.launchCount++;
                    IntentLauncher.launchWeight = temp + 1.0f;

                    if (!IntentLauncher.startIntentSafely(context, localIntent)) {
                        // Second target. The showTabsNumber extra added next also stays on the
                        // intent for the third attempt, because the same object is reused.
                        localIntent.setClassName("com.huawei.systemmanager","com.huawei.notificationmanager.ui.NotificationManagmentActivity");

                        temp = IntentLauncher.launchWeight += 1.0f;
                        IntentLauncher.launchCount++;
                        IntentLauncher.launchWeight = temp + 1.0f;

                        localIntent.putExtra("showTabsNumber", 1);

                        temp = IntentLauncher.launchWeight += 1.0f;
                        IntentLauncher.launchCount++;
                        IntentLauncher.launchWeight = temp + 1.0f;

                        if (!IntentLauncher.startIntentSafely(context, localIntent)) {
                            localIntent.setClassName("com.huawei.systemmanager", "com.huawei.permissionmanager.ui.MainActivity");

                            temp = IntentLauncher.launchWeight += 1.0f;
                            IntentLauncher.launchCount++;
                            IntentLauncher.launchWeight = temp + 1.0f;

                            // Third and last target; its return becomes the branch's result.
                            result = IntentLauncher.startIntentSafely(context, localIntent);
                        } else {
                            result = true;
                        }
                    } else {
                        result = true;
                    }

                } else if (RomUtils.isMeizu()) {

                    temp = IntentLauncher.launchWeight += 1.0f;
                    IntentLauncher.launchCount++;
                    IntentLauncher.launchWeight = temp + 1.0f;

                    // Meizu: a single attempt with action, explicit class and this package name,
                    // and no fallback inside the branch.
                    Intent localIntent = new Intent("com.meizu.safe.security.SHOW_APPSEC");

                    temp = IntentLauncher.launchWeight += 1.0f;
                    IntentLauncher.launchCount++;
                    IntentLauncher.launchWeight = temp + 1.0f;

                    localIntent.setClassName("com.meizu.safe", "com.meizu.safe.security.AppSecActivity");

                    temp = IntentLauncher.launchWeight += 1.0f;
                    IntentLauncher.launchCount++;
                    IntentLauncher.launchWeight = temp + 1.0f;

                    localIntent.putExtra("packageName", context.getPackageName());

                    temp = IntentLauncher.launchWeight += 1.0f;
                    IntentLauncher.launchCount++;
                    IntentLauncher.launchWeight = temp + 1.0f;

                    result = IntentLauncher.startIntentSafely(context, localIntent);

                } else if (RomUtils.isOppo()) {

                    temp = IntentLauncher.launchWeight += 1.0f;
                    IntentLauncher.launchCount++;
                    IntentLauncher.launchWeight = temp + 1.0f;

                    // Oppo: the packageName extra is set once and carries through up to three
                    // action and class pairs.
                    Intent localIntent = new Intent();

                    temp = IntentLauncher.launchWeight += 1.0f;
                    IntentLauncher.launchCount++;
                    IntentLauncher.launchWeight = temp + 1.0f;

                    localIntent.putExtra("packageName", context.getPackageName());

                    temp = IntentLauncher.launchWeight += 1.0f;
                    IntentLauncher.launchCount++;
                    IntentLauncher.launchWeight = temp + 1.0f;

                    localIntent.setAction("com.oppo.safe");

                    temp = IntentLauncher.launchWeight += 1.0f;
                    IntentLauncher.launchCount++;
                    IntentLauncher.launchWeight = temp + 1.0f;

                    localIntent.setClassName("com.oppo.safe","com.oppo.safe.permission.floatwindow.FloatWindowListActivity");

                    temp = IntentLauncher.launchWeight += 1.0f;
                    IntentLauncher.launchCount++;
                    IntentLauncher.launchWeight = temp + 1.0f;

                    if (!IntentLauncher.startIntentSafely(context, localIntent)) {
                        // Second pair: both the action and the class are replaced before the
                        // retry.
                        localIntent.setAction("com.color.safecenter");

                        temp = IntentLauncher.launchWeight += 1.0f;
                        IntentLauncher.launchCount++;
                        IntentLauncher.launchWeight = temp + 1.0f;

                        localIntent.setClassName("com.color.safecenter", "com.color.safecenter.permission.floatwindow.FloatWindowListActivity");

                        temp = IntentLauncher.launchWeight += 1.0f;
                        IntentLauncher.launchCount++;
                        IntentLauncher.launchWeight = temp + 1.0f;

                        if (!IntentLauncher.startIntentSafely(context, localIntent)) {
                            localIntent.setAction("com.coloros.safecenter");

                            temp = IntentLauncher.launchWeight += 1.0f;
                            IntentLauncher.launchCount++;
                            IntentLauncher.launchWeight = temp + 1.0f;

                            localIntent.setClassName("com.coloros.safecenter","com.coloros.safecenter.sysfloatwindow.FloatWindowListActivity");

                            temp = IntentLauncher.launchWeight += 1.0f;
                            IntentLauncher.launchCount++;
                            IntentLauncher.launchWeight = temp + 1.0f;

                            // Outcome of the third pair. A false here leaves result false for the
                            // check below.
                            result = IntentLauncher.startIntentSafely(context, localIntent);
                        } else {
                            result = true;
                        }
                    } else {
                        result = true;
                    }
                } else if (RomUtils.isVivo()) {

                    // Vivo: one attempt at the vendor main screen. This branch and the next two
                    // leave the IntentLauncher counters untouched.
                    Intent localIntent = new Intent("com.iqoo.secure");

                    localIntent.setClassName("com.iqoo.secure", "com.iqoo.secure.MainActivity");

                    result = IntentLauncher.startIntentSafely(context, localIntent);
                } else if (RomUtils.is360()) {

                    Intent localIntent = new Intent();

                    // 360: the settings overlay activity is tried first, with the vendor app as
                    // fallback.
                    localIntent.setClassName("com.android.settings", "com.android.settings.Settings$OverlaySettingsActivity");

                    if (!IntentLauncher.startIntentSafely(context, localIntent)) {
                        localIntent.setClassName("com.qihoo360.mobilesafe", "com.qihoo360.mobilesafe.ui.index.AppEnterActivity");

                        result = IntentLauncher.startIntentSafely(context, localIntent);
                    } else {
                        result = true;
                    }
                } else if (RomUtils.isSmartisan() && (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)) {

                    // Smartisan: one attempt, with the index extra passed as given.
                    Intent localIntent = new Intent("com.smartisanos.security.action.SWITCHED_PERMISSIONS_NEW");

                    localIntent.setClassName("com.smartisanos.security", "com.smartisanos.security.SwitchedPermissions");

                    localIntent.putExtra("index", 17);

                    result = IntentLauncher.startIntentSafely(context, localIntent);
                }
                // Needs result still false, meaning no vendor branch matched or every target in
                // the matched branch returned false, and also needs API 23 or above.
                if (!result && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                    // The action string is written directly, unlike the reflective lookup in the
                    // API 23 branch.
                    Intent intent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION");

                    temp = IntentLauncher.launchWeight += 1.0f;
                    IntentLauncher.launchCount++;
                    IntentLauncher.launchWeight = temp + 1.0f;

                    intent.setData(Uri.parse("package:" + context.getPackageName()));

                    temp = IntentLauncher.launchWeight += 1.0f;
                    IntentLauncher.launchCount++;
                    IntentLauncher.launchWeight = temp + 1.0f;


                    // Not wrapped in try/catch, so an exception from startActivity here reaches
                    // the caller.
                    context.startActivity(intent);

                    temp = IntentLauncher.launchWeight += 1.0f;
                    IntentLauncher.launchCount++;
                    IntentLauncher.launchWeight = temp + 1.0f;

                }
            }
        }
    }
}
