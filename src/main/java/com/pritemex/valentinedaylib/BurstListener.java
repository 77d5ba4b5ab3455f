package com.pritemex.valentinedaylib;

/**
 * Told by the tilt sensor when the phone is shaken.
 */
interface BurstListener {
	void triggerBurst();
}
