/*
 * Handles the password dialog's confirm click. When changePassword is true, it passes the current
 * and new passwords to changePassword; otherwise it encrypts the notebook with the new password
 * alone.
 */
package com.britelin.android.jotter;

import android.content.DialogInterface;
import android.widget.EditText;

final class RenameClickListener implements DialogInterface.OnClickListener {
	private JotterActivity1 activity;
	private final boolean changePassword;
	private final EditText currentPasswordText;
	private final EditText newPasswordText;

	RenameClickListener(JotterActivity1 act, boolean changePassword,
			EditText currentPasswordText, EditText newPasswordText) {
		this.activity = act;
		this.changePassword = changePassword;
		this.currentPasswordText = currentPasswordText;
		this.newPasswordText = newPasswordText;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// With changePassword set, both fields go to changePassword; otherwise only the new
		// password is used to encrypt the notebook.
		if (changePassword) {
			// Field text is read at click time and passed untrimmed.
			activity.changePassword(currentPasswordText.getText().toString(), newPasswordText.getText().toString());
		} else {
			activity.encryptNotebook(newPasswordText.getText().toString());
		}
	}
}
