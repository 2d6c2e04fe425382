package app.wallpaper.core;

/**
 * Empty base type extended by NativeAdController.
 */
public class AdControllerBase {
}
