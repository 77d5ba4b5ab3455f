/*
 * Robolectric tests of the render package's timed rules: the colour-change timer, colour fade,
 * spring spin, butterfly swarm and reset timer. Each rule is stepped by hand with addValue, and
 * the tests read and write AppSettings on the test application.
 */
package com.pritemex.valentinedaylib.render;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.pritemex.valentinedaylib.AppSettings;
import com.pritemex.valentinedaylib.AppSettingsReset;
import com.pritemex.valentinedaylib.ColorChangeInterval;
import com.pritemex.valentinedaylib.HeartColor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import gl.RecordingGl;

@RunWith(RobolectricTestRunner.class)
public class AnimationRulesTest extends AppSettingsReset {
	private Context context;
	private SharedPreferences prefs;

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
	}

	@Test
	public void colorChangeTimerCyclesOnceTheIntervalHasPassed() {
		AppSettings.setColorChangeInterval(context, ColorChangeInterval.SEC_30);
		ColorChangeTimer timer = new ColorChangeTimer(context);
		// 8 s on a 30 s interval does not change the colour.
		timer.addValue(0f, 8f);
		// A changed interval starts the count again.
		AppSettings.setColorChangeInterval(context, ColorChangeInterval.SEC_10);
		timer.addValue(0f, 6f);
		timer.addValue(0f, 6f);
		// After the switch to 10 s, two 6 s steps still leave RED, and 5 s more bring PINK.
		assertEquals(HeartColor.RED, AppSettings.getHeartColor(context));
		timer.addValue(0f, 5f);
		assertEquals(HeartColor.PINK, AppSettings.getHeartColor(context));
	}

	@Test
	public void colorFadeReachesTheNewColourAfterItsFade() {
		ColorFade fade = new ColorFade(context);
		AppSettings.setHeartColor(context, HeartColor.BLUE);
		// The setting is changed to BLUE after the fade is made; 0.6 s into the fade, red lies
		// strictly between RED's and BLUE's.
		fade.addValue(0f, 0.6f);
		float red = fade.getCurrentColor()[0];
		assertTrue(red < HeartColor.RED.getRed() && red > HeartColor.BLUE.getRed());
		// After 1.3 s in all, the colour equals BLUE with alpha 1 exactly, so the fade has ended.
		fade.addValue(0f, 0.7f);
		assertArrayEquals(new float[] {HeartColor.BLUE.getRed(), HeartColor.BLUE.getGreen(),
				HeartColor.BLUE.getBlue(), 1f}, fade.getCurrentColor(), 0f);
	}

	@Test
	public void springSpinsWithAutoRotationAndComesToRestWithout() {
		prefs.edit().putBoolean("auto_rotation_key", true).commit();
		SpringAccumulator spin = new SpringAccumulator(context);
		// 50 steps of 0.1 s with auto rotation leave a positive position.
		for (int i = 0; i < 50; i++) {
			spin.addValue(0f, 0.1f);
		}
		float spinning = spin.getPosition();
		assertTrue(spinning > 0f);

		AppSettings.clearAutoRotation(context);
		// 500 more steps without auto rotation must settle within 1e-3 of the next multiple of π
		// above the spinning position; for example, 4.0 gives floor(4.0 / π) = 1, so it rests at
		// 2π ≈ 6.283.
		for (int i = 0; i < 500; i++) {
			spin.addValue(0f, 0.1f);
		}
		// Rests at the next half turn ahead.
		double rest = Math.floor(spinning / Math.PI) * Math.PI + Math.PI;
		assertEquals(rest, spin.getPosition(), 1e-3);
	}

	@Test
	public void butterfliesSpawnAndFlyOffPerTheCountSetting() {
		// Each swarm is built under its own count setting, and ZERO is set again before none is
		// stepped.
		prefs.edit().putString("butterfly_count_key", "ZERO").commit();
		ButterflySwarm none = new ButterflySwarm(context);
		prefs.edit().putString("butterfly_count_key", "LARGE").commit();
		ButterflySwarm many = new ButterflySwarm(context);
		// Keeps the most glDrawArrays calls seen in one frame over 300 steps of 0.1 s.
		int mostDrawn = 0;
		for (int i = 1; i <= 300; i++) {
			many.addValue(i * 0.1f, 0.1f);
			RecordingGl gl = new RecordingGl();
			many.draw(gl.gl);
			mostDrawn = Math.max(mostDrawn, gl.count("glDrawArrays"));
		}
		// Two wings a butterfly: more than the first one came.
		assertTrue(mostDrawn > 2);

		prefs.edit().putString("butterfly_count_key", "ZERO").commit();
		for (int i = 1; i <= 300; i++) {
			none.addValue(i * 0.1f, 0.1f);
		}
		RecordingGl gl = new RecordingGl();
		none.draw(gl.gl);
		// The first butterfly has flown off, and none came after it.
		assertEquals(0, gl.count("glDrawArrays"));
	}

	@Test
	public void resetTimerPutsChangedSettingsBackAfterItsTimeout() {
		ResetTimer timer = new ResetTimer(context, 5f);
		// The timer is given a 5 s timeout.
		timer.addValue(0f, 1f);
		AppSettings.setHeartColor(context, HeartColor.PINK);
		prefs.edit().putBoolean("auto_rotation_key", true).commit();
		timer.addValue(0f, 1f);
		// 6 s pass before arm() and nothing is put back, since the check after it still finds
		// PINK.
		timer.addValue(0f, 4f);
		// A change on the settings screen arms it again.
		timer.arm();
		timer.addValue(0f, 4f);
		assertEquals(HeartColor.PINK, AppSettings.getHeartColor(context));
		timer.addValue(0f, 2f);
		// After arming, 4 s keep PINK; 2 s more, 6 in all past the 5 s timeout, restore RED,
		// switch auto rotation off and leave the shake interval at NEVER.
		assertEquals(HeartColor.RED, AppSettings.getHeartColor(context));
		assertEquals(false, AppSettings.isAutoRotation(context));
		assertEquals(ColorChangeInterval.NEVER, AppSettings.getShakeInterval(context));
	}
}
