package app.wallpaper.live;

/**
 * Marker type of the listener that view_admob_native_view accepts (and ignores).
 */
public interface EventMarker {
}
