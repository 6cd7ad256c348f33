/*
 * Turns a dialog choice index into a boolean for applyOrientation: index 0 passes true, and any
 * other index passes false, so 1 gives false.
 */
package com.britelin.android.jotter;

import android.content.DialogInterface;

final class BooleanChoiceClickListener implements DialogInterface.OnClickListener {
	private JotterActivity1 activity;

	BooleanChoiceClickListener(JotterActivity1 activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.applyOrientation(which == 0);
	}

}
