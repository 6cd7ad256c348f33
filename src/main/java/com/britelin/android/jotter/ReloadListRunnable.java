package com.britelin.android.jotter;

/**
 * Task to launch the options menu
 */
final class ReloadListRunnable implements Runnable {
	/**
	 * Owner activity
	 */
	private NotebooksListActivity activity;

	/**
	 * Construct a new runnable instance
	 * 
	 * @param activity
	 *            Owner activity
	 */
	ReloadListRunnable(NotebooksListActivity activity) {
		this.activity = activity;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public final void run() {
		// Despite the class name, running this only opens the options panel and does not reload
		// the notebooks list.
		this.activity.openOptionsPanel();
	}
}
