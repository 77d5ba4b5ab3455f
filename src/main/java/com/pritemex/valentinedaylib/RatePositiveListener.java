/*
 * Dialog button handler that commits dontshowagain as true, starts a view of a market: URI built
 * from the app's package name, then dismisses the dialog.
 */
package com.pritemex.valentinedaylib;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * "Rate now": stops the prompt for good and opens this app's store page.
 */
final class RatePositiveListener implements DialogInterface.OnClickListener {
	private final SharedPreferences.Editor editor;
	private final Context context;
	
	RatePositiveListener(SharedPreferences.Editor editor, Context context) {
		this.editor = editor;
		this.context = context;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The flag is committed before the store is started, so it is stored by the time the new
		// activity is asked for.
		this.editor.putBoolean("dontshowagain", true);
		this.editor.commit();
		this.context.startActivity(new Intent(Intent.ACTION_VIEW,
				Uri.parse("market://details?id=" + this.context.getPackageName())));
		dialog.dismiss();
	}
}
