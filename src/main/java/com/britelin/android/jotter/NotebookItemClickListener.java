package com.britelin.android.jotter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

/**
 * 
 * Listener for clicks on notebooks in the list
 *
 */
final class NotebookItemClickListener implements
		AdapterView.OnItemClickListener {

	/**
	 * Activity that hosts listener
	 */
	private final Activity hostActivity;

	/**
	 * List to retrieve the notebook name from
	 */
	private final ArrayList list;

	/**
	 * Owner activity
	 */
	NotebooksListActivity activity;

	/**
	 * Create a new notebook click listener
	 * 
	 * @param activity
	 *            Parent activity
	 * @param hostActivity
	 *            Host activity
	 * @param list
	 *            Notebook list
	 */
	NotebookItemClickListener(NotebooksListActivity activity,
			Activity hostActivity, ArrayList list) {
		this.activity = activity;
		this.hostActivity = hostActivity;
		this.list = list;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget
	 * .AdapterView, android.view.View, int, long)
	 */
	@Override
	public final void onItemClick(AdapterView parent, View v, final int position,
			long id) {
		// The spinner is stored on the activity so ExitClickListener can dismiss it. It cannot be
		// cancelled and is dismissed when OpenNotebookTask finishes.
		this.activity.progressDialog = new ProgressDialog(this.hostActivity);
		this.activity.progressDialog.setTitle(activity.getResources().getString(R.string.loading_with_ellipsis));
		this.activity.progressDialog.setMessage(activity.getResources().getString(R.string.loading_please_wait));
		this.activity.progressDialog.setIndeterminate(true);
		this.activity.progressDialog.setCancelable(false);
		// The notebook opens once the task posts back to the UI thread. position must index
		// this.list, the list the clicked row came from.
		this.activity.progressDialog.show();

		// open the selected note in the jotter activity
		new OpenNotebookTask(this, this.list, position, this.activity.progressDialog).execute();
	}
}
