/*
 * Robolectric test of RenderDebugActivity: it takes the GLSurfaceView that is the first content
 * child, turns fast colour change on, sends it two taps and expects the heart colour to become
 * PINK, then pauses and resumes the activity.
 */
package com.pritemex.valentinedaylib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.opengl.GLSurfaceView;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class RenderDebugActivityTest extends AppSettingsReset {
	@Test
	public void doubleTapOnTheSceneCyclesHeartColour() {
		ActivityController<RenderDebugActivity> controller = Robolectric.buildActivity(RenderDebugActivity.class).setup();
		RenderDebugActivity activity = controller.get();
		View scene = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		assertTrue(scene instanceof GLSurfaceView);

		// The setting is written after setup, so the test relies on it being read when the taps
		// come.
		PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("fast_color_change_key", true).commit();
		for (int tap = 0; tap < 2; tap++) {
			// Both taps have event time 0 at (200, 300), so the second follows the first with no
			// gap and counts as a double tap.
			scene.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 200, 300, 0));
			scene.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 200, 300, 0));
		}
		assertEquals(HeartColor.PINK, AppSettings.getHeartColor(activity));
		// Pausing and resuming after the taps runs the activity through that cycle once more.
		controller.pause().resume();
	}
}
