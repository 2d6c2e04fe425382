package app.wallpaper.live;

/**
 * Empty class with no fields or methods, so it carries no state.
 */
public class ReservedSlotB0 {
}
