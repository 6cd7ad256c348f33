/*
 * An activity for browsing and choosing a folder. The ListView's tag always holds the directory
 * currently shown: onCreate sets it to the storage root, showFolder replaces it, and onBackPressed
 * reads it to decide whether to climb or close. The listeners get this activity or the list and
 * act through showFolder or the tag.
 */
package com.britelin.android.jotter;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.Arrays;

public class FolderChooser extends Activity {
	/**
	 * Built at field initialization with this activity, before onCreate has set up any views.
	 */
	private View.OnClickListener goUpListener = new ParentFolderClickListener(this);
	private View.OnClickListener newFolderListener = new NewFolderClickListener(this);

	// Names accepted by the filter, sorted; empty on any error
	private static String[] listSortedNames(File dir) {
		// Returned as is when dir is null or missing.
		String[] paths = new String[0];

		try {
			if (dir != null && dir.exists()) {
				paths = dir.list(new DirectoryFilter());
				// dir.list returns null if the listing fails; the sort then throws and the catch
				// returns an empty array.
				Arrays.sort(paths, new StringOrderComparator());
			}
		} catch (Exception ex) {
			return new String[0];
		}
		return paths;
	}

	ListView fileList;
	Activity hostActivity;
	/**
	 * Replaced in onCreate by StorageSettings.getStorageRoot().
	 */
	private File currentDir = new File("" + Environment.getExternalStorageDirectory());
	private Button okButton;
	private Button cancelButton;
	private Button newFolderButton;
	private TextView chosenPathView;
	private Button goUpButton;

	final void showFolder(File dir) {
		try {
			// listSortedNames never returns null, so the adapter always gets an array, possibly
			// empty.
			fileList.setAdapter(new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_list_item_1,
					listSortedNames(dir)));
			// The tag must follow every folder change, because onBackPressed and the listeners
			// read it to know where the user is.
			fileList.setTag(dir);
			chosenPathView.setText(dir.getAbsolutePath());
		} catch (Exception ex) {
		}
	}

	// Handle "back" press: if active directory is root (the sd card's or the filesystem's),
	// close activity. Otherwise, go to parent directory
	@Override
	public void onBackPressed() {
		File rootDir = (File) fileList.getTag();

		// Closes at the fixed path "/mnt/sdcard" or at a directory with no parent, such as "/".
		// Any other directory steps up one level.
		if (rootDir.getAbsolutePath().equals("/mnt/sdcard") || rootDir.getParentFile() == null)
			super.onBackPressed();
		else
			showFolder(rootDir.getParentFile());
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.folder_chooser);
		hostActivity = this;

		currentDir = new File(StorageSettings.getStorageRoot());
		String[] files = listSortedNames(currentDir);

		fileList = (ListView) findViewById(R.id.lvChooseItem);
		okButton = (Button) findViewById(R.id.btnOk);
		cancelButton = (Button) findViewById(R.id.btnCancel);
		newFolderButton = (Button) findViewById(R.id.btnNewFolder);
		chosenPathView = (TextView) findViewById(R.id.tvChosenItem);
		goUpButton = (Button) findViewById(R.id.btnGoUp);

		chosenPathView.setText(currentDir.getAbsolutePath());

		newFolderButton.setOnClickListener(newFolderListener);

		goUpButton.setOnClickListener(goUpListener);

		okButton.setOnClickListener(new FolderSelectClickListener(this, fileList));

		cancelButton.setOnClickListener(new FolderChooserCancelListener(this));

		// Bind data to list
		fileList.setTag(currentDir);

		fileList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, files));

		// Handle item click
		fileList.setOnItemClickListener(new FolderItemClickListener(this, fileList));

	}
}
