/*
 * Button handler that finishes the chooser without setting a result, so its caller gets Android's
 * default cancelled result and no path.
 */
package com.britelin.android.jotter;

import android.view.View;

/**
 * Closes the chooser without a folder.
 */
final class FolderChooserCancelListener implements View.OnClickListener {
	private FolderChooser chooser;

	FolderChooserCancelListener(FolderChooser chooser) {
		this.chooser = chooser;
	}

	@Override
	public final void onClick(View v) {
		chooser.finish();
	}
}
