package com.britelin.android.jotter;

import android.os.AsyncTask;

final class LoadNotebookTask2 extends AsyncTask<Object, Object, Object> {
	private JotterActivity1 activity;

	LoadNotebookTask2(JotterActivity1 activity) {
		this.activity = activity;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		// Runs on a background thread: saves the page and opens the notebook list, then
		// onPostExecute finishes this activity on the UI thread. A page that can't be saved stays
		// open and onPostExecute shows the error.
		if (!activity.saveNoteForReplacement()) {
			return false;
		}
		// Open notebooks page
		activity.openNotebookList();
		return null;
	}

	@Override
	protected final void onPostExecute(Object result) {
		super.onPostExecute(result);
		if (Boolean.FALSE.equals(result)) {
			activity.showGeneralError();
			return;
		}
		// Close page
		activity.finish();
	}
}
