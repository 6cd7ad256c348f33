/*
 * Click handler that dismisses the stored dialog, not the one passed to onClick, and then finishes
 * the activity, closing the screen.
 */
package com.britelin.android.jotter;

import android.app.AlertDialog;
import android.content.DialogInterface;

final class DismissAndExitListener implements DialogInterface.OnClickListener {
	private JotterActivity1 activity;
	private final AlertDialog dialog;

	DismissAndExitListener(JotterActivity1 activity, AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		this.dialog.dismiss();
		activity.finish();
	}
}
