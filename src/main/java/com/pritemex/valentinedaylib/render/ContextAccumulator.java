package com.pritemex.valentinedaylib.render;

import android.content.Context;

/** Base class for accumulators that include a Context. */
public abstract class ContextAccumulator extends Accumulator
{
	/**
	 * Kept for subclasses that read AppSettings on every update.
	 */
	private final Context context;

	public ContextAccumulator(Context context)
	{
		this.context = context;
	}

	public final Context getContext()
	{
		return this.context;
	}
}
