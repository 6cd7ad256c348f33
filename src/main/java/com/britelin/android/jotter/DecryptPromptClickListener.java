/*
 * Starts decrypting the notebook's pages with the password typed in input, behind a horizontal
 * progress bar whose maximum is the page count, and hands both to DecryptPagesTask.
 */
package com.britelin.android.jotter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

final class DecryptPromptClickListener implements DialogInterface.OnClickListener {
	private JotterActivity1 activity;
	private final Context context;
	private final EditText input;

	DecryptPromptClickListener(JotterActivity1 act, Context context, EditText input) {
		this.activity = act;
		this.context = context;
		this.input = input;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		ProgressDialog progress = new ProgressDialog(context);
		progress.setTitle(activity.getResources().getString(R.string.decrypting_files));
		progress.setMessage(activity.getResources().getString(R.string.working_please_wait));
		progress.setIndeterminate(false);
		progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		// If pageFiles can't be read, the exception is dropped and the bar keeps its default
		// maximum.
		try {
			progress.setMax(activity.pageFiles.size());
		} catch (Exception e) {
		}
		progress.setCancelable(false);
		progress.show();
		// Surrounding whitespace is trimmed before the password is passed on, so " abc " becomes
		// "abc".
		String pwdString = input.getText().toString().trim();
		new DecryptPagesTask(activity).execute(progress, pwdString);
	}

}
