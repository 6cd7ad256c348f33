/*
 * Enables the dialog's positive button only when text and confirmText match exactly and text is
 * not empty.
 */
package com.britelin.android.jotter;

import android.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

final class PasswordMatchWatcher implements TextWatcher {
	private final AlertDialog dialog;
	private final EditText text;
	private final EditText confirmText;

	PasswordMatchWatcher(AlertDialog dialog, EditText text,
			EditText confirmText) {
		this.dialog = dialog;
		this.text = text;
		this.confirmText = confirmText;
	}

	@Override
	public final void afterTextChanged(Editable s) {
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {
		// Both fields are reread on every change, so typing "pw" then "pw" in the confirm field
		// enables it, and a trailing extra letter disables it again.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled((text.getText().toString()
						.compareTo(confirmText.getText().toString()) == 0)
						&& (!text.getText().toString().equalsIgnoreCase("")));
	}
}
