/*
 * Change listener that shows the new value's text as the preference summary and returns true so
 * the value is saved.
 */
package com.britelin.android.jotter;

import android.preference.Preference;

/**
 * Shows the newly chosen value of a list preference as its summary.
 */
final class PreferenceSummaryListener implements Preference.OnPreferenceChangeListener {

	@Override
	public final boolean onPreferenceChange(Preference preference, Object newValue) {
		preference.setSummary(newValue.toString());
		return true;
	}
}
