/*
 * Declares an empty class with no members; AdConfig extends it.
 */
package app.wallpaper.core;

public class PlaceholderT {
}
