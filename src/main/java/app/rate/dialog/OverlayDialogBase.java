/*
 * Empty class; OverlayPermissionDialog extends it and inherits nothing from it.
 */
package app.rate.dialog;

public class OverlayDialogBase {}
