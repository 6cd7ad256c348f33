/*
 * Enables the positive button only while both fields hold the same non-empty text.
 */
package com.britelin.android.jotter;

import android.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

final class PasswordConfirmWatcher implements TextWatcher {
	private final AlertDialog dialog;
	private final EditText text;
	private final EditText confirmText;

	PasswordConfirmWatcher(AlertDialog dialog, EditText text,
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
		// compareTo is case-sensitive, so "Abc" against "abc" keeps the button off;
		// equalsIgnoreCase("") only tests whether the first field is empty.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled((text.getText().toString()
						.compareTo(confirmText.getText().toString()) == 0)
						&& (!text.getText().toString().equalsIgnoreCase("")));
	}
}
