package com.britelin.android.jotter;

import android.app.AlertDialog;
import android.content.DialogInterface;

final class DismissAndFinishListener implements DialogInterface.OnClickListener {
	private JotterActivity1 activity;
	private final AlertDialog dialog;

	DismissAndFinishListener(JotterActivity1 activity5, AlertDialog dialog3) {
		this.activity = activity5;
		this.dialog = dialog3;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Dismisses the dialog it was built with, not necessarily the one clicked, then closes the
		// activity.
		this.dialog.dismiss();
		activity.finish();
	}
}
