package com.britelin.android.jotter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * 
 *         Dismiss the dialog and finish the activity
 */
final class DismissAndFinishClickListener implements
		DialogInterface.OnClickListener {

	/**
	 * Dialog to be dismissed
	 */
	private final AlertDialog dialog;
	

	/**
	 * Activity to finish
	 */
	private final Activity activity;

	/**
	 * Create a new instance of the dismiss and finish listener
	 * @param dialog          Dialog to be dismissed
	 * @param activity        Owner activity
	 */
	DismissAndFinishClickListener(AlertDialog dialog, Activity activity) {
		this.dialog = dialog;		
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
		// Dismisses the dialog given at construction, not the one passed to onClick, then finishes
		// the activity so the dialog cannot outlive it.
		this.dialog.dismiss();	
		activity.finish();
	}

}
