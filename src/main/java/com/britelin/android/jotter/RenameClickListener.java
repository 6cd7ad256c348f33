package com.britelin.android.jotter;

import android.content.DialogInterface;
import android.widget.EditText;

final class RenameClickListener implements DialogInterface.OnClickListener {
	private JotterActivity1 activity;
	private final boolean flag;
	private final EditText text;
	private final EditText secondText;

	RenameClickListener(JotterActivity1 act, boolean b,
			EditText editText, EditText editText2) {
		this.activity = act;
		flag = b;
		this.text = editText;
		this.secondText = editText2;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// With flag set, both fields go to changePassword; otherwise only the second field's text
		// is used to encrypt the notebook.
		if (flag) {
			activity.changePassword(text.getText().toString(), secondText.getText().toString());
		} else {
			activity.encryptNotebook(secondText.getText().toString());
		}
	}
}
