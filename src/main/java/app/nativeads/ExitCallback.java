/*
 * Empty interface; ExitDialog casts its listener to Main2Activity.ExitDialogCallback before use.
 */
package app.nativeads;

public interface ExitCallback {
}
