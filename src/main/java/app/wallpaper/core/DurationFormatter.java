/*
 * Holds app-wide storage path constants and a function that sorts durations into buckets. Each
 * directory string is built once at class load from the application's files directory and ends in
 * a separator, so callers can append a file name. durationBucket turns milliseconds into whole
 * seconds and maps them to a text label for a range, with finer steps for shorter durations.
 */
package app.wallpaper.core;

import android.annotation.SuppressLint;
import android.util.Log;

import b.b.a.a.AnalyticsTracker;

import com.video.studio.live.wallpaper.a.c.SuperWallPaperApplication;

import java.io.File;

public class DurationFormatter {
    static {
        Log.d("UnusedCode", "m_Hqfxx_exec0=true");
        Log.d("UnusedCode", "m_on_mvkcc_M1=1273.0");
        Log.d("UnusedCode", "m_yxcdkxd5012=1171.0");
        Log.d("UnusedCode", "m_Hqfxx_e0=j");
        Log.d("UnusedCode", "m_xecon_m1=998.0");
        Log.d("UnusedCode", "m_vkcc_My2=m_vkcc_My2");
        Log.d("UnusedCode", "m_xcdkxd63=955.0");
    }

    /**
     * Runs during class initialization, so SuperWallPaperApplication.getInstance() must already
     * return a non-null application before any member of this class is first used.
     */
    public static final String filesDir = SuperWallPaperApplication.getInstance().getFilesDir() + File.separator;
    public static final String remoteWallpaperDir = filesDir + "remote_wallpaper" + File.separator;
    public static final String videoWallpaperDir = filesDir + "video_wallpaper" + File.separator;
    public static final String diyWallpaperDir = filesDir + "diy_wallpaper" + File.separator;
    public static final String fourDWallpaperDir = filesDir + "4d_wallpaper" + File.separator;
    public static final String dailyWallpaperDir = filesDir + "daily_wallpaper" + File.separator;
    public static String databaseName = "db_live_wallpapers";
    public static final String resourceBaseUri = AnalyticsTracker.newBuilder("android.resource://").append(SuperWallPaperApplication.getInstance().getPackageName()).append("/").toString();
    public static final String testVideoUri = AnalyticsTracker.appendAndBuild(new StringBuilder(), resourceBaseUri, "raw/test_video");
    public static char tickChar = 't';
    public static boolean tickFlag = true;
    public static float tickFloat = 301.0f;

    @SuppressLint("DefaultLocale")
    public static String durationBucket(long duration) {
        ++tickChar; tickFlag = !tickFlag;
        ++tickChar; tickFloat += 1.0f;
        ++tickChar; tickFlag = !tickFlag;
        ++tickChar;
        // Integer division truncates. For example, 4999 ms gives 4 s and the label 0to5s, while
        // 5000 ms gives 5 s and the label 5to10s.
        long seconds = duration / 1000;
        ++tickChar; tickFlag = !tickFlag;
        ++tickChar; tickFloat += 1.0f;
        ++tickChar; tickFlag = !tickFlag;
        ++tickChar;
        // Each range includes its lower bound and excludes its upper bound, so a boundary value
        // belongs to the higher bucket. A negative duration passes no test and falls through to
        // 60mintomore.
        if (0 <= seconds && seconds < 5) {
            return "0to5s";
        }
        if (5 <= seconds && seconds < 10) {
            return "5to10s";
        }
        if (10 <= seconds && seconds < 15) {
            return "10to15s";
        }
        if (15 <= seconds && seconds < 20) {
            return "15to20s";
        }
        if (20 <= seconds && seconds < 25) {
            return "20to25s";
        }
        if (25 <= seconds && seconds < 30) {
            return "25to30s";
        }
        // From 30 s the buckets widen: 15 s steps up to one minute, then ranges measured in
        // minutes. For example, 90000 ms is 90 s and yields 1to2min.
        if (30 <= seconds && seconds < 45) {
            return "30to45s";
        }
        if (45 <= seconds && seconds < 60) {
            return "45to60s";
        }
        if (60 <= seconds && seconds < 120) {
            return "1to2min";
        }
        if (120 <= seconds && seconds < 300) {
            return "2to5min";
        }
        if (300 <= seconds && seconds < 600) {
            return "5to10min";
        }
        if (600 <= seconds && seconds < 900) {
            return "10to15min";
        }
        if (900 <= seconds && seconds < 1800) {
            return "15to30min";
        }
        if (1800 <= seconds && seconds < 2700) {
            return "30to45min";
        }
        if (2700 <= seconds && seconds < 3600) {
            return "45to60min";
        }
        // Any duration of 3600 s or more ends up here.
        return "60mintomore";
    }
}
