package com.britelin.android.jotter;

import android.app.ProgressDialog;
import android.os.AsyncTask;

final class ProgressPostTask extends AsyncTask<Object, Object, Object> {
	JotterActivity1 activity;
	private final ProgressDialog progressDialog;
	private final boolean changePassword;

	ProgressPostTask(JotterActivity1 act, ProgressDialog pdialog,
			boolean changePassword) {
		this.activity = act;
		progressDialog = pdialog;
		this.changePassword = changePassword;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		// Only posts an ApplyRunnable carrying changePassword to the UI handler; saving and the
		// password dialog run on the UI thread, not here.
		activity.uiHandler.post(new ApplyRunnable(this, changePassword));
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
