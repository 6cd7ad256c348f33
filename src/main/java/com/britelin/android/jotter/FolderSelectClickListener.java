/*
 * Button handler that ends the chooser with RESULT_OK and hands back the absolute path of the
 * folder held in the list view's tag.
 */
package com.britelin.android.jotter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import java.io.File;

/**
 * Returns the shown folder under resultkey_folder_chooser and closes the chooser.
 */
final class FolderSelectClickListener implements View.OnClickListener {
	private FolderChooser chooser;
	private final ListView list;

	FolderSelectClickListener(FolderChooser chooser, ListView list) {
		this.chooser = chooser;
		this.list = list;
	}

	@Override
	public final void onClick(View v) {
		Intent result = new Intent();
		// The tag must already hold a File when the button is pressed; a null tag would throw here
		// before any result is set.
		result.putExtra("resultkey_folder_chooser", ((File) list.getTag()).getAbsolutePath());
		chooser.setResult(Activity.RESULT_OK, result);
		chooser.finish();
	}
}
