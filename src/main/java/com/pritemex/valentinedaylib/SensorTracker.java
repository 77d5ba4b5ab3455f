package com.pritemex.valentinedaylib;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Watches the accelerometer and tells its burst listener when the phone is shaken.
 */
final class SensorTracker implements SensorEventListener {
	/**
	 * How far, in m/s², a reading's strength must depart from gravity to count as a shake.
	 */
	static final float SHAKE_THRESHOLD = 5.0f;

	private BurstListener burstListener;

	final void setBurstListener(BurstListener burstListener) {
		this.burstListener = burstListener;
	}

	@Override
	public final void onSensorChanged(SensorEvent event) {
		if (this.burstListener == null) {
			return;
		}
		float x = event.values[0];
		float y = event.values[1];
		float z = event.values[2];
		double strength = Math.sqrt(x * x + y * y + z * z);
		if (Math.abs(strength - SensorManager.GRAVITY_EARTH) > SHAKE_THRESHOLD) {
			this.burstListener.triggerBurst();
		}
	}

	@Override
	public final void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
