package app.wallpaper.live;

/**
 * Contains nothing; its instances hold no data.
 */
public class ReservedSlotI0 {
}
