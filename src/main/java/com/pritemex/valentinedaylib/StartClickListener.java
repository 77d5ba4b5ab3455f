/*
 * Builds an ACTION_CHANGE_LIVE_WALLPAPER intent that names WallpaperServiceBase in this app as the
 * wallpaper component, starts it from the activity, then finishes that activity.
 */
package com.pritemex.valentinedaylib;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;

/**
 * OK on the start screen: opens the system's live wallpaper picker on this wallpaper.
 */
final class StartClickListener implements DialogInterface.OnClickListener {
	final StartWallpaperActivity activity;
	
	StartClickListener(StartWallpaperActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
		// The component pairs the activity's package with WallpaperServiceBase, so the picker
		// opens on this service.
		intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
				new ComponentName(this.activity, WallpaperServiceBase.class));
		this.activity.startActivity(intent);
		// Finishing after the start leaves the picker in front and ends the start screen.
		this.activity.finish();
	}
}
