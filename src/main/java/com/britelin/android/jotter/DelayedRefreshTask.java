/*
 * Shows progressDialog on the UI thread, posts a DelayedRefreshRunnable with a 70 ms delay from
 * the background thread, then dismisses the dialog in onPostExecute.
 */
package com.britelin.android.jotter;

import android.app.ProgressDialog;
import android.os.AsyncTask;

final class DelayedRefreshTask extends AsyncTask<Object, Object, Object> {
	JotterActivity1 activity;
	private final ProgressDialog progressDialog;

	DelayedRefreshTask(JotterActivity1 act, ProgressDialog pdialog) {
		this.activity = act;
		progressDialog = pdialog;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		// Returns right after posting, so onPostExecute can dismiss the dialog before the runnable
		// has run.
		activity.uiHandler.postDelayed(new DelayedRefreshRunnable(this), 70);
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
