/*
 * Empty class; InterstitialAdManager extends it and inherits nothing from it.
 */
package app.rate.dialog;

public class AdDialogBase {}
