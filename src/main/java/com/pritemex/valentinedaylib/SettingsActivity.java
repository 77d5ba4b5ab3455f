/*
 * Preference screen that tracks launches for a rating prompt, loads the preference XML and wires
 * its version, rate and what's-new entries. While resumed it listens to the default preferences:
 * an edit made on the UI thread (the handler's looper) writes a timestamp under value_key, which
 * ValentineRenderer watches to arm its reset timer, while an edit from another thread is posted
 * back as a PrefSyncRunnable so the shown widgets match. Rating state lives in the separate
 * apprater preferences file.
 */
package com.pritemex.valentinedaylib;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

public class SettingsActivity extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {
    
	private Handler handler = new Handler();
	private boolean valueKeyChanged = false;
	
	/** {@inheritDoc} */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        handler = new Handler();
        
        // Rating bookkeeping is skipped once dontshowagain is set in the apprater file.
        if(!getSharedPreferences("apprater", 0).getBoolean("dontshowagain", false)) { 
	    	SharedPreferences prefs = getSharedPreferences("apprater", 0);
			SharedPreferences.Editor editor = prefs.edit();
			
			// Increment launch counter
	    	long launch_count = prefs.getLong("launch_count", 0) + 1;
	    	editor.putLong("launch_count", launch_count);
	
	    	// Get date of last launch
	    	long date_last_launch = prefs.getLong("date_last_launch", 0);
	    	// A zero date marks the first launch or a reset by RateClickListener, so the waiting
	    	// period restarts from now.
	    	if (date_last_launch == 0) {
	    		date_last_launch = System.currentTimeMillis();
	    		editor.putLong("date_last_launch", date_last_launch);
	    	}
	    	
	    	// The wait is 4 * 24 * 60 * 60 * 1000 = 345,600,000 ms, four days, which still fits in
	    	// int arithmetic before being added to the long date; stored at t, the dialog shows on
	    	// the first launch at or after t + 345600000.
	    	if (launch_count >= 0 && System.currentTimeMillis() >= date_last_launch +
					(4 * 24 * 60 * 60 * 1000)) {
				RateDialogHelper.show(this, editor, false);
			}
	    	
			// Committed after show, which hands this same editor to the dialog's button
			// listeners.
			editor.commit();
        }
        
        addPreferencesFromResource(PreferencesXml.preferencesResId);
        
        Preference version = findPreference("version_key");
        // The XML title serves as the format string and receives the app version.
        version.setTitle(String.format((String) version.getTitle(), AppSettings.getAppVersion(this)));
        
        Preference rateItItem = findPreference("rateit_key");
        rateItItem.setOnPreferenceClickListener(new RateClickListener(this));
        
        Preference whatIsNewItem = findPreference("what_is_new_key");
        whatIsNewItem.setOnPreferenceClickListener(new WhatsNewClickListener(this));

    }
    
    /** {@inheritDoc} */
    @Override
    protected void onPause() {
    	super.onPause();
    	PreferenceManager.getDefaultSharedPreferences(this)
    		.unregisterOnSharedPreferenceChangeListener(this);
    }
    /** {@inheritDoc} */
    @Override
    protected void onResume() {
    	super.onResume();
    	PreferenceManager.getDefaultSharedPreferences(this)
			.registerOnSharedPreferenceChangeListener(this);
    }
    
    /** {@inheritDoc} */
    @SuppressWarnings("deprecation")
	@Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, final String key) {
    	// Excluding value_key keeps the timestamp write below from re-entering this branch
    	// endlessly, since committing it fires this listener again.
    	if (!key.equals("value_key")
    			&& (Thread.currentThread().equals(handler.getLooper().getThread()))) {
    		// Preventing threading issue in preferences
    		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();

    		editor.putLong("value_key", System.currentTimeMillis());
    		
    		editor.commit();
    		valueKeyChanged = true;
    	}
    	
    	if (!key.equals("value_key")
    			&& (!Thread.currentThread().equals(handler.getLooper().getThread()))) {
    		
    		// Preventing threading issue in preferences: sync the shown values on the UI thread
    		handler.post(new PrefSyncRunnable(this, key, sharedPreferences));
    	}
    }


	/** {@inheritDoc} */
	@Override
	protected void onStop() {
		super.onStop();
	}

}
