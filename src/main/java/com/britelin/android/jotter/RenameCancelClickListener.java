package com.britelin.android.jotter;

import android.content.DialogInterface;

/**
 * 
 *         Listener for clicks on the cancel button
 */
final class RenameCancelClickListener implements
		DialogInterface.OnClickListener {

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.content.DialogInterface.OnClickListener#onClick(android.content
	 * .DialogInterface, int)
	 */
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// do nothing
	}

}
