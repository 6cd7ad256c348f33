/*
 * Click handler that closes the dialog it was built with, ignoring the DialogInterface argument,
 * and then finishes the activity.
 */
package com.britelin.android.jotter;

import android.app.AlertDialog;
import android.content.DialogInterface;

final class DismissAndFinishListener implements DialogInterface.OnClickListener {
	private JotterActivity1 activity;
	private final AlertDialog dialog;

	DismissAndFinishListener(JotterActivity1 activity, AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		this.dialog.dismiss();
		activity.finish();
	}
}
