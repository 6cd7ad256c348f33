package com.britelin.android.jotter;

import android.view.View;

import java.io.File;

/**
 * 
 * Listens to clicks on the 'up a folder' button
 *
 */
final class ParentFolderClickListener implements View.OnClickListener {
	
	/**
	 * Owner folder chooser activity
	 */
	private FolderChooser chooser;

	/**
	 * Construct a new click listener for parent up a folder button
	 * @param chooser Owner folder chooser instance
	 */
	ParentFolderClickListener(FolderChooser chooser) {
		this.chooser = chooser;
	}
	
	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public final void onClick(View v) {
		try {
			// The current folder is kept as the list view's tag. At /mnt/sdcard or the filesystem
			// root the chooser closes, and any error, such as a missing tag, is ignored.
			File userSelected = (File) chooser.fileList.getTag();
			
			// if at the root - close the chooser
			if (userSelected.getAbsolutePath().equals("/mnt/sdcard") || userSelected.getParentFile() == null) {
				chooser.finish();
			}
			else {
				// else, browse to the parent
				chooser.showFolder(userSelected.getParentFile());
			}
		}
		catch (Exception ex) {
			// ignore
		}
	}
}
