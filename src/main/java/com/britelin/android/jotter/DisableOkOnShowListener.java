/*
 * Disables the dialog's positive button as the dialog appears. AlertDialog creates its buttons
 * only when shown, so getButton works here.
 */
package com.britelin.android.jotter;

import android.app.AlertDialog;
import android.content.DialogInterface;

final class DisableOkOnShowListener implements DialogInterface.OnShowListener {
	private final AlertDialog dialog;

	DisableOkOnShowListener(AlertDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onShow(DialogInterface dialogInterface) {
		dialog.getButton(AlertDialog.BUTTON_POSITIVE)
				.setEnabled(false);
	}

}
