/*
 * Copies one key's stored value into its settings widget, so the screen shows an edit made off the
 * UI thread; SettingsActivity posts it through its handler.
 */
package com.pritemex.valentinedaylib;

import android.content.SharedPreferences;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;

final class PrefSyncRunnable implements Runnable {
	final SettingsActivity activity;
	private final String key;
	private final SharedPreferences prefs;
	
	PrefSyncRunnable(SettingsActivity activity, final String key, final SharedPreferences prefs) {
		this.activity = activity;
		this.key = key;
		this.prefs = prefs;
	}
	
	@Override
	public final void run() {
		// A key with no widget gives null, which fails both instanceof tests and changes nothing.
		Preference keyPref = this.activity.findPreference(this.key);
		if (keyPref instanceof CheckBoxPreference) {
			((CheckBoxPreference) keyPref).setChecked(this.prefs.getBoolean(this.key, false));
		}
		if (keyPref instanceof ListPreference) {
			((ListPreference) keyPref).setValue(this.prefs.getString(this.key, ""));
		}
	}
}
