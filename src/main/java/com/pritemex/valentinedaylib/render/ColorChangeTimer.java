/*
 * Counts elapsed seconds and cycles the stored heart colour each time the accumulated time exceeds
 * the interval setting's length, restarting the count whenever that setting changes. With ALWAYS
 * (0 s), it cycles on any frame that has positive elapsed time.
 */
package com.pritemex.valentinedaylib.render;

import android.content.Context;

import com.pritemex.valentinedaylib.AppSettings;
import com.pritemex.valentinedaylib.ColorChangeInterval;

/** This timer will change the heart color after a given interval. */
public final class ColorChangeTimer extends ContextAccumulator
{
	ColorChangeInterval interval;

	public ColorChangeTimer(Context context)
	{
		super(context);
		this.interval = AppSettings.getColorChangeInterval(this.getContext());
	}

	@Override
	public final void addValue(float time, float elapsedTime)
	{
		super.addValue(time, elapsedTime);
		ColorChangeInterval newInterval = AppSettings.getColorChangeInterval(this.getContext());
		if (!newInterval.equals(this.interval))
		{
			this.interval = newInterval;
			super.reset();
		}

		if (super.getValue() > this.interval.getSeconds())
		{
			super.reset();
			AppSettings.cycleHeartColor(this.getContext());
		}
	}

}
