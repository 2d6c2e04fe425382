/*
 * A GL texture view that chooses a renderer by wallpaper type code and forwards RenderController
 * calls to it. setWallpaper and setMaterial each resolve a path and type and call switchDisplay.
 * switchDisplay builds a new renderer only when the type changes: it releases the old one, wraps a
 * new source in an adapter, points glRenderer at it and wakes the GL thread. The resumed flag
 * carries the pause state into newly built renderers.
 */
package com.video.studio.live.wallpaper.a.c;

import android.content.Context;
import android.util.AttributeSet;

import app.nativeads.GlRenderer;
import app.livewallpaper.store.ImageWallpaperRenderer;
import app.wallpaper.core.ParticleRenderWrapper;
import app.wallpaper.core.RenderController;
import app.wallpaper.core.RenderControllerAdapter;
import app.wallpaper.core.RenderSourceWrapper;
import app.wallpaper.core.ScrollRenderControllerAdapter;
import app.wallpaper.core.BaseRenderer;
import app.wallpaper.core.WallpaperInfo;
import app.wallpaper.live.LiveStatus;
import app.rate.dialog.MaterialDownloader;
import app.wallpaper.render.WallpaperParams;
import app.wallpaper.render.particle.ParticleRenderer;
import app.gl.tiles.TilesRenderer;
import app.wallpaper.repo.render.ScrollRenderer;

import com.video.studio.live.wallpaper.GLTextureView;

public class WallPaperTextureView extends GLTextureView implements WallpaperParams, RenderController {
	public int wallpaperType = -1;
	public final GlRenderer glRenderer;
	public RenderController renderer;
	public boolean resumed;
	public LiveStatus wallpaper;
	public WallpaperInfo material;
	
	public WallPaperTextureView(Context context) {
		this(context, null);
	}
	
	public WallPaperTextureView(Context context, AttributeSet attr) {
		super(context, attr);
		glRenderer = new GlRenderer(null);
		setEGLContextClientVersion(2);
		// RGBA with 8 bits per channel and no depth or stencil buffer; frames are drawn only when
		// requested.
		setEGLConfigChooser(new RgbaConfigChooser(8, 8, 8, 8, 0, 0));
		setRenderer(glRenderer);
		setRenderMode(RENDERMODE_WHEN_DIRTY);
	}
	
	public final void switchDisplay(String url, int displayType) {
		boolean switched = false;
		RenderController displayRender = null;
		// With the same type, the existing renderer is kept and only gets the new source. An
		// unknown code such as 2 releases the old renderer and leaves renderer null, so the source
		// is not applied.
		if (wallpaperType != displayType) {
			wallpaperType = displayType;
			if (renderer != null) {
				renderer.release();
				renderer = null;
			}
			switched = true;
			if (wallpaperType == SCROLL) {
				ScrollRenderer renderSource = new ScrollRenderer(getContext());
				renderSource.listener = this;
				renderSource.orientation = 1;
				renderSource.setSpeed(20);
				displayRender = new ScrollRenderControllerAdapter(renderSource);
			} else if (wallpaperType == TILE_PIC) {
				TilesRenderer renderSource = new TilesRenderer(getContext());
				renderSource.listener = this;
				renderSource.orientation = 1;
				renderSource.animate = true;
				renderSource.applyTileSize(renderSource.tileSize);
				displayRender = new RenderControllerAdapter(renderSource);
			} else if (wallpaperType == GIF) {
				ImageWallpaperRenderer renderSource = new ImageWallpaperRenderer(getContext());
				renderSource.callback = this;
				displayRender = new RenderSourceWrapper(renderSource);
			} else if (wallpaperType == PARTICLE) {
				ParticleRenderer renderSource = new ParticleRenderer(getContext());
				renderSource.listener = this;
				displayRender = new ParticleRenderWrapper(renderSource);
			}
			if (displayRender != null) {
				renderer = displayRender;
				glRenderer.renderSource = renderer.getSourceRender();
				// Marks a render request and wakes a GL thread waiting on its lock, so the new
				// source is drawn without waiting for another request.
				if (mGLThread != null) {
					mGLThread.requestRender = true;
					try {
						synchronized (mGLThread.lock) {
							mGLThread.lock.notifyAll();
						}
					} catch (Exception ignored) {
					}
				}
			}
		}
		if (renderer != null) {
			renderer.setSource(url);
			// Only a newly built renderer needs onResume; a reused one already follows the view's
			// resume state.
			if (resumed && switched) {
				post(renderer::onResume);
			}
		}
	}
	/**
	 * These codes must match LiveStatus.type and WallpaperInfo.getWallpaperType().
	 */
	private final int SCROLL = 0;
	private final int TILE_PIC = 4;

	private final int GIF = 3;
	private final int PARTICLE = 1;

	public void setWallpaper(LiveStatus live) {
		wallpaper = live;
		material = null;
		String source = live.path;
		int type = live.type;
		switchDisplay(source, type);
		// 3D scroll mode applies only to type 0 (SCROLL); other types ignore live.is3d.
		if (type == SCROLL) {
			setScrollMode(live.is3d);
		}
	}

	public void setMaterial(WallpaperInfo material) {
		// Reference check: the same object is skipped, but an equal yet distinct WallpaperInfo
		// reloads.
		if (this.material == material) {
			return;
		}
		this.material = material;
		wallpaper = null;
		String source = MaterialDownloader.getMaterialPath(material);
		switchDisplay(source, material.getWallpaperType());
	}
	
	@Override
	public void onResume() {
		resumed = true;
		// GL thread requests run on a separate thread, while renderer callbacks are posted to the
		// UI thread.
		new Thread(mGLThread::requestRenderAndNotify).start();
		if (renderer != null) {
			post(renderer::onResume);
		}
	}
	
	@Override
	public void onPause() {
		resumed = false;
		new Thread(mGLThread::pause).start();

		if (renderer != null) {
			post(renderer::onPause);
		}
	}
	
	@Override
	public void release() {
		glRenderer.release();
	}
	
	@Override
	public void setDelay(int delay) {
		// All of these forwarding methods do nothing while no renderer exists, for example after
		// an unknown type code.
		if (renderer != null) {
			renderer.setDelay(delay);
		}
	}
	
	@Override
	public void setSource(String source) {
		if (renderer != null) {
			renderer.setSource(source);
		}
	}
	
	@Override
	public BaseRenderer getSourceRender() {
		if (renderer != null) {
			return renderer.getSourceRender();
		}
		return null;
	}


	@Override
	public void setScrollMode(boolean scroll) {
		if (renderer != null) {
			renderer.setScrollMode(scroll);
		}
	}
	
	@Override
	public void setBiasRange(int biasRange) {
		if (renderer != null) {
			renderer.setBiasRange(biasRange);
		}
	}

	@Override
	public void setPosition(float x, float y) {
		if (renderer != null) {
			renderer.setPosition(x, y);
		}
	}
}
