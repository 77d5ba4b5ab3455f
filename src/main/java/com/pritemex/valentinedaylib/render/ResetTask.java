/*
 * Runnable that ResetTimer posts to its handler after a reset.
 */
package com.pritemex.valentinedaylib.render;

final class ResetTask implements Runnable {
	final ResetTimer owner;

	ResetTask(ResetTimer owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
	}
}
