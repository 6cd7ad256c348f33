package com.britelin.android.jotter;

import android.app.Dialog;
import android.view.View;

/**
 * Dismisses the given dialog on click
 */
final class DismissDialogClickListener implements View.OnClickListener {
	
	/**
	 * Dialog to be dismissed
	 */
	private final Dialog dialog;

	/**
	 * Construct a new generic DismissDialogClickListener instance
	 * @param dialog
	 */
	DismissDialogClickListener(Dialog dialog) {
		this.dialog = dialog;
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public final void onClick(View v) {
		// Dismisses the dialog given at construction, whichever view was clicked, so any view can
		// use it.
		this.dialog.dismiss();
	}
}
