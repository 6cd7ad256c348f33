/*
 * Serves as both the New folder button handler and the dialog's OK handler: the button opens an
 * input dialog and keeps its EditText in a field, and OK then reads that field, makes the folder
 * under the one held in the chooser list's tag and shows it.
 */
package com.britelin.android.jotter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import java.io.File;

/**
 * Asks for a name, makes that folder in the shown one and shows it.
 */
final class NewFolderClickListener implements View.OnClickListener, DialogInterface.OnClickListener {
	private FolderChooser chooser;
	private EditText input;

	NewFolderClickListener(FolderChooser chooser) {
		this.chooser = chooser;
	}

	@Override
	public final void onClick(View v) {
		// A fresh EditText for every dialog; the OK handler reads the one from the dialog opened
		// last.
		input = new EditText(chooser);
		new AlertDialog.Builder(chooser).setTitle(R.string.new_folder).setMessage(R.string.folder_name_prompt)
				.setView(input).setPositiveButton(R.string.ok, this).setNegativeButton(R.string.cancel, null).show();
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		String name = input.getText().toString().trim();
		File folder = new File((File) chooser.fileList.getTag(), name);
		// Blank or all-space names do nothing; an existing folder is reused instead of failing
		// mkdirs, so OK on an existing name simply opens it, while a failed mkdirs leaves the
		// chooser where it was.
		if (name.length() > 0 && (folder.isDirectory() || folder.mkdirs())) {
			chooser.showFolder(folder);
		}
	}
}
