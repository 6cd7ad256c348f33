package com.britelin.android.jotter;

import android.content.DialogInterface;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListAdapter;

import java.io.File;
import java.util.UUID;

/**
 * 
 * Listener for clicks on the OK button of the rename dialog
 *
 */
final class RenameClickListener2 implements DialogInterface.OnClickListener {
	
	/**
	 * Edit text control
	 */
	private final EditText text;
	
	/**
	 * Current ctx menu info
	 */
	private final AdapterView.AdapterContextMenuInfo info;
	
	/**
	 * Owner menu item listener
	 */
	private RenameMenuItemListener owner;

	/**
	 * Create a new rename OK click listener instance
	 * 
	 * @param owner
	 *            Owner menu item listener
	 * @param text
	 *            Edit text control
	 * @param info
	 *            Current menu info
	 */
	RenameClickListener2(RenameMenuItemListener owner, EditText text, AdapterView.AdapterContextMenuInfo info) {
		this.owner = owner;
		this.text = text;
		this.info = info;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.content.DialogInterface.OnClickListener#onClick(android.content
	 * .DialogInterface, int)
	 */
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// first check if a blank name has been entered
		if (!text.getText().toString().trim().equals("")) {
			// A blank or whitespace-only name does nothing and the dialog just closes. Leading and
			// trailing spaces are trimmed from the new name.
			try {
				// get the selected note file
				ListAdapter adapter = owner.activity.notebooksList.getAdapter();
				String noteToRename = (String) adapter.getItem(info.position);
				String storageRoot = StorageSettings.getNotebooksDir();
				File file = new File(storageRoot + "/" + noteToRename);

				// rename to temp name
				String tmpName = UUID.randomUUID().toString();
				// The move goes through a random temporary name first, so a new name that differs
				// only in letter case still takes effect on a case-insensitive file system.
				file.renameTo(new File(StorageSettings.getNotebooksDir()
						+ "/" + tmpName));

				// rename to correct name
				File tmpFile = new File(StorageSettings.getNotebooksDir()
						+ "/" + tmpName);
				String newName = text.getText().toString().trim();
				File newFile = new File(StorageSettings.getNotebooksDir()
						+ "/" + newName);
				if (newFile.exists() || !tmpFile.renameTo(newFile)) {
					// The name is another notebook's, or can't be a folder: this one keeps its own.
					tmpFile.renameTo(file);
					owner.activity.showGeneralError();
					return;
				}
				
				// reload the notebooks list
				owner.activity.loadNotebookList();
				
				// rename entries in shared preferences
				owner.activity.renameNotebookPrefs(noteToRename, newName);
			} catch (Exception ex) {
				// Any failure, including one from the preferences update, shows the general error.
				// By then the folder may already have been renamed.
				owner.activity.showGeneralError();
			}
		}
	}
}
