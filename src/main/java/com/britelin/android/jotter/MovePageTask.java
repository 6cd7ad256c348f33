/*
 * Moves to another page behind a progress dialog: onPreExecute slides the toolbar out and shows
 * the dialog, doInBackground posts a MovePageRunnable 500 ms later, and that runnable dismisses
 * the dialog when it finishes.
 */
package com.britelin.android.jotter;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.view.View;

final class MovePageTask extends AsyncTask<Object, Object, Object> {
	MovePageClickListener listener;
	private final View view;
	/**
	 * Set in onPreExecute, which runs before doInBackground posts the runnable, so
	 * MovePageRunnable finds it already created.
	 */
	ProgressDialog progressDialog = null;

	MovePageTask(MovePageClickListener listener, View view) {
		this.listener = listener;
		this.view = view;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		try {
			MovePageRunnable moveRunnable = new MovePageRunnable(this, view);
			listener.activity.uiHandler
					.postDelayed(moveRunnable, 500);
		} catch (Exception e) {
		}
		return null;
	}

	@Override
	protected final void onPreExecute() {
		listener.activity.slideToolbarOut();
		progressDialog = new ProgressDialog(listener.activity.activity);
		progressDialog.setTitle(listener.activity.getResources().getString(
				R.string.working_with_ellipsis));
		progressDialog.setMessage(listener.activity.getResources().getString(
				R.string.working_please_wait));
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

}
