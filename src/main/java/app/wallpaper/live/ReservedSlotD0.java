package app.wallpaper.live;

/**
 * Declares nothing; creating it has no side effects.
 */
public class ReservedSlotD0 {
}
