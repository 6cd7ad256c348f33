/*
 * Shows the preference screen from R.xml.settings and keeps the summaries of page orientation,
 * sort order and storage root showing their current values. It wires listeners for the locale,
 * default background and folder chooser preferences. A folder chooser result is saved as the
 * storage root, and a forced English locale is applied on resume and re-applied on configuration
 * changes.
 */
package com.britelin.android.jotter;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

import com.samsung.sdraw.SDrawLibrary;

import java.util.Locale;

public class SettingsActivity extends PreferenceActivity {

	private boolean forceEnglishLocale = false;
	/**
	 * Stays null until onResume finds "force_english_locale" on.
	 */
	Locale locale = null;
	
	/**
	 * Any RESULT_OK result is treated as a folder choice, whatever the requestCode; the path is
	 * shown as the summary and saved through StorageSettings. A null data or path is swallowed by
	 * the catch.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode,
				data);
		if (resultCode == RESULT_OK) {
			try {
				Preference rootFolder = findPreference("select_storage_root_folder");
				String path = data.getStringExtra(
						"resultkey_folder_chooser");
				rootFolder.setSummary(path);
				StorageSettings.setStorageRoot(getApplicationContext(), path);
			} catch(Exception ignored) {
			}
		}
	}
	
	
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		try {
			if (locale != null) {
				newConfig.locale = locale;
				Locale.setDefault(locale);
				getBaseContext().getResources().updateConfiguration(newConfig, 
				getBaseContext().getResources().getDisplayMetrics());
			}
		} catch (Exception ignored) {
		}
	}
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.settings);
		SharedPreferences settings =
				PreferenceManager.getDefaultSharedPreferences(this);
		
		Preference newPageOrientationPref = findPreference("new_page_orientation");
		// Until the user picks a value, the summary shows the "ask" string.
		String orientation = settings.getString("new_page_orientation",
				getResources().getString(R.string.ask));
		newPageOrientationPref.setSummary(orientation);
		newPageOrientationPref.setOnPreferenceChangeListener(new PreferenceSummaryListener());
		
		
		Preference forceEnglishLocaleCheckBox = findPreference("force_english_locale");
		forceEnglishLocaleCheckBox.setOnPreferenceChangeListener(new LocaleChangeListener(this));
		

		Preference hundredPercentPalmCheckbox  = findPreference("hundred_percent_palm_rejection");
		// On models the drawing library does not support, the palm-rejection checkbox defaults to
		// false and cannot be selected.
		if (!SDrawLibrary.isSupportedModel()) {
			hundredPercentPalmCheckbox.setDefaultValue(false);
			hundredPercentPalmCheckbox.setSelectable(false);
		}
		
		Preference notesListSortOrderPref = findPreference("notebooks_list_sort_order");
		// The summary shows date_last_modified when the preference is unset.
		String sortOrder = settings.getString("notebooks_list_sort_order",
				getResources().getString(R.string.date_last_modified));
		notesListSortOrderPref.setSummary(sortOrder);
		notesListSortOrderPref.setOnPreferenceChangeListener(new PreferenceSummaryListener());
		
		Preference defaultBackgroundPref = findPreference("set_default_background");
		defaultBackgroundPref.setOnPreferenceClickListener(new DefaultBackgroundClickListener(this));
		
		Preference storageRootPref = findPreference("select_storage_root_folder");
		// The summary starts as the current storage root and is updated by onActivityResult.
		storageRootPref.setSummary(StorageSettings.getStorageRoot());
		storageRootPref.setOnPreferenceClickListener(new FolderChooserClickListener(this));
	}
	
	
	
	/**
	 * The locale preference is re-read on each resume; when it is off, the resources and the
	 * locale field are left as they are.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		try {
			SharedPreferences prefs =
				PreferenceManager.getDefaultSharedPreferences(this);
				forceEnglishLocale = prefs.getBoolean("force_english_locale",false);
			Configuration config = getBaseContext().getResources().getConfiguration();
			if (forceEnglishLocale) {
				locale = Locale.ENGLISH;
				Locale.setDefault(locale);
				config.locale = locale;
				getBaseContext().getResources().updateConfiguration(config, 
				getBaseContext().getResources().getDisplayMetrics());
			}
		} catch(Exception ignored) {
		}
	}
	
	
}
