/*
 * Robolectric tests of SettingsActivity. They check that each preference item is found and that
 * edits reach the default preferences. They check that a change reported from another thread
 * reaches the list only once the main looper runs. They also cover the rate prompt, whose state
 * lives in the apprater preferences. Activities are built with setup(), dialogs are read as the
 * latest one ShadowAlertDialog saw, and each click is followed by idling the main looper.
 */
package com.pritemex.valentinedaylib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest extends AppSettingsReset {
	/**
	 * 5 × 24 × 60 × 60 × 1000 = 432,000,000 ms, one day more than the four-day wait before the
	 * prompt.
	 */
	private static final long FIVE_DAYS = 5L * 24 * 60 * 60 * 1000;
	private SharedPreferences rater;

	@Before
	public void setUp() {
		// The apprater file holds date_last_launch and dontshowagain, which the listeners write
		// and the launch reads.
		rater = RuntimeEnvironment.getApplication().getSharedPreferences("apprater", 0);
	}

	private SettingsActivity launch() {
		return Robolectric.buildActivity(SettingsActivity.class).setup().get();
	}

	/**
	 * Backdates the last launch by five days so the next launch finds the wait over; if that
	 * launch shows no dialog, the earlier latest dialog comes back.
	 */
	private AlertDialog launchFiveDaysLater() {
		rater.edit().putLong("date_last_launch", System.currentTimeMillis() - FIVE_DAYS).commit();
		launch();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/**
	 * AlertDialog buttons run their listener from a message on the main looper, so idling it makes
	 * the click take effect before the test checks.
	 */
	private static void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * A button the dialog was given no label for stays hidden, so this tells which choices the
	 * prompt offers.
	 */
	private static boolean shows(AlertDialog dialog, int button) {
		return dialog.getButton(button).getVisibility() == View.VISIBLE;
	}

	@Test
	public void settingsShowStoreAndSyncEachPreference() throws Exception {
		SettingsActivity activity = launch();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
		for (String key : new String[] {"auto_rotation_key", "fast_color_change_key", "butterfly_count_key",
				"heart_color_key", "change_color_interval_key", "shakeit_key", "rateit_key", "what_is_new_key"}) {
			assertNotNull(key, activity.findPreference(key));
		}
		// The version item's title is checked as the exact text "Version 1.0".
		assertEquals("Version 1.0", activity.findPreference("version_key").getTitle());

		((CheckBoxPreference) activity.findPreference("auto_rotation_key")).setChecked(true);
		assertTrue(prefs.getBoolean("auto_rotation_key", false));
		// The value under value_key is taken before the second change, and the 5 ms pause lets
		// that change store a different one.
		Object stamp = prefs.getAll().get("value_key");
		Thread.sleep(5);
		((CheckBoxPreference) activity.findPreference("fast_color_change_key")).setChecked(true);
		assertNotEquals(stamp, prefs.getAll().get("value_key"));

		ListPreference heartColor = (ListPreference) activity.findPreference("heart_color_key");
		// The write and the change call run on another thread and are joined, so the list value
		// seen next is what the activity has done by then.
		Thread writer = new Thread(() -> {
			prefs.edit().putString("heart_color_key", "BLUE").commit();
			activity.onSharedPreferenceChanged(prefs, "heart_color_key");
		});
		writer.start();
		writer.join();
		// Still RED right after the join, so the activity does not set the list from the calling
		// thread.
		assertEquals("RED", heartColor.getValue());
		shadowOf(Looper.getMainLooper()).idle();
		// Once the main looper runs the posted work, the list shows BLUE.
		assertEquals("BLUE", heartColor.getValue());
	}

	@Test
	public void ratePromptComesFourDaysAfterTheFirstLaunch() {
		launch();
		// A first launch shows no prompt and only stores the launch time.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(rater.getLong("date_last_launch", 0) > 0);

		AlertDialog dialog = launchFiveDaysLater();
		assertTrue(dialog.isShowing());
		// Five days on, the prompt shows all three buttons: rate now, later and never.
		assertTrue(shows(dialog, DialogInterface.BUTTON_POSITIVE) && shows(dialog, DialogInterface.BUTTON_NEUTRAL)
				&& shows(dialog, DialogInterface.BUTTON_NEGATIVE));
		click(dialog, DialogInterface.BUTTON_NEUTRAL);
		assertFalse(dialog.isShowing());
		// Later stored the time of the click, which is newer than the five-day-old value.
		assertTrue(rater.getLong("date_last_launch", 0) > System.currentTimeMillis() - FIVE_DAYS);

		dialog = launchFiveDaysLater();
		click(dialog, DialogInterface.BUTTON_NEGATIVE);
		// After Never, a further launch five days on makes no new dialog, so the latest dialog is
		// still the clicked one.
		assertSame(dialog, launchFiveDaysLater());

		// The flag is cleared so the prompt comes once more for the rate-now case.
		rater.edit().putBoolean("dontshowagain", false).commit();
		click(launchFiveDaysLater(), DialogInterface.BUTTON_POSITIVE);
		assertTrue(rater.getBoolean("dontshowagain", false));
		Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("market://details?id=com.pritemex.valentinedaylib", store.getDataString());
	}

	@Test
	public void rateItemShowsThePromptWithoutNever() {
		Preference rateIt = launch().findPreference("rateit_key");
		// The item's click listener is called directly, as the preference screen would on a tap.
		rateIt.getOnPreferenceClickListener().onPreferenceClick(rateIt);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing() && shows(dialog, DialogInterface.BUTTON_POSITIVE));
		// Opened from settings, the prompt shows rate now and later but hides Never.
		assertTrue(shows(dialog, DialogInterface.BUTTON_NEUTRAL) && !shows(dialog, DialogInterface.BUTTON_NEGATIVE));
		// A plain launch stores the current time, but this reads back 0, not the -1 default, so
		// opening the prompt from the item stored 0 as the last launch time.
		assertEquals(0, rater.getLong("date_last_launch", -1));
	}

	@Test
	public void whatsNewItemShowsHeadingAndBody() {
		SettingsActivity activity = launch();
		Preference whatsNew = activity.findPreference("what_is_new_key");
		whatsNew.getOnPreferenceClickListener().onPreferenceClick(whatsNew);
		ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		// The What's new item shows the heading string as title and the body string as message.
		assertEquals(activity.getString(StringRes.whatsNewHeading), dialog.getTitle().toString());
		assertEquals(activity.getString(StringRes.whatsNewBody), dialog.getMessage().toString());
	}
}
