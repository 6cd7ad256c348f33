/*
 * Shows progressDialog, posts a ShareBitmapRunnable to the UI handler from the background thread,
 * and dismisses the dialog when doInBackground returns. The sharing itself runs later on the UI
 * thread.
 */
package com.britelin.android.jotter;

import android.app.ProgressDialog;
import android.os.AsyncTask;

final class ShareNotebookPageTask extends AsyncTask<Object, Object, Object> {
	JotterActivity1 activity;
	private final ProgressDialog progressDialog;

	ShareNotebookPageTask(JotterActivity1 act, ProgressDialog pdialog) {
		this.activity = act;
		progressDialog = pdialog;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		activity.uiHandler.post(new ShareBitmapRunnable(this));
		return null;
	}

	@Override
	protected final void onPostExecute(Object result) {
		super.onPostExecute(result);
		progressDialog.dismiss();
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		progressDialog.show();
	}
}
