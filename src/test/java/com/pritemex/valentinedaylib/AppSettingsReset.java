package com.pritemex.valentinedaylib;

import java.lang.reflect.Field;

import org.junit.Before;

/**
 * Robolectric gives each test a new application, while AppSettings keeps the preferences of the
 * first context it was given: forget them before each test.
 */
public abstract class AppSettingsReset {
	@Before
	public void forgetCachedPreferences() throws Exception {
		Field prefs = AppSettings.class.getDeclaredField("prefs");
		prefs.setAccessible(true);
		prefs.set(null, null);
	}
}
