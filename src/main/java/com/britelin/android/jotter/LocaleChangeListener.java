/*
 * Preference change handler for the force-English switch: turning it on sets the settings
 * activity's locale field, the JVM default locale and the base context's resource configuration to
 * English right away; turning it off leaves the current locale in place.
 */
package com.britelin.android.jotter;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.preference.Preference;

import java.util.Locale;

/**
 * Applies the force English choice at once, the way onResume of the settings applies it.
 */
final class LocaleChangeListener implements Preference.OnPreferenceChangeListener {
	private SettingsActivity activity;

	LocaleChangeListener(SettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onPreferenceChange(Preference preference, Object newValue) {
		// Boolean.TRUE.equals treats false and null alike, so only an explicit true switches the
		// language.
		if (Boolean.TRUE.equals(newValue)) {
			activity.locale = Locale.ENGLISH;
			Locale.setDefault(activity.locale);
			Resources res = activity.getBaseContext().getResources();
			Configuration config = res.getConfiguration();
			config.locale = activity.locale;
			res.updateConfiguration(config, res.getDisplayMetrics());
		}
		// Returning true lets the preference store the new value whether or not anything changed.
		return true;
	}
}
