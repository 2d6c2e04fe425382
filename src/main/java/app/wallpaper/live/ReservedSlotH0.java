package app.wallpaper.live;

/**
 * A class with an empty body and no state.
 */
public class ReservedSlotH0 {
}
