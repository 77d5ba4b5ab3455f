/*
 * Dialog button handler that writes the current time to date_last_launch through the given editor,
 * commits it, and then closes the dialog.
 */
package com.pritemex.valentinedaylib;

import android.content.DialogInterface;
import android.content.SharedPreferences;

/**
 * "Later": the four-day wait starts again from now.
 */
final class RateLaterListener implements DialogInterface.OnClickListener {
	private final SharedPreferences.Editor editor;
	
	RateLaterListener(SharedPreferences.Editor editor) {
		this.editor = editor;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		this.editor.putLong("date_last_launch", System.currentTimeMillis());
		// commit writes synchronously, so the new time is already stored when the dialog goes
		// away.
		this.editor.commit();
		dialog.dismiss();
	}
}
