/*
 * Adapts a TilesRenderer to RenderController by forwarding each call to the wrapped renderer;
 * setScrollMode does nothing here.
 */
package app.wallpaper.core;

import app.gl.tiles.TilesRenderer;

public class RenderControllerAdapter implements RenderController {
    public final TilesRenderer renderer;
    public RenderControllerAdapter(TilesRenderer renderer) {
        this.renderer = renderer;
    }

    @Override
    public void setPosition(float x, float y) {
        this.renderer.setOffset(x, y);
    }

    @Override
    public void setSource(String url) {
        // After storing the path, sets sourceChanged and asks the listener for a render, so a
        // frame follows in which the renderer can act on the flag.
        this.renderer.setSourcePath(url);
        this.renderer.sourceChanged = true;
        this.renderer.listener.requestRender();
    }

    @Override
    public BaseRenderer getSourceRender() {
        return this.renderer;
    }

    @Override
    public void onPause() {
        this.renderer.pause();
    }

    @Override
    public void onResume() {
        this.renderer.resume();
    }

    @Override
    public void release() {
        this.renderer.release();
    }

    @Override
    public void setDelay(int delay) {
        // Inverts the value: delay 1 gives 20 frames, delay 20 gives 1, and 21 or more gives zero
        // or a negative count.
        this.renderer.delayFrames = 21 - delay;
    }

    @Override
    public void setScrollMode(boolean scrollMode) {

    }

    @Override
    public void setBiasRange(int range) {
        this.renderer.setBiasRange(range);
    }
}
