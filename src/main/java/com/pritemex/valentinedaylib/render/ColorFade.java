/*
 * Tracks the displayed heart colour and fades it linearly over 1.2 s toward the stored setting
 * whenever that setting changes.
 */
package com.pritemex.valentinedaylib.render;

import android.content.Context;

import com.pritemex.valentinedaylib.AppSettings;
import com.pritemex.valentinedaylib.HeartColor;

public final class ColorFade extends ContextAccumulator
{
	private float fadeTime;
	private HeartColor color;
	private float[] colorStep;
	private float[] currentColor;
	private float fadeDuration;

	public ColorFade(Context context)
	{
		super(context);
		this.currentColor = new float[4];
		this.colorStep = new float[4];
		// -1 marks that no fade is running.
		this.fadeTime = -1.0f;
		this.color = AppSettings.getHeartColor(this.getContext());
		ColorFade.writeColorArray(this.color, this.currentColor);
		this.fadeDuration = 1.2f;
	}

	private static void writeColorArray(HeartColor color, float[] target)
	{
		target[0] = color.getRed();
		target[1] = color.getGreen();
		target[2] = color.getBlue();
		target[3] = 1.0f;
	}

	@Override
	public final void addValue(float time, float elapsedTime)
	{
		super.addValue(time, elapsedTime);
		HeartColor newColor = AppSettings.getHeartColor(this.getContext());
		if (!newColor.equals(this.color))
		{
			ColorFade.writeColorArray(newColor, this.colorStep);
			for (int i = 0; i < 4; i++)
			{
				// The per-second step is taken from the colour shown now, so a change mid-fade
				// starts a fresh fade from the partly blended colour; e.g. red going from 1.0 to
				// 0.25 steps -0.625 per second.
				this.colorStep[i] = (this.colorStep[i] - this.currentColor[i]) / this.fadeDuration;
			}

			this.fadeTime = 0.0f;
		}

		this.color = newColor;

		if (this.fadeTime >= 0.0f)
		{
			this.fadeTime += elapsedTime;
			// Past the duration the colour snaps exactly to the target, which removes the drift
			// that summed steps leave.
			if (this.fadeTime > this.fadeDuration)
			{
				ColorFade.writeColorArray(this.color, this.currentColor);
				this.fadeTime = -1.0f;
			}
			else
			{
				// continue fading
				for (int i = 0; i < 4; i++)
				{
					this.currentColor[i] += this.colorStep[i] * elapsedTime;
				}
			}
		}
	}

	/**
	 * Returns the live array, so callers see later updates and share its contents.
	 */
	public final float[] getCurrentColor()
	{
		return this.currentColor;
	}
}
