/*
 * Runnable test that starts the wallpaper service and engine, makes the engine visible, then feeds
 * the renderer its surface callbacks and five frames on a RecordingGl. It prints the call counts
 * and the first colour drawn with texture 1. It asserts nothing.
 */
package com.pritemex.valentinedaylib;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import gl.RecordingGl;

/**
 * Starts the live wallpaper as Android would and, in the GL thread's place, draws a few frames on
 * the GL stand-in: mvn test -Dtest=WallpaperStart
 */
@RunWith(RobolectricTestRunner.class)
public class WallpaperStart {
	@Test
	public void start() {
		WallpaperServiceBase service = Robolectric.buildService(WallpaperServiceBase.class).create().get();
		WallpaperEngine engine = (WallpaperEngine) service.onCreateEngine();
		engine.onCreate(engine.getSurfaceHolder());
		engine.onVisibilityChanged(true);
		RecordingGl gl = new RecordingGl();
		engine.renderer.onSurfaceCreated(gl.gl, null);
		engine.renderer.onSurfaceChanged(gl.gl, 1080, 1920);
		// No clock is advanced between these frames.
		for (int frame = 1; frame <= 5; frame++) {
			engine.renderer.onDrawFrame(gl.gl);
			// gl.calls keeps growing, so each count printed includes all earlier frames.
			System.out.println("frame " + frame + ": " + gl.calls.size() + " GL calls so far");
		}
		System.out.println("textures made: " + gl.count("glGenTextures"));
		System.out.println("quads drawn: " + gl.count("glDrawArrays"));
		System.out.println("heart drawn in: " + Arrays.toString(gl.colorsDrawnWith(1).get(0)));
		// Hiding before destroying pauses the renderer, and the GL view's thread is then ended.
		engine.onVisibilityChanged(false);
		engine.onDestroy();
	}
}
