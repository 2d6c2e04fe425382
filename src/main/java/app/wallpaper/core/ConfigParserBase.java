/*
 * Empty base class with no fields or methods; AdConfigParser extends it.
 */
package app.wallpaper.core;

public class ConfigParserBase {
}
