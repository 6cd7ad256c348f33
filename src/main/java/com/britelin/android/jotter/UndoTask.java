/*
 * Drives the step-back flow. onPreExecute disables the previous button and schedules
 * ShowUndoProgressRunnable, undo() saves and then posts UndoStepRunnable, and onPostExecute
 * cancels the pending dialog, shows an error on failure and restores both buttons. The fields
 * activity and progressDialog are read by the two runnables.
 */
package com.britelin.android.jotter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

/**
 * Saves the current page off the UI thread, then steps back one page through uiHandler. A page
 * that can't be saved stays open and the error shows. The progress dialog appears only after a
 * delay.
 */
final class UndoTask extends AsyncTask<Object, Object, Object> {

	JotterActivity1 activity;
	private Activity ownerActivity = null;
	ProgressDialog progressDialog = null;
	private Runnable showProgressRunnable = new ShowUndoProgressRunnable(this);

	public UndoTask(JotterActivity1 context, Activity ownerActivity) {
		this.activity = context;
		this.ownerActivity = ownerActivity;
	}

	private Boolean undo() {
		try {
			if (!activity.saveNoteForReplacement()) {
				return false;
			}
			// Read on the background thread after the save and before posting, so UndoStepRunnable
			// gets the canvas state as it stood at that moment.
			final boolean undoable = activity.canvasView.isUndoable();
			final Runnable undoStep = new UndoStepRunnable(this, undoable);

			activity.uiHandler.post(undoStep);
			activity.uiHandler.removeCallbacks(showProgressRunnable);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	@Override
	protected final Object doInBackground(Object... params) {
		return undo();
	}

	@Override
	protected final void onPostExecute(Object o) {
		Boolean result = (Boolean) o;
		super.onPostExecute(result);
		activity.uiHandler.removeCallbacks(showProgressRunnable);
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		// result is false when the save returned false or anything in undo() threw.
		if (!result) {
			activity.showGeneralError();
		}
		// Previous is enabled only while a page remains before the current one; for example,
		// currentPage 0 leaves it off. Next is always re-enabled.
		activity.previousPageButton.setEnabled(activity.currentPage > 0);
		activity.nextPageButton.setEnabled(true);
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		activity.previousPageButton.setEnabled(false);

		progressDialog = new ProgressDialog(ownerActivity);

		progressDialog.setTitle(activity.getResources().getString(
				R.string.loading_with_ellipsis));
		progressDialog.setMessage(activity.getResources().getString(
				R.string.loading_please_wait));
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(false);

		activity.uiHandler.postDelayed(showProgressRunnable,
				activity.progressDelay);
	}

}
