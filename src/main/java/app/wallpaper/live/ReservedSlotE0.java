package app.wallpaper.live;

/**
 * No fields, no methods, nothing to initialise.
 */
public class ReservedSlotE0 {
}
