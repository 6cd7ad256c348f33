package com.britelin.android.jotter;

import android.view.View;

/**
 * This listener provides invocation of the {@link NewPageTask}.
 */
final class SafeTaskClickListener implements View.OnClickListener {

	/**
	 * The container activity this listener is acting in.
	 */
	private JotterActivity1 activity;

	/**
	 * Default constructor.
	 * @param context The activity this listener is acting in.
	 */
	SafeTaskClickListener(final JotterActivity1 context) {
		this.activity = context;
	}

	@Override
	public final void onClick(final View view) {
		// Any exception from creating or starting NewPageTask is discarded, so a failed start
		// leaves the click with no visible effect.
		try {
			new NewPageTask(activity, activity.activity).execute();
		} catch (final Exception exception) {
			// Does nothing.
		}
	}
}
