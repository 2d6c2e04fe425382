package app.wallpaper.live;

/**
 * Marker type of the listener that AdmobNativeView accepts (and ignores).
 */
public interface EventMarker {
}
