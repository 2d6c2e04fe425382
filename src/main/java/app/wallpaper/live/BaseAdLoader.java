/*
 * Empty base class that AdUnitHolder extends; it adds no fields or behaviour.
 */
package app.wallpaper.live;

public class BaseAdLoader {
}
