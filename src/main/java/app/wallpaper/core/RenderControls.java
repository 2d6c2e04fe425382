/*
 * Static counterparts of RenderController's setters that take the controller as their first
 * argument; every body is empty, so calls leave the controller as it was.
 */
package app.wallpaper.core;

public final class RenderControls {
    public static void setPosition(RenderController controller, float x, float y) {
    }

    public static void setSource(RenderController controller, String source) {
    }

    public static void setDelay(RenderController controller, int delay) {
    }

    public static void setScrollMode(RenderController controller, boolean mode) {
    }

    public static void setBiasRange(RenderController controller, int range) {
    }
}
