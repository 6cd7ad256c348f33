package com.britelin.android.jotter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.widget.EditText;

/**
 * 
 *         Listener for clicks on the create button of the new notebook dialog
 */
final class CreateNotebookClickListener2 implements DialogInterface.OnClickListener {

	/**
	 * Edit text control in the dialog
	 */
	private final EditText text;

	/**
	 * Owner activity for the dialog
	 */
	private final Activity ownerActivity;

	/**
	 * Owner activity for this
	 */
	NotebooksListActivity activity;

	/**
	 * Create a new instance
	 * 
	 * @param activity
	 *            Owner notebooks list activity
	 * @param ownerActivity
	 *            Activity for which create button was clicked
	 * @param text
	 *            Edit text control
	 */
	CreateNotebookClickListener2(NotebooksListActivity activity,
			Activity ownerActivity, EditText text) {
		this.text = text;
		this.ownerActivity = ownerActivity;
		this.activity = activity;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.content.DialogInterface.OnClickListener#onClick(android.content
	 * .DialogInterface, int)
	 */
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// show the spinner because this may be a lengthy operation
		ProgressDialog progressDialog = new ProgressDialog(this.ownerActivity);
		progressDialog.setTitle(activity.getResources().getString(
				R.string.working_with_ellipsis));
		progressDialog.setMessage(activity.getResources().getString(
				R.string.working_please_wait));
		progressDialog.setIndeterminate(true);
		// The spinner cannot be cancelled by the user. CreateNotebookRunnable dismisses it when
		// done, whatever the outcome.
		progressDialog.setCancelable(false);
		progressDialog.show();

		// post the runnable
		CreateNotebookRunnable runnable = new CreateNotebookRunnable(this, this.text, this.ownerActivity, progressDialog);
		// Posting with a 70 ms delay returns control first, so the spinner can be drawn before the
		// folder work runs through the activity's handler.
		activity.handler.postDelayed(runnable, 70);
	}
}
