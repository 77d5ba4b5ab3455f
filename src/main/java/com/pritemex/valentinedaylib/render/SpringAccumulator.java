/*
 * Drives a rotation angle. With auto rotation on, velocity eases toward 0.9 per second; with it
 * off, a damped spring settles the angle at a chosen rest angle.
 */
package com.pritemex.valentinedaylib.render;

import android.content.Context;

import com.pritemex.valentinedaylib.AppSettings;

/** Eases to a target velocity. */
public final class SpringAccumulator extends ContextAccumulator
{
	private float position = 0.0f;
	private float target = 0.0f;
	private float velocity = 0.0f;
	private Float restAngle = null;

	public SpringAccumulator(Context context)
	{
		super(context);
		this.target = 0.9f;
	}

	@Override
	public final void addValue(float time, float elapsedTime)
	{
		super.addValue(time, elapsedTime);
		float acceleration;
		if (AppSettings.isAutoRotation(this.getContext()))
		{
			acceleration = (this.target - this.velocity) / 1.0f; // t=1.0
			this.restAngle = null;
		}
		else
		{
			if (this.restAngle == null)
			{
				if (Math.abs(this.velocity) > 0.01f)
				{
					// Picks the next multiple of π above the current angle, e.g. position 4.0
					// gives floor(4.0 / π) * π + π = 2π ≈ 6.28.
					this.restAngle = (float)(Math.floor((this.position) / Math.PI) * Math.PI + Math.PI);
				}
				else
				{
					this.restAngle = 0.0f;
				}
			}

			acceleration = (-this.velocity + (this.restAngle - this.position) * 0.5f) / 1.0f; // t=1.0
		}

		// Velocity is updated first, and the new value then moves the position.
		this.velocity += acceleration * elapsedTime;
		this.position += this.velocity * elapsedTime;
	}

	public final float getPosition()
	{
		return this.position;
	}
}
