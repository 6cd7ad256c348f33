package com.britelin.android.jotter;

import android.content.DialogInterface;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import java.io.File;

/**
 * 
 *         Listener for clicks in the delete notebook confirm dialog
 */
final class DeleteClickListener implements DialogInterface.OnClickListener {

	/**
	 * Owner menu item listener
	 */
	private DeleteMenuItemListener owner;

	/**
	 * Context menu info
	 */
	private final AdapterView.AdapterContextMenuInfo info;

	/**
	 * Construct a new click listener for delete notebook confirm dialog
	 * 
	 * @param owner
	 *            Owner menu item listener
	 * @param info
	 *            Context menu info
	 */
	DeleteClickListener(DeleteMenuItemListener owner, AdapterView.AdapterContextMenuInfo info) {
		this.owner = owner;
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
		// delete
		// first get the selected item from the list
		ListAdapter adapter = owner.activity.notebooksList.getAdapter();
		// info.position was recorded when the context menu opened, so the adapter must still list
		// notebooks in the same order, or another notebook is removed.
		String item = (String) adapter.getItem(info.position);

		// get the full path
		String storageRoot = StorageSettings.getNotebooksDir();
		// Items are folder names under the notebooks directory. The whole folder and its contents
		// are removed, then the list is reloaded.
		String filePath = storageRoot + "/" + item;
		File toDelete = new File(filePath);

		// delete it
		FileUtils.deleteRecursively(toDelete);
		
		// reload the list
		owner.activity.loadNotebookList();
	}
}
