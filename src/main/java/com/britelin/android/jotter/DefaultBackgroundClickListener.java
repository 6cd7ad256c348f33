/*
 * Preference click handler that copies the background colour and type carried by the settings
 * activity's launching intent into the editor's stored defaults through JotterActivity1's static
 * setters, using the application context so nothing holds on to the activity.
 */
package com.britelin.android.jotter;

import android.content.Intent;
import android.preference.Preference;

/**
 * Stores the background colour and paper that the editor passed to the settings as the default
 * for new notebooks. Without those extras (settings opened from the notebooks list) nothing
 * changes.
 */
final class DefaultBackgroundClickListener implements Preference.OnPreferenceClickListener {
	private SettingsActivity activity;

	DefaultBackgroundClickListener(SettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onPreferenceClick(Preference preference) {
		Intent intent = activity.getIntent();
		// Both extras are required together, so an intent carrying only one of them stores neither
		// value; the click is still reported as handled.
		if (intent != null && intent.hasExtra("default_bg_color") && intent.hasExtra("default_bg_type")) {
			JotterActivity1.setDefaultBgColor(activity.getApplicationContext(), intent.getIntExtra("default_bg_color", 0));
			JotterActivity1.setDefaultBgType(activity.getApplicationContext(), intent.getIntExtra("default_bg_type", 0));
		}
		return true;
	}
}
