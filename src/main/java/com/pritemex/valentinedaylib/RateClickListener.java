package com.pritemex.valentinedaylib;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.Preference;

final class RateClickListener implements Preference.OnPreferenceClickListener {
	final SettingsActivity activity;
	
	RateClickListener(SettingsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final boolean onPreferenceClick(Preference preference) {
		// Forces the appRater to show the rate dialog
		
		Context context = this.activity;
		SharedPreferences.Editor editor = context.getSharedPreferences("apprater", 0).edit();
		
		// true hides the "never" button.
		RateDialogHelper.show(context, editor, true);
		
		// set date_last_launch to 0 so we will prompt again for a rating
		editor.putLong("date_last_launch", 0);
		
		// Commits a 0 start time, so the next launch records a new start and the four-day wait
		// begins again.
		editor.commit();
		
		return true;
	}
}
