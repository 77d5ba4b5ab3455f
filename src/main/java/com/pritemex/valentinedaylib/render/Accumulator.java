/*
 * Base for per-frame updaters: addValue adds each frame's elapsed time to a running value and
 * ignores the absolute time argument, which subclasses may use.
 */
package com.pritemex.valentinedaylib.render;

/** This will accumulate values across its lifetime. */
abstract class Accumulator
{
	private float value = 0.0f;

	public float getValue()
	{
		return this.value;
	}

	public void setValue(float newValue)
	{
		this.value = newValue;
	}

	public void addValue(float time, float elapsedTime)
	{
		this.value += elapsedTime;
	}

	public void reset()
	{
		this.value = 0.0f;
	}
}
