/*
 * On the dialog's confirm click, shows a non-cancelable spinner and defers opening the encrypted
 * notebook at path to OpenNotebookRunnable, which reads the password from text and dismisses the
 * spinner.
 */
package com.britelin.android.jotter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

final class CreateNotebookClickListener implements DialogInterface.OnClickListener {
	/**
	 * Package-private because OpenNotebookRunnable reaches the activity through this listener.
	 */
	JotterActivity1 activity;
	private final Context context;
	private final EditText text;
	private final String path;

	CreateNotebookClickListener(JotterActivity1 act, Context context, EditText text,
			String path) {
		this.activity = act;
		this.context = context;
		this.text = text;
		this.path = path;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		ProgressDialog progress = new ProgressDialog(context);
		progress.setTitle(this.activity.getResources().getString(
				R.string.working_with_ellipsis));
		progress.setMessage(this.activity.getResources().getString(
				R.string.working_please_wait));
		progress.setIndeterminate(true);
		progress.setCancelable(false);
		progress.show();
		OpenNotebookRunnable openRunnable = new OpenNotebookRunnable(this,
				text, path, progress);
		// Posting with a 70 ms delay hands control back to the UI thread first, so the progress
		// dialog can be drawn before the open runs there.
		activity.uiHandler.postDelayed(openRunnable, 70);
	}

}
