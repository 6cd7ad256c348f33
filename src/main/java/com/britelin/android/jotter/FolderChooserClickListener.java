/*
 * Preference click handler that launches FolderChooser for a result with request code 0 and
 * returns true to mark the click handled; the chosen path comes back under
 * resultkey_folder_chooser.
 */
package com.britelin.android.jotter;

import android.content.Intent;
import android.preference.Preference;

/**
 * Opens the folder chooser; its result arrives in SettingsActivity.onActivityResult.
 */
final class FolderChooserClickListener implements Preference.OnPreferenceClickListener {
	private SettingsActivity activity;

	FolderChooserClickListener(SettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onPreferenceClick(Preference preference) {
		activity.startActivityForResult(new Intent(activity, FolderChooser.class), 0);
		return true;
	}
}
