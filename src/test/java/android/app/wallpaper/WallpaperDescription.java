package android.app.wallpaper;

/**
 * Stand-in for an SDK 36 class that Robolectric 4.18.1's ShadowWallpaperManager names in its
 * method signatures (robolectric issue 11520). The tests run on SDK 35, whose android-all jar has
 * no such class, so without this one WallpaperManager cannot even load under the tests.
 */
public final class WallpaperDescription {
}
