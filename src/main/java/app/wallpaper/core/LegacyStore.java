/*
 * Declares no fields, methods or constructors, so instances carry no state.
 */
package app.wallpaper.core;

public class LegacyStore {
}
