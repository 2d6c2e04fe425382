/*
 * Empty base class for EglConfigChooser, declaring no fields or methods.
 */
package app.livewallpaper.store;

public class ConfigChooserBase {}
