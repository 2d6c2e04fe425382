/*
 * Adapts a ScrollRenderer to RenderController by forwarding each call to it, and unlike the tiles
 * adapter it applies scroll mode.
 */
package app.wallpaper.core;

import app.wallpaper.repo.render.ScrollRenderer;

public class ScrollRenderControllerAdapter implements RenderController {
    public final ScrollRenderer renderer;
    public ScrollRenderControllerAdapter(ScrollRenderer renderer) {
        this.renderer = renderer;
    }

    @Override
    public void setPosition(float x, float y) {
        this.renderer.setOffset(x, y);
    }

    @Override
    public void setSource(String url) {
        // Sets the path field directly, then sets sourceChanged and requests a render so a frame
        // follows that can act on the new source.
        this.renderer.sourcePath = url;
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
        // Same inversion as the tiles adapter, delayFrames = 21 - delay, so delay 5 gives 16.
        this.renderer.delayFrames = 21 - delay;
    }

    @Override
    public void setScrollMode(boolean scrollMode) {
        this.renderer.scrollMode = scrollMode;
        // Reapplies the current bias range so that anything setBiasRange derives from it is
        // recomputed under the new scrollMode.
        this.renderer.setBiasRange(this.renderer.biasRange);
    }

    @Override
    public void setBiasRange(int range) {
        this.renderer.setBiasRange(range);
    }
}
