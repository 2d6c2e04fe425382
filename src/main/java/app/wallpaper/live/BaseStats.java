/*
 * Empty base class that StatsTracker extends; it adds no fields or behaviour.
 */
package app.wallpaper.live;

public class BaseStats {
}
