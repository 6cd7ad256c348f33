package com.britelin.android.jotter;

import android.app.AlertDialog;
import android.content.DialogInterface;

final class DismissAndExitListener implements DialogInterface.OnClickListener {
	private JotterActivity1 activity;
	private final AlertDialog dialog;

	DismissAndExitListener(JotterActivity1 activity4, AlertDialog dialog2) {
		this.activity = activity4;
		this.dialog = dialog2;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Same steps as the finish listener: dismiss the stored dialog, then finish the activity.
		this.dialog.dismiss();
		activity.finish();
	}
}
