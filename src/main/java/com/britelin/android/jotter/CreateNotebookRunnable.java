package com.britelin.android.jotter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.EditText;

import java.io.File;

/**
 * 
 * Runnable to create a notebook folder
 *
 */
final class CreateNotebookRunnable implements Runnable {

	/**
	 * Edit text control
	 */
	private final EditText text;

	/**
	 * Owner activity for the dialog
	 */
	private final Activity ownerActivity;

	/**
	 * Owner progress dialog
	 */
	private final ProgressDialog progressDialog;
	
	/**
	 * Owner click listener
	 */
	private CreateNotebookClickListener2 ownerClickListener;

	/**
	 * Construct a new runnable to create a notebook from the home screen
	 * 
	 * @param ownerClickListener Owner click listener
	 * @param text           Edit text control
	 * @param ownerActivity  Activity creating the notebook
	 * @param dialog         Progress dialog
	 */
	CreateNotebookRunnable(CreateNotebookClickListener2 ownerClickListener, EditText text, Activity ownerActivity, ProgressDialog dialog) {
		this.ownerClickListener = ownerClickListener;
		this.text = text;
		this.ownerActivity = ownerActivity;
		this.progressDialog = dialog;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public final void run() {
		// create a folder with the user specified name
		String name = text.getText().toString().trim();
		// The name is trimmed, and an empty name resolves to the notebooks folder itself, which,
		// if present, is reported as a duplicate. The spinner is dismissed after every branch
		// because exceptions here are caught.
		try {
			File folder = new File(StorageSettings.getNotebooksDir() + "/"
					+ name);
			final String filePath = StorageSettings.getNotebooksDir() + "/"
					+ name;
			
			// An existing file or folder with this name is never overwritten. The user is told and
			// nothing is created.
			if (folder.exists()) {
				// user provided a duplicate name
				AlertDialog.Builder prompt = new AlertDialog.Builder(
						ownerActivity);
				prompt.setTitle(ownerClickListener.activity.getResources().getString(R.string.note_exists));
				prompt.setMessage(ownerClickListener.activity.getResources().getString(
						R.string.note_exists_message));
				prompt.setPositiveButton(R.string.ok,
						null);
				prompt.show();
			} else if (folder.mkdirs()) {
				// The notebook is opened only when mkdirs succeeds. The default background colour
				// and line type are stored under the new path before the editor starts.
				Intent openIntent = new Intent(
						ownerClickListener.activity.appContext, JotterActivity1.class);
				openIntent.putExtra("note_path", filePath);
				
				// set default background color and line type
				JotterActivity1.setBgColor(
						ownerClickListener.activity.getApplicationContext(),
						filePath,
						JotterActivity1.getDefaultBgColor(ownerClickListener.activity
								.getApplicationContext()));
				JotterActivity1.setBgLineType(
						ownerClickListener.activity.getApplicationContext(),
						filePath,
						JotterActivity1.getDefaultBgType(ownerClickListener.activity
								.getApplicationContext()));
				
				ownerClickListener.activity.startActivity(openIntent);
			} else {
				// good chance that the file name is bad in some way
				AlertDialog.Builder errDisplay = new AlertDialog.Builder(
						ownerActivity);
				// mkdirs returning false is shown as a bad file name error, the same as any
				// exception below.
				errDisplay.setTitle(ownerClickListener.activity.getResources().getString(R.string.error));
				errDisplay.setMessage(ownerClickListener.activity.getResources().getString(
						R.string.bad_filename_error));
				errDisplay.setNegativeButton(R.string.ok,
						null);
				errDisplay.show();
			}
		} catch (Exception ex) {
			// good chance that the file name is bad
			AlertDialog.Builder errDisplay = new AlertDialog.Builder(
					ownerActivity);
			errDisplay.setTitle(ownerClickListener.activity.getResources().getString(R.string.error));
			errDisplay.setMessage(ownerClickListener.activity.getResources().getString(
					R.string.bad_filename_error));
			errDisplay.setNegativeButton(R.string.ok,
					null);
			errDisplay.show();
		}

		// hide the spinner
		this.progressDialog.dismiss();
	}
}
