/*
 * Adapts a ParticleRenderer to RenderController. Pause and resume just hide or show the renderer,
 * and release is forwarded to it. Position, tilt range, delay and scroll settings go to
 * RenderControls helpers together with this wrapper.
 */
package app.wallpaper.core;

import app.wallpaper.render.particle.ImageLoadTask;
import app.wallpaper.render.particle.ParticleRenderer;

public class ParticleRenderWrapper implements RenderController {
    public final ParticleRenderer source;

    public ParticleRenderWrapper(ParticleRenderer particleRender) {
        this.source = particleRender;
    }

    @Override
    public void setSource(String imagePath) {
        // The new image is not loaded in this call; an ImageLoadTask is added to the renderer's
        // pendingTasks instead.
        source.imageSource = new ParticleRenderer.ImageSource(imagePath);
        source.pendingTasks.add(new ImageLoadTask(source));
    }

    @Override
    public BaseRenderer getSourceRender() {
        return source;
    }

    @Override
    public void onPause() {
        source.setVisible(false);
    }

    @Override
    public void onResume() {
        source.setVisible(true);
    }

    @Override
    public void release() {
        source.release();
    }

    @Override
    public void setPosition(float x, float y) {
        RenderControls.setPosition(this, x, y);
    }

    @Override
    public void setBiasRange(int range) {
        RenderControls.setBiasRange(this, range);
    }

    @Override
    public void setDelay(int delay) {
        RenderControls.setDelay(this, delay);
    }

    @Override
    public void setScrollMode(boolean scrollMode) {
        RenderControls.setScrollMode(this, scrollMode);
    }
}
