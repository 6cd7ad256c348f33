package com.britelin.android.jotter;

import android.app.AlertDialog;
import android.view.MenuItem;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListAdapter;

/**
 * 
 *         Listener for ctx menu rename menu item
 */
final class RenameMenuItemListener implements MenuItem.OnMenuItemClickListener {

	/**
	 * Current activity
	 */
	NotebooksListActivity activity;

	/**
	 * Current menu info
	 */
	private final AdapterView.AdapterContextMenuInfo info;

	/**
	 * Create a new rename menu item listener instance
	 * 
	 * @param activity
	 *            Owner activity
	 * @param info
	 *            Menu info
	 */
	RenameMenuItemListener(NotebooksListActivity activity,
			AdapterView.AdapterContextMenuInfo info) {
		this.activity = activity;
		this.info = info;

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.view.MenuItem$OnMenuItemClickListener#onMenuItemClick(android
	 * .view.MenuItem)
	 */
	@Override
	public final boolean onMenuItemClick(MenuItem item) {
		// create the dialog
		android.app.AlertDialog.Builder builder = new AlertDialog.Builder(
				activity.context);

		// set the controls
		builder.setTitle(activity.getResources().getString(
				R.string.rename_notebook));
		builder.setMessage(activity.getResources().getString(
				R.string.rename_notebook_prompt));

		EditText text = new EditText(activity.context);
		ListAdapter adapter = activity.notebooksList.getAdapter();
		// The field starts with the current notebook name, all selected, so typing replaces it
		// outright.
		text.setText((String) adapter.getItem(info.position));
		text.selectAll();
		builder.setView(text);

		// set the buttons for OK and cancel
		builder.setPositiveButton(R.string.ok, new RenameClickListener2(
				this, text, info));
		builder.setNegativeButton(R.string.cancel,
				new RenameCancelClickListener());

		// show the dialog
		builder.show();
		// Returning false leaves the click unconsumed. The rename itself happens only when OK is
		// pressed in the dialog.
		return false;
	}

}
