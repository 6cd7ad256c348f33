/*
 * Completes app widget setup when a notebook is picked. It stores the chosen list entry under a
 * per-widget preference key, updates that widget, and returns the widget id as an OK result before
 * closing.
 */
package com.britelin.android.jotter;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

final class WidgetConfigItemClickListener implements AdapterView.OnItemClickListener {
	private AppWidgetConfigureActivity activity;
	private final ArrayList<String> list;

	WidgetConfigItemClickListener(AppWidgetConfigureActivity act,
			ArrayList<String> list) {
		this.activity = act;
		this.list = list;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position,
			long rowId) {
		Bundle extras = activity.getIntent().getExtras();
		// Without extras, no result is set and the activity simply finishes, leaving the default
		// canceled result.
		if (extras != null) {
			// A missing widget id falls back to INVALID_APPWIDGET_ID.
			Context context = activity.getApplicationContext();
			// Extract the widget information
			int id = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID,
					AppWidgetManager.INVALID_APPWIDGET_ID);
			String note = list.get(position);
			// The key is per widget, so id 42 stores under widget_notebook_42.
			activity.savePreference("widget_notebook_" + id, note);
			// Update the app widget
			JotterAppWidgetProvider.updateWidget(context, AppWidgetManager.getInstance(context), id);
			// Make sure we pass back the original appWidgetId
			Intent resultValue = new Intent();
			// The result must be set before finish so the host receives the same widget id.
			resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
			// Set the results
			activity.setResult(Activity.RESULT_OK, resultValue);
		}
		// End instance
		activity.finish();
	}

}
