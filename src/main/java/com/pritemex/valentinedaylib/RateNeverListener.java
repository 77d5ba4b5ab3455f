/*
 * Dialog button handler that sets dontshowagain to true through the given editor, commits it and
 * dismisses the dialog.
 */
package com.pritemex.valentinedaylib;

import android.content.DialogInterface;
import android.content.SharedPreferences;

/**
 * "Never": stops the prompt for good.
 */
final class RateNeverListener implements DialogInterface.OnClickListener {
	private final SharedPreferences.Editor editor;
	
	RateNeverListener(SharedPreferences.Editor editor) {
		this.editor = editor;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// After this, a launch five days later opens no new prompt, as the settings test checks.
		this.editor.putBoolean("dontshowagain", true);
		this.editor.commit();
		dialog.dismiss();
	}
}
