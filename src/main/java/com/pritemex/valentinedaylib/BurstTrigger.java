/*
 * Forwards each sensor burst callback to the renderer's PulseGlow, starting its glow burst.
 */
package com.pritemex.valentinedaylib;

final class BurstTrigger implements BurstListener {
	final ValentineRenderer renderer;
	
	BurstTrigger(final ValentineRenderer renderer) {
		this.renderer = renderer;
	}
	
	@Override
	public final void triggerBurst() {
		this.renderer.heart.burst();
	}
}
