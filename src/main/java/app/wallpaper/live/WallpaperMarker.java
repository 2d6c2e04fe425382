/*
 * Empty interface that declares no methods, so implementing it adds no obligations.
 */
package app.wallpaper.live;

public interface WallpaperMarker {
}
