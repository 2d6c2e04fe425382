/*
 * Adapts an ImageWallpaperRenderer to RenderController the same way the particle wrapper does:
 * visibility for pause and resume, and RenderControls for position, tilt range, delay and scroll
 * mode.
 */
package app.wallpaper.core;

import app.livewallpaper.store.ImageWallpaperRenderer;

public class RenderSourceWrapper implements RenderController {
    public final ImageWallpaperRenderer source;

    public RenderSourceWrapper(ImageWallpaperRenderer source) {
        this.source = source;
    }

    @Override
    public void setSource(String source) {
        // Unlike the particle wrapper, which queues a load task, this stores the new source and
        // then calls loadWallpaperBitmap within the same call.
        this.source.wallpaperSource = new ImageWallpaperRenderer.WallpaperSource(source);
        this.source.loadWallpaperBitmap();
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
