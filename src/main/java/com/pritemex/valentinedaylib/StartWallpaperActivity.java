/*
 * Title-less activity that shows a what's-new dialog each time it starts and dismisses it when it
 * stops, so the dialog does not outlive the visible activity. The text joins the formatted intro,
 * a blank line, the heading with a colon, and the body; OK and cancel go to listeners given this
 * activity.
 */
package com.pritemex.valentinedaylib;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.Window;

public class StartWallpaperActivity extends Activity {
    
	/** The dialog shown since the last onStart, dismissed in onStop. */
	private AlertDialog dlg;

	/** {@inheritDoc} */
    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

	/** {@inheritDoc} */
	@Override
	protected void onStart() {

		super.onStart();
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getString(StringRes.whatsNewFmt, getString(StringRes.appName))
        		+"\n\n"+getString(StringRes.whatsNewHeading)+":\n"+getString(StringRes.whatsNewBody))
        	.setTitle(StringRes.appName)
            .setPositiveButton(android.R.string.ok, new StartClickListener(this))
            .setIcon(IconIds.icon)
            .setOnCancelListener(new StartCancelListener(this));
        
        dlg = builder.create();
        dlg.show();
	}

	/** {@inheritDoc} */
	@Override
	protected void onStop() {
		dlg.dismiss();
		super.onStop();
	}

}
