package com.britelin.android.jotter;

import android.view.View;

/**
 * This click listener is for the selection tools toggle button.
 */
final class ToggleSelectionClickListener implements View.OnClickListener {

	/**
	 * The container activity this listener is acting in.
	 */
	private JotterActivity1 activity;

	/**
	 * Default constructor.
	 * @param context The activity this listener is acting in.
	 */
	ToggleSelectionClickListener(final JotterActivity1 context) {
		activity = context;
	}

	@Override
	public final void onClick(final View view) {
		// The button's selected state decides the direction: selected hides the toolbar,
		// unselected shows it. This listener doesn't change that state itself.
		if (activity.toolbarToggleButton.isSelected()) {
			activity.hideToolbar();
		} else {
			activity.showToolbar();
		}
	}
}
