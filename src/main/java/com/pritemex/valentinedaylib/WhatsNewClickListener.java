/*
 * Settings click handler that shows the what's-new body under its heading in a dialog; OK has no
 * listener, so it only closes the dialog, and returning true marks the click handled.
 */
package com.pritemex.valentinedaylib;

import android.app.AlertDialog;
import android.preference.Preference;

final class WhatsNewClickListener implements Preference.OnPreferenceClickListener {
	final SettingsActivity activity;
	
	WhatsNewClickListener(SettingsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final boolean onPreferenceClick(Preference preference) {
		// Show whats new popup
		AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
		builder.setMessage(this.activity.getString(StringRes.whatsNewBody))
			.setTitle(StringRes.whatsNewHeading)
			.setPositiveButton(android.R.string.ok, null)
			.setIcon(IconIds.icon);
		
		AlertDialog dlg = builder.create();
		dlg.show();		
		
		return true;
	}
}
