package app.wallpaper.live;

/**
 * Memberless class; no behaviour is attached.
 */
public class ReservedSlotG0 {
}
