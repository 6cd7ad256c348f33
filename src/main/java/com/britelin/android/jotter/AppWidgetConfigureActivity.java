/*
 * Lets the user pick the notebook a home-screen widget shows. onCreate reads the widget id from
 * the launch extras and sets RESULT_CANCELED carrying that id, so leaving without choosing cancels
 * the widget. onResume lists the notebook directories, sorts them according to the user's setting
 * and hands the names to WidgetConfigItemClickListener. savePreference writes to the same
 * "shared_pref" file that JotterAppWidgetProvider reads.
 */
package com.britelin.android.jotter;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AppWidgetConfigureActivity extends Activity {
	/**
	 * Assigned only in onCreate when the launch intent has extras; onResume relies on it being
	 * set.
	 */
	private ListView notesListView = null;

	// Store user-selected preferences
	final void savePreference(String key, String value) {
		SharedPreferences.Editor editor = getSharedPreferences("shared_pref", Context.MODE_PRIVATE).edit();
		editor.putString(key, value);
		// commit writes synchronously, so the value is saved before this method returns.
		editor.commit();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.appwidget_configure);

		Bundle extras = getIntent().getExtras();
		if (extras != null) {

			notesListView = (ListView) findViewById(R.id.lvNotesListForWidget);

			int appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);

			Intent resultValue = new Intent();
			resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
			// Set before any choice is made, so a back press reports a cancel to the widget host.
			setResult(RESULT_CANCELED, resultValue);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			if (NotebooksListActivity.isExternalStorageMounted()) {

				// Get sort order from settings
				SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
				// Falls back to the R.string.date text when the key is unset; that value matches
				// neither sort branch below.
				String sortOrder = prefs.getString("notebooks_list_sort_order", getResources().getString(R.string.date));

				File root = new File(StorageSettings.getNotebooksDir());
				// listFiles returns null when the folder can't be listed. The loop then throws,
				// and the empty catch leaves the list unchanged.
				File[] files = root.listFiles();

				// Show only directories in notebooks folder (but not files)
				List<File> filesList = new ArrayList<File>();
				for (File file : files) {
					if (file.isDirectory())
						filesList.add(file);
				}

				// Sort items depending on settings
				if (sortOrder.compareToIgnoreCase(getResources().getString(R.string.alphabetical)) == 0) {
					Collections.sort(filesList, new FileNameComparator());
				} else if (sortOrder.compareToIgnoreCase(getResources().getString(R.string.date_last_modified)) == 0) {
					Collections.sort(filesList, new FileDateComparator());
				} else
					Collections.reverse(filesList);

				// Convert File list to String list
				ArrayList<String> filesNamesStringList = new ArrayList<String>();
				String fileName;
				for (int i = 0; i < filesList.size(); i++) {
					fileName = filesList.get(i).getName();
					filesNamesStringList.add(fileName);
				}

				notesListView.setAdapter(new ArrayAdapter<String>(this, R.layout.noteslist_item, filesNamesStringList));
				notesListView.setTextFilterEnabled(true);
				// The listener gets the same name list the adapter shows, so a clicked position
				// indexes the right notebook.
				notesListView.setOnItemClickListener(new WidgetConfigItemClickListener(this, filesNamesStringList));
				notesListView.setBackgroundColor(getResources().getColor(R.color.cornsilk));

			} else {
				// Show error message if filesystem is unavailable
				NotebooksListActivity.showFilesystemError(this);
			}
		} catch (Exception ex) {
		}
	}
}
