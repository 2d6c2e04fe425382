package app.wallpaper.core;

/**
 * Empty base type extended by InterstitialAdController.
 */
public class AdControllerBase {
}
