/*
 * Watches five settings and starts counting elapsed seconds once any of them differs from its
 * default. After the timeout, it writes the defaults back, records the current time, sets the
 * shake interval to NEVER and posts a ResetTask to the handler.
 */
package com.pritemex.valentinedaylib.render;

import android.content.Context;
import android.os.Handler;

import com.pritemex.valentinedaylib.AppSettings;
import com.pritemex.valentinedaylib.ButterflyCount;
import com.pritemex.valentinedaylib.ColorChangeInterval;
import com.pritemex.valentinedaylib.HeartColor;

/** Once the settings differ from the defaults, this timer will start. After the given time, the settings will be reset. */
public final class ResetTimer extends ContextAccumulator
{
	private boolean armed;
	private float timeout;
	private Handler handler;

	public ResetTimer(Context context, float timeout)
	{
		super(context);
		// The Handler is tied to the looper of the thread running this constructor.
		this.handler = new Handler();
		this.timeout = timeout;
		// This starting value is never tested, since the timeout check also needs armed, and arm
		// clears the value first.
		super.setValue(System.currentTimeMillis());
		this.armed = false;
	}

	@Override
	public final void addValue(float time, float elapsedTime)
	{
		super.addValue(time, elapsedTime);
		// While armed, this check is skipped, so further setting changes do not restart the
		// countdown.
		if (!this.armed)
		{
			Context context = this.getContext();
			boolean isDefaultState = ButterflyCount.MEDIUM.equals(AppSettings.getButterflyCount(context))
					&& HeartColor.RED.equals(AppSettings.getHeartColor(context))
					&& ColorChangeInterval.NEVER.equals(AppSettings.getColorChangeInterval(context))
					&& !AppSettings.isAutoRotation(context)
					&& !AppSettings.isFastColorChange(context);
			if (!isDefaultState)
			{
				this.arm();
			}
		}

		if (super.getValue() > timeout && this.armed)
		{
			Context context = this.getContext();
			AppSettings.setButterflyCount(context, ButterflyCount.MEDIUM);
			AppSettings.setHeartColor(context, HeartColor.RED);
			AppSettings.setColorChangeInterval(context, ColorChangeInterval.NEVER);
			AppSettings.clearAutoRotation(context);
			AppSettings.clearFastColorChange(context);
			AppSettings.setStoredValue(context, System.currentTimeMillis());
			AppSettings.setShakeInterval(context, ColorChangeInterval.NEVER);
			this.handler.post(new ResetTask(this));
			// The settings are now at their defaults, so the next frame does not re-arm.
			this.armed = false;
		}
	}

	public final void arm()
	{
		super.reset();
		this.armed = true;
	}

}
