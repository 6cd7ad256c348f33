package com.britelin.android.jotter;

import android.view.MenuItem;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * 
 *         Menu item listener for Export as PDF menu item
 */
final class ExportPdfMenuListener implements
		MenuItem.OnMenuItemClickListener {
	

	/**
	 * Owner notebooks list activity
	 */
	private NotebooksListActivity activity;
	
	/**
	 * Context menu that an item was clicked on in the parent activity
	 */
	private final AdapterView.AdapterContextMenuInfo info;

	/**
	 * Create a new instance for the menu item 'Export as PDF'
	 * 
	 * @param activity
	 *            Owner activity
	 * @param info
	 *            Context menu info
	 */
	ExportPdfMenuListener(NotebooksListActivity activity, AdapterView.AdapterContextMenuInfo info) {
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
		ListAdapter adapter = this.activity.notebooksList.getAdapter();
		// The notebook name is read from the adapter now, at the position recorded when the
		// context menu opened.
		String notebook = (String) adapter.getItem(this.info.position);
		
		// export the notebook in the background
		PdfExportTask exportTask = new PdfExportTask(this.activity);
		exportTask.execute(notebook);
		// Returning true consumes the click. The export runs in the background and reports its
		// result in its own dialog.
		return true;
	}
}
