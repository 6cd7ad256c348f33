package com.britelin.android.jotter;

import android.app.AlertDialog;
import android.content.DialogInterface;

final class DisableOkOnShowListenerTwo implements DialogInterface.OnShowListener {
	private final AlertDialog dialog;

	DisableOkOnShowListenerTwo(AlertDialog dialog2) {
		this.dialog = dialog2;
	}

	@Override
	public final void onShow(DialogInterface arg0) {
		// Starts OK disabled on show until a text watcher finds valid input.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
	}

}
