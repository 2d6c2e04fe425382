/*
 * Controls a wallpaper renderer; the two adapters in this package forward each call to a
 * TilesRenderer or a ScrollRenderer.
 */
package app.wallpaper.core;

public interface RenderController {
    void setPosition(float x, float y);

    void setSource(String url);

    BaseRenderer getSourceRender();

    void onPause();

    void onResume();

    void release();

    void setDelay(int delay);

    void setScrollMode(boolean scrollMode);

    void setBiasRange(int range);
}
