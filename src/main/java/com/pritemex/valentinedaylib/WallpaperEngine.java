package com.pritemex.valentinedaylib;

import android.opengl.GLSurfaceView;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

/**
 * Engine of WallpaperServiceBase: runs ValentineRenderer on the wallpaper's surface, as
 * RenderDebugActivity runs it in a window.
 */
final class WallpaperEngine extends WallpaperService.Engine {
	final WallpaperServiceBase service;
	ValentineRenderer renderer;
	private WallpaperGLSurfaceView glView;
	
	WallpaperEngine(WallpaperServiceBase service) {
		service.super();
		this.service = service;
	}
	
	@Override
	public final void onCreate(SurfaceHolder surfaceHolder) {
		super.onCreate(surfaceHolder);
		renderer = new ValentineRenderer(service);
		glView = new WallpaperGLSurfaceView();
		glView.setRenderer(renderer);
		setTouchEventsEnabled(true);
	}
	
	@Override
	public final void onVisibilityChanged(boolean visible) {
		super.onVisibilityChanged(visible);
		if (visible) {
			renderer.resume();
			glView.onResume();
		} else {
			glView.onPause();
			renderer.pause();
		}
	}
	
	@Override
	public final void onTouchEvent(MotionEvent event) {
		super.onTouchEvent(event);
		renderer.onTouchEvent(event);
	}
	
	@Override
	public final void onDestroy() {
		super.onDestroy();
		renderer.pause();
		glView.onDestroy();
	}
	
	/**
	 * Draws on the wallpaper's surface instead of a surface of its own.
	 */
	final class WallpaperGLSurfaceView extends GLSurfaceView {
		WallpaperGLSurfaceView() {
			super(service);
		}
		
		@Override
		public final SurfaceHolder getHolder() {
			return getSurfaceHolder();
		}
		
		final void onDestroy() {
			// Ends the GL thread.
			onDetachedFromWindow();
		}
	}
}
