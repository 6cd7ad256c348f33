package com.britelin.android.jotter;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import java.util.ArrayList;

/**
 * Background task that loads notebooks
 */
final class OpenNotebookTask extends AsyncTask<Object, Integer, Object> {

	/**
	 * Position of item to be fetched
	 */
	private final int position;

	/**
	 * Set of notebooks that were loaded
	 */
	private final ArrayList list;

	/**
	 * Progress dialog to dismiss when done
	 */
	private final ProgressDialog dialog;

	/**
	 * Owner listener object
	 */
	private NotebookItemClickListener owner;

	/**
	 * Create a new notebook opening task
	 * 
	 * @param owner
	 *            Owner listener object
	 * @param list
	 *            Set of notebooks loaded
	 * @param position
	 *            Position of item to be fetched
	 * @param progressDialog
	 *            Progress spinner to be shown
	 */
	OpenNotebookTask(NotebookItemClickListener owner, ArrayList list,
			int position, ProgressDialog progressDialog) {
		super();
		this.owner = owner;
		this.position = position;
		this.list = list;
		this.dialog = progressDialog;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.os.AsyncTask#doInBackground(Params[])
	 */
	@Override
	protected final Object doInBackground(Object... params) {
		return null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
	 */
	@Override
	protected final void onPostExecute(Object result) {
		super.onPostExecute(result);
		// openNotebook runs on the UI thread, where its "folder does not exist" dialog can show.
		// position must be a valid index into list, or get throws.
		this.owner.activity.openNotebook((String) this.list.get(this.position));
		this.dialog.dismiss();
	}
}
