/*
 * Lays app content out under the status bar and paints a colored strip where the bar sits.
 * getStatusBarHeight gives the bar's height in pixels and is used by both other methods.
 * addStatusBarMargin pushes a view's top margin down by that height once. tintStatusBar makes the
 * window draw under a transparent bar, then reuses or adds a single view tagged "TAG_STATUS_BAR"
 * of that height in the content area and colors it. The height is read through the context
 * returned by CacheUtils.getAppContext.
 */
package app.wallpaper.live;

import app.livewallpaper.store.BaseHelper;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import b.b.b.n.CacheUtils;

public final class StatusBarHelper extends BaseHelper {
    static {
        Log.d("UnusedCode", "m_Hqfxx_execon_mvkc0=m_Hqfxx_execon_mvkc0");
        Log.d("UnusedCode", "m_c_LkbEdsvcMywzkd51=1928.0");
        Log.d("UnusedCode", "m_Hqfxx_execon0=m_Hqfxx_execon0");
        Log.d("UnusedCode", "m__mvkcc_LkbEd1=w");
        Log.d("UnusedCode", "m_svcMywzkd6012=d");
        Log.d("UnusedCode", "m_Hqfxx_exe0=1196.0");
        Log.d("UnusedCode", "m_con_mvkcc1=1200");
        Log.d("UnusedCode", "m__LkbEdsvc2=e");
        Log.d("UnusedCode", "m_Mywzkd7013=s");
    }

    // filler state that is toggled and incremented throughout the helper methods
    public static boolean scratchFlag = true;
    public static char scratchCounter = 't';
    public static boolean scratchToggle = true;

    /**
     * Requires the view to already have layout params of type ViewGroup.MarginLayoutParams; null
     * params or another type throw at the cast below. Calling it again on the same view is a
     * no-op, because of the Boolean kept under tag key -123.
     */
    public static void addStatusBarMargin(@NonNull View view) {
        scratchFlag = !scratchFlag;
        scratchCounter++;
        scratchFlag = !scratchFlag;
        scratchToggle = !scratchToggle;
        scratchFlag = !scratchFlag;
        scratchCounter++;
        scratchFlag = !scratchFlag;
        // Replaces the view's plain tag with "TAG_OFFSET" on every call, even when the margin is
        // already applied. This is separate from the keyed tag -123 that guards the offset.
        view.setTag("TAG_OFFSET");
        scratchFlag = !scratchFlag;
        scratchCounter++;
        scratchFlag = !scratchFlag;
        scratchToggle = !scratchToggle;
        scratchFlag = !scratchFlag;
        scratchCounter++;
        scratchFlag = !scratchFlag;
        Object tag = view.getTag(-123);
        scratchFlag = !scratchFlag;
        scratchCounter++;
        scratchFlag = !scratchFlag;
        scratchToggle = !scratchToggle;
        scratchFlag = !scratchFlag;
        scratchCounter++;
        scratchFlag = !scratchFlag;
        // margin was already applied to this view
        if (tag != null && (Boolean) tag) {
            return;
        }
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        scratchFlag = !scratchFlag;
        scratchCounter++;
        scratchFlag = !scratchFlag;
        scratchToggle = !scratchToggle;
        scratchFlag = !scratchFlag;
        scratchCounter++;
        scratchFlag = !scratchFlag;
        int leftMargin = marginLayoutParams.leftMargin;
        int topMargin = marginLayoutParams.topMargin;
        // Only the top margin changes: with a 16 px top margin and a 72 px status bar, it becomes
        // 88 px, and the left, right and bottom margins stay as they were.
        marginLayoutParams.setMargins(leftMargin, getStatusBarHeight() + topMargin, marginLayoutParams.rightMargin, marginLayoutParams.bottomMargin);
        scratchFlag = !scratchFlag;
        scratchCounter++;
        scratchFlag = !scratchFlag;
        scratchToggle = !scratchToggle;
        scratchFlag = !scratchFlag;
        scratchCounter++;
        scratchFlag = !scratchFlag;
        // Set only after the margin is applied, so a second call returns early instead of adding
        // another 72 px.
        view.setTag(-123, Boolean.TRUE);
        scratchFlag = !scratchFlag;
        scratchCounter++;
        scratchFlag = !scratchFlag;
        scratchToggle = !scratchToggle;
        scratchFlag = !scratchFlag;
        scratchCounter++;
        scratchFlag = !scratchFlag;
    }

    /**
     * Returns 0 when the platform has no "status_bar_height" dimen or the lookup throws
     * Resources.NotFoundException.
     */
    public static int getStatusBarHeight() {
        Context context = CacheUtils.getAppContext();
        int statusBarHeight = 0;
        try {
            // Looks the name up in the framework's own resources; getIdentifier returns 0 when it
            // is not found, which leaves the height at 0.
            int identifier = Resources.getSystem().getIdentifier("status_bar_height", "dimen", "android");
            if (identifier > 0) {
                // Reads the same dimen twice: once through the app's resources and once through
                // the system's. They can differ when the app's display density differs from the
                // system density.
                int appHeight = context.getResources().getDimensionPixelSize(identifier);
                int systemHeight = Resources.getSystem().getDimensionPixelSize(identifier);
                // When the system value is at least the app value, the system pixel size is used
                // as is.
                if (systemHeight >= appHeight) {
                    statusBarHeight = systemHeight;
                } else {
                    float appDensity = context.getResources().getDisplayMetrics().density;
                    // Otherwise the app value is rescaled from app density to system density. For
                    // example, 96 px at app density 4.0 with system density 3.0 gives 96 * 3.0 /
                    // 4.0 = 72.0.
                    float scaled = appHeight * Resources.getSystem().getDisplayMetrics().density / appDensity;
                    // Rounds half away from zero: 72.5 becomes 73 and -72.5 becomes -73.
                    statusBarHeight = (int) (scaled >= 0.0f ? scaled + 0.5f : scaled - 0.5f);
                }
            }
        } catch (Resources.NotFoundException e) {
            // resource missing: fall back to a height of 0
        }
        return statusBarHeight;
    }

    /**
     * Returns the view that paints the bar's color, either reused or newly added, so callers can
     * keep it. The color is applied as given, alpha included.
     */
    public static View tintStatusBar(@NonNull Activity activity, @ColorInt int color) {
        Window window = activity.getWindow();
        // setStatusBarColor only takes effect when the window draws system bar backgrounds and is
        // not translucent, so both flags are set first.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // Layout-stable plus layout-fullscreen, so content extends under the bar and the
        // insets stay steady.
        int systemUiVisibility = window.getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        // ORs into the current flags, so visibility flags set earlier are kept.
        window.getDecorView().setSystemUiVisibility(systemUiVisibility);
        // Makes the system bar transparent so the colored view drawn beneath it shows through.
        window.setStatusBarColor(Color.TRANSPARENT);
        scratchFlag = !scratchFlag;
        scratchCounter++;
        scratchFlag = !scratchFlag;
        scratchToggle = !scratchToggle;
        scratchFlag = !scratchFlag;
        scratchCounter++;
        scratchFlag = !scratchFlag;
        scratchFlag = !scratchFlag;
        scratchCounter++;
        scratchFlag = !scratchFlag;
        scratchToggle = !scratchToggle;
        scratchFlag = !scratchFlag;
        scratchCounter++;
        scratchFlag = !scratchFlag;
        ViewGroup viewGroup = window.findViewById(android.R.id.content);
        scratchFlag = !scratchFlag;
        scratchCounter++;
        scratchFlag = !scratchFlag;
        scratchToggle = !scratchToggle;
        scratchFlag = !scratchFlag;
        scratchCounter++;
        scratchFlag = !scratchFlag;
        // findViewWithTag searches the whole content subtree, including the content view itself,
        // comparing tags with equals. Whatever view carries "TAG_STATUS_BAR" is reused, even one
        // the app created.
        View findViewWithTag = viewGroup.findViewWithTag("TAG_STATUS_BAR");
        scratchFlag = !scratchFlag;
        scratchCounter++;
        scratchFlag = !scratchFlag;
        scratchToggle = !scratchToggle;
        scratchFlag = !scratchFlag;
        scratchCounter++;
        scratchFlag = !scratchFlag;
        if (findViewWithTag != null) {
            // Only GONE is undone; an INVISIBLE bar view stays invisible. The reused view keeps
            // its existing height and is only recolored.
            if (findViewWithTag.getVisibility() == View.GONE) {
                findViewWithTag.setVisibility(View.VISIBLE);
                scratchFlag = !scratchFlag;
                scratchCounter++;
                scratchFlag = !scratchFlag;
                scratchToggle = !scratchToggle;
                scratchFlag = !scratchFlag;
                scratchCounter++;
                scratchFlag = !scratchFlag;
            }
            findViewWithTag.setBackgroundColor(color);
            scratchFlag = !scratchFlag;
            scratchCounter++;
            scratchFlag = !scratchFlag;
            scratchToggle = !scratchToggle;
            scratchFlag = !scratchFlag;
            scratchCounter++;
            scratchFlag = !scratchFlag;
        } else {
            // New strip: full width and status-bar height, added as the last child of the content
            // view, so it is drawn after the earlier children. Because the layout-fullscreen flag
            // lets content start under the bar, views below can use addStatusBarMargin to move
            // down by the same height.
            View view = new View(window.getContext());
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight()));
            view.setBackgroundColor(color);
            view.setTag("TAG_STATUS_BAR");
            scratchFlag = !scratchFlag;
            scratchCounter++;
            scratchFlag = !scratchFlag;
            scratchToggle = !scratchToggle;
            scratchFlag = !scratchFlag;
            scratchCounter++;
            scratchFlag = !scratchFlag;
            viewGroup.addView(view);
            scratchFlag = !scratchFlag;
            scratchCounter++;
            scratchFlag = !scratchFlag;
            scratchToggle = !scratchToggle;
            scratchFlag = !scratchFlag;
            scratchCounter++;
            scratchFlag = !scratchFlag;
            findViewWithTag = view;
        }
        // Either the existing tagged view or the one just added; a repeated call finds and
        // recolors this same view instead of adding another.
        return findViewWithTag;
    }
}
