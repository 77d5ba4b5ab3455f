package com.pritemex.valentinedaylib;

import android.content.Context;

import com.pritemex.valentinedaylib.render.ContextAccumulator;

/**
 * Glow level between 0 and 1 that scales the heart's pulse, following the shake interval setting.
 */
final class PulseGlow extends ContextAccumulator {
	
	private float glow = 0;
	private float glowTarget = 0;

	public PulseGlow(Context context) {
		super(context);
	}

	/* (non-Javadoc)
	 * @see com.pritemex.valentinedaylib.render.ContextAccumulator#addValue(float, float)
	 */
	@Override
	public final void addValue(final float newValue, final float deltaTime) {
		super.addValue(newValue, deltaTime);
		ColorChangeInterval shakeInterval = AppSettings.getShakeInterval(getContext());
		if (ColorChangeInterval.NEVER.equals(shakeInterval)) {
			// set glow to zero and return
			glow = 0;
		} else if (ColorChangeInterval.ALWAYS.equals(shakeInterval)) {
			// always glow, continuously.
			glowTarget = glow = 1.0f;
		} else if (glowTarget != 0 || glow != 0) {
			float difference = glowTarget - glow;
			// rise quickly, fade slowly
			float speed = difference > 0 ? 5.0f : 0.2f;
			glow += difference * deltaTime * speed;
			if (getValue() > shakeInterval.getSeconds()) {
				// the interval has passed - fade out
				glowTarget = 0;
				if (Math.abs(glow) < .01f) {
					glow = 0;
				}
			}
		}
	}
	
	/**
	 * starts a burst of glow.
	 */
	public final void burst() {
		// Resets the base value that is compared with the interval, then raises the target.
		reset();
		glowTarget = 1;
	}
	
	public final float getGlow() {
		return glow;
	}
	
}
