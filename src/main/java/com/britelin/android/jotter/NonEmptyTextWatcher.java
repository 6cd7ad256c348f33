/*
 * Keeps the dialog's positive button enabled only while the EditText holds at least one character.
 */
package com.britelin.android.jotter;

import android.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

final class NonEmptyTextWatcher implements TextWatcher {
	private final AlertDialog dialog;
	private final EditText text;

	NonEmptyTextWatcher(AlertDialog dialog, EditText text) {
		this.dialog = dialog;
		this.text = text;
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
		// Reads text rather than s; whitespace counts, so a single space enables the button, and
		// clearing the field disables it again.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(text.getText().length() > 0);
	}
}
