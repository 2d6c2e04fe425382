/*
 * ParticleRenderer calls requestRender from requestFrame, and only while visible and not released.
 */
package app.wallpaper.render;

/**
 * The host a renderer draws into (a GL wallpaper engine or a GL texture view), which a renderer
 * asks for a frame when it has something new to draw.
 */
public interface WallpaperParams {
    void requestRender();
}
