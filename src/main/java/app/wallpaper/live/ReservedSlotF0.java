package app.wallpaper.live;

/**
 * An empty type; it holds and does nothing.
 */
public class ReservedSlotF0 {
}
