/*
 * Declares an empty class with no fields, methods or constructors.
 */
package app.wallpaper.core;

public class PlaceholderW {
}
