/*
 * On click, starts a MovePageTask for the clicked view, whose tag names the page to open.
 */
package com.britelin.android.jotter;

import android.view.View;

final class MovePageClickListener implements View.OnClickListener {
	JotterActivity1 activity;

	MovePageClickListener(JotterActivity1 act) {
		this.activity = act;
	}

	@Override
	public final void onClick(final View view) {
		new MovePageTask(this, view).execute();
	}
}
