/*
 * Robolectric tests that drive WallpaperEngine the way the system would: they create the service
 * and engine, make it visible, then call the renderer's surface and frame callbacks by hand on a
 * RecordingGl. Each drawn frame first advances the shadow clock by 40 ms. Accelerometer readings
 * go through the shadow SensorManager and touches through the engine. The tests check the drawn
 * scene and hidden pause, drag rotation, double-tap colour change and the shake glow, and each
 * ends by hiding and destroying the engine.
 */
package com.pritemex.valentinedaylib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.preference.PreferenceManager;
import android.view.MotionEvent;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSystemClock;

import gl.RecordingGl;

// Instrumented so that the renderer's System.nanoTime follows the test's clock.
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.pritemex.valentinedaylib")
public class WallpaperEngineTest extends AppSettingsReset {
	/**
	 * RED's expected GL colour: 0x40 and 0x48 scaled from 0–255 to 0–1 give about 0.251 and 0.282,
	 * with red and alpha at 1.
	 */
	private static final float[] RED = {1f, 0x40 / 255f, 0x48 / 255f, 1f};
	private final RecordingGl gl = new RecordingGl();
	/**
	 * Added to the shadow SensorManager in showWallpaper before the engine is created.
	 */
	private final Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
	private WallpaperServiceBase service;
	private SharedPreferences prefs;
	private WallpaperEngine engine;

	@Before
	public void showWallpaper() {
		// The device has been up for three days.
		ShadowSystemClock.advanceBy(Duration.ofDays(3));
		service = Robolectric.buildService(WallpaperServiceBase.class).create().get();
		prefs = PreferenceManager.getDefaultSharedPreferences(service);
		shadowOf(sensorManager()).addSensor(accelerometer);
		// The cast gives access to the engine's renderer field.
		engine = (WallpaperEngine) service.onCreateEngine();
		// The engine callbacks come in the order the system uses, and the two surface calls stand
		// where the GL thread would make them.
		engine.onCreate(engine.getSurfaceHolder());
		engine.onVisibilityChanged(true);
		engine.renderer.onSurfaceCreated(gl.gl, null);
		// A 1080 × 1920 surface; the drag test's expected angle uses the 1080 width.
		engine.renderer.onSurfaceChanged(gl.gl, 1080, 1920);
	}

	@After
	public void destroyWallpaper() {
		// Hiding before destroying pauses the GL view and renderer, then ends the GL thread.
		engine.onVisibilityChanged(false);
		engine.onDestroy();
	}

	private SensorManager sensorManager() {
		return (SensorManager) service.getSystemService(SensorManager.class);
	}

	/**
	 * The clock moves before each frame, so every frame sees 0.04 s go by; 15 frames make 0.6 s.
	 */
	private void drawFrames(int count) {
		for (int i = 0; i < count; i++) {
			ShadowSystemClock.advanceBy(Duration.ofMillis(40));
			engine.renderer.onDrawFrame(gl.gl);
		}
	}

	private void touch(int action, float x, float y) {
		engine.onTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	private void tap() {
		touch(MotionEvent.ACTION_DOWN, 500, 500);
		touch(MotionEvent.ACTION_UP, 500, 500);
	}

	/**
	 * The reading is (x, 0, g). With x = 0 its strength equals gravity, so it is no shake. With x
	 * = 20 it is about 22.27 m/s², 12.47 above gravity, which is past the 5.0 threshold.
	 */
	private void accelerate(float x) {
		shadowOf(sensorManager()).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(accelerometer).setValues(new float[] {x, 0f, SensorManager.GRAVITY_EARTH})
				.setTimestamp(System.nanoTime()).build());
	}

	/**
	 * The scene's turn is read as the first glRotatef angle among the recorded calls.
	 */
	private float firstRotation() {
		return (Float) gl.calls.stream().filter(call -> call.name().equals("glRotatef")).findFirst().get().args()[0];
	}

	@Test
	public void framesDrawTheHeartSceneAndPauseWhileHidden() {
		drawFrames(2);
		// Three textures are generated when the surface is created.
		assertEquals(3, gl.count("glGenTextures"));
		// Three heart copies, upright and reflected, each frame.
		assertEquals(12, gl.colorsDrawnWith(1).size());
		// Every heart draw uses RED, the colour the settings start with.
		for (float[] color : gl.colorsDrawnWith(1)) {
			assertArrayEquals(RED, color, 1e-6f);
		}
		float counted = engine.renderer.heart.getValue();
		drawFrames(1);
		// The heart's value grows by elapsed time, so one 40 ms frame adds 0.04.
		assertEquals(counted + 0.04f, engine.renderer.heart.getValue(), 1e-3f);

		engine.onVisibilityChanged(false);
		// A shake while hidden is not counted: after showing again and 15 frames, the glow is
		// still zero.
		accelerate(20f);
		engine.onVisibilityChanged(true);
		drawFrames(15);
		assertEquals(0f, engine.renderer.heart.getGlow(), 0f);
		// The same shake while visible starts the glow.
		accelerate(20f);
		drawFrames(15);
		assertTrue(engine.renderer.heart.getGlow() > 0f);
	}

	@Test
	public void dragTurnsTheScene() {
		drawFrames(1);
		assertEquals(0f, firstRotation(), 0f);
		// A 300 px drag to the right at constant y.
		touch(MotionEvent.ACTION_DOWN, 100, 500);
		touch(MotionEvent.ACTION_MOVE, 400, 500);
		// Clearing the calls makes firstRotation read the glRotatef of the frame drawn next.
		gl.calls.clear();
		drawFrames(1);
		// 300 px give an angle of 50, turned into degrees over the 1080 px width.
		assertEquals(50f / 1080f * 720f, firstRotation(), 1e-3f);
	}

	@Test
	public void doubleTapCyclesHeartColourOnlyWithFastColourChange() {
		prefs.edit().putBoolean("fast_color_change_key", true).commit();
		// The drag ends 600 px from its down, so it does not count as a tap: the tap after it
		// leaves RED, and only the following one cycles to PINK.
		touch(MotionEvent.ACTION_DOWN, 100, 500);
		touch(MotionEvent.ACTION_UP, 700, 500);
		tap();
		assertEquals(HeartColor.RED, AppSettings.getHeartColor(service));
		tap();
		assertEquals(HeartColor.PINK, AppSettings.getHeartColor(service));
		prefs.edit().putBoolean("fast_color_change_key", false).commit();
		// With fast colour change off, another tap leaves the colour PINK.
		tap();
		assertEquals(HeartColor.PINK, AppSettings.getHeartColor(service));

		gl.calls.clear();
		drawFrames(15);
		List<float[]> colors = gl.colorsDrawnWith(1);
		float[] last = colors.get(colors.size() - 1);
		// Over 15 frames (0.6 s) the drawn blue rises from its first value toward PINK's and never
		// passes it.
		assertTrue(colors.get(0)[2] < last[2] && last[2] <= HeartColor.PINK.getBlue());
	}

	@Test
	public void shakeStartsAGlowBurstPerTheShakeSetting() {
		// A reading at gravity strength is no shake, so the glow stays zero through 15 frames.
		accelerate(0f);
		drawFrames(15);
		assertEquals(0f, engine.renderer.heart.getGlow(), 0f);
		accelerate(20f);
		drawFrames(2);
		float early = engine.renderer.heart.getGlow();
		drawFrames(10);
		// After a shake the glow keeps rising from frame 2 to frame 12.
		assertTrue(engine.renderer.heart.getGlow() > early);

		// With shakeit_key at NEVER, two frames after another shake the glow reads zero.
		prefs.edit().putString("shakeit_key", "NEVER").commit();
		accelerate(20f);
		drawFrames(2);
		assertEquals(0f, engine.renderer.heart.getGlow(), 0f);
	}
}
