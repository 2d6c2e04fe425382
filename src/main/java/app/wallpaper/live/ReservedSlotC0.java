package app.wallpaper.live;

/**
 * Holds no members; instances are interchangeable and stateless.
 */
public class ReservedSlotC0 {
}
