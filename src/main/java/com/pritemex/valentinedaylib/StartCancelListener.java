/*
 * Cancel handler for the start dialog: cancelling it finishes the StartWallpaperActivity it was
 * given, and nothing else is started.
 */
package com.pritemex.valentinedaylib;

import android.content.DialogInterface;

final class StartCancelListener implements DialogInterface.OnCancelListener {
	final StartWallpaperActivity activity;
	
	StartCancelListener(StartWallpaperActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onCancel(DialogInterface dialog) {
		this.activity.finish();
	}
}
