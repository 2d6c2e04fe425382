/*
 * Empty base class that GlFilterProgram extends; it adds no fields or behaviour.
 */
package app.wallpaper.live;

public class BaseGlFilter {
}
