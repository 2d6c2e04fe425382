/*
 * Helpers that assemble analytics event names and one-entry parameter maps; trackEvent joins a tag
 * and suffix onto a caller's builder and hands the finished name with its params to StatsTracker.
 */
package b.b.a.a;

import java.util.HashMap;
import java.util.Map;

import app.wallpaper.live.StatsTracker;

/**
 * Event-name and parameter helpers of the screens; the events themselves go to StatsTracker.
 */
public class AnalyticsTracker {

    /** A map holding the one entry key=value. */
    public static HashMap<String, String> mapOf(String key, String value) {
        HashMap<String, String> map = new HashMap<>();
        map.put(key, value);
        return map;
    }

    public static StringBuilder newBuilder(String start) {
        return new StringBuilder(start);
    }

    /**
     * Mutates sb, so a reused builder keeps its earlier text in front of the new parts.
     */
    public static String appendAndBuild(StringBuilder sb, String first, String second) {
        return sb.append(first).append(second).toString();
    }

    public static String concat(String text, Object value) {
        // Plain string concatenation, so a null value becomes the text "null".
        return text + value;
    }

    /** Logs the event named tag + suffix, built in sb, with params. */
    public static void trackEvent(StringBuilder sb, String tag, String suffix, Map<String, String> params) {
        // The builder's existing text is the prefix: a builder holding "open_" with tag "home" and
        // suffix "_click" logs "open_home_click".
        StatsTracker.logEventWithParams(appendAndBuild(sb, tag, suffix), params);
    }
}
