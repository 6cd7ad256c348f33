/*
 * Item click handler for the chooser's folder list: it joins the folder kept in the list view's
 * tag with the tapped row's name and asks the chooser to show that child folder.
 */
package com.britelin.android.jotter;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.io.File;

/**
 * Opens the tapped folder. The shown folder is the list view's tag.
 */
final class FolderItemClickListener implements AdapterView.OnItemClickListener {
	private FolderChooser chooser;
	private final ListView list;

	FolderItemClickListener(FolderChooser chooser, ListView list) {
		this.chooser = chooser;
		this.list = list;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The casts need the tag to be a File and every row to be a String name.
		chooser.showFolder(new File((File) list.getTag(), (String) list.getItemAtPosition(position)));
	}
}
