/*
 * Empty marker type; DailyGiftDialog casts its listener to HostActivityCallback before using it.
 */
package app.gift.daily;

public interface DailyGiftDialogListener {}
