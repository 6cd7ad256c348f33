/*
 * Turns off the dialog's positive button once it is shown, the first point where AlertDialog's
 * buttons exist to be fetched.
 */
package com.britelin.android.jotter;

import android.app.AlertDialog;
import android.content.DialogInterface;

final class DisableOkOnShowListenerTwo implements DialogInterface.OnShowListener {
	private final AlertDialog dialog;

	DisableOkOnShowListenerTwo(AlertDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onShow(DialogInterface dialogInterface) {
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
	}

}
