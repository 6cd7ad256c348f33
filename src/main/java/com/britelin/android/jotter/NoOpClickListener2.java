package com.britelin.android.jotter;

import android.content.DialogInterface;

/**
 * Dialog click listener that does nothing
 */
final class NoOpClickListener2 implements DialogInterface.OnClickListener {

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// do nothing
	}
}
