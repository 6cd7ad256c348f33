package com.britelin.android.jotter;

import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * 
 * Exit the application on clicking the exit button
 *
 */
final class ExitClickListener implements DialogInterface.OnClickListener {
	
	/**
	 * Owner activity
	 */
	private NotebooksListActivity activity;
	
	/**
	 * Alert dialog to dismiss
	 */
	private final AlertDialog dialog;

	/**
	 * Construct a new exit button click listener instance
	 * @param activity
	 * @param dialog
	 */
	ExitClickListener(NotebooksListActivity activity, AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	/* (non-Javadoc)
	 * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
	 */
	@Override
	public final void onClick(DialogInterface dialog, int which) {	
		// Both the dialog and any showing spinner are closed before finish(), so none stays
		// attached to the finishing activity. The spinner may be null or already dismissed.
		this.dialog.dismiss();
				
		// kill the progress spinner if it is displayed
		if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
			activity.progressDialog.dismiss();
		}
		activity.finish();	
	}
}
