/*
 * Drives the page-forward flow. onPreExecute disables the next button and schedules
 * ShowProgressRunnable, the background step saves and posts AdvancePageRunnable to uiHandler, and
 * onPostExecute cancels the pending dialog, reports failure and decides whether to re-enable the
 * button. The fields activity, progressDialog and keepButtonDisabled are package-visible and are
 * read or written by the two runnables.
 */
package com.britelin.android.jotter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

/**
 * Saves the current page off the UI thread, then advances a page through uiHandler. A page that
 * can't be saved stays open and the error shows. The progress dialog appears only if the work
 * outlasts the delay.
 */
final class NewPageTask extends AsyncTask<Object, Object, Object> {

	JotterActivity1 activity = null;

	public NewPageTask(JotterActivity1 context,
			Activity ownerActivity) {
		this.activity = context;
		this.ownerActivity = ownerActivity;
	}

	private Activity ownerActivity = null;
	ProgressDialog progressDialog = null;
	/**
	 * Set by AdvancePageRunnable when it opens a newly added file or one that does not exist on
	 * disk. While true, onPostExecute leaves the next button disabled.
	 */
	boolean keepButtonDisabled = false;
	private Runnable showProgressRunnable = new ShowProgressRunnable(this);

	private Boolean createPage() {
		try {
			if (!activity.saveNoteForReplacement()) {
				return false;
			}
			final Runnable advancePage = new AdvancePageRunnable(this);
			activity.uiHandler.post(advancePage);
			// Removing it here as well as in onPostExecute stops a dialog that has not yet shown
			// from appearing after the advance is queued.
			activity.uiHandler.removeCallbacks(showProgressRunnable);
			System.gc();
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	@Override
	protected final Object doInBackground(Object... params) {
		return createPage();
	}

	@Override
	protected final void onPostExecute(Object o) {
		Boolean result = (Boolean) o;
		try {
			super.onPostExecute(result);
			activity.uiHandler.removeCallbacks(showProgressRunnable);
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			// result is false when the save returned false or anything in createPage threw, and no
			// advance was posted.
			if (!result) {
				activity.showGeneralError();
			}
			if (!keepButtonDisabled) {
				activity.nextPageButton.setEnabled(true);
			}
		} catch (Exception e) {
		}
	}

	@Override
	protected final void onPreExecute() {
		try {
			super.onPreExecute();

			activity.nextPageButton.setEnabled(false);
			progressDialog = new ProgressDialog(ownerActivity);
			progressDialog.setTitle(activity.getResources().getString(
					R.string.loading_with_ellipsis));
			progressDialog.setMessage(activity.getResources().getString(
					R.string.loading_please_wait));
			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(false);
			activity.uiHandler.postDelayed(showProgressRunnable,
					activity.progressDelay);

		} catch (Exception e) {
		}
	}

}
