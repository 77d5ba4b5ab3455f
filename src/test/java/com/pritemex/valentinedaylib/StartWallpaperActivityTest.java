/*
 * Robolectric tests of the StartWallpaperActivity dialog. Its message must hold the app name and
 * the What's new heading and body. OK must start the live wallpaper picker aimed at
 * WallpaperServiceBase and finish the activity. Cancelling must finish it without starting
 * anything.
 */
package com.pritemex.valentinedaylib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class StartWallpaperActivityTest {
	@Test
	public void okOpensTheWallpaperPickerOnThisWallpaper() {
		StartWallpaperActivity activity = Robolectric.buildActivity(StartWallpaperActivity.class).setup().get();
		// The dialog checked is the latest one built during setup().
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		String message = shadowOf(dialog).getMessage().toString();
		assertTrue(message.contains(activity.getString(StringRes.appName)));
		assertTrue(message.contains(activity.getString(StringRes.whatsNewHeading)));
		assertTrue(message.contains(activity.getString(StringRes.whatsNewBody)));

		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The OK listener runs from a main-looper message, so the looper is idled before the
		// started intent is read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent picker = shadowOf(activity).getNextStartedActivity();
		assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, picker.getAction());
		// ComponentName equality checks both package and class, so the picker is sent to this
		// app's wallpaper service.
		assertEquals(new ComponentName(activity, WallpaperServiceBase.class),
				picker.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void cancelCloses() {
		StartWallpaperActivity activity = Robolectric.buildActivity(StartWallpaperActivity.class).setup().get();
		// cancel() reaches StartCancelListener through the main looper, which then finishes the
		// activity.
		ShadowAlertDialog.getLatestAlertDialog().cancel();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
		// No intent was started, so cancelling opens nothing.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
