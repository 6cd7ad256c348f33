package com.britelin.android.jotter;

/**
 * 
 * Runs the static startup task of the notebooks list activity
 *
 */
final class StaticReloadRunnable implements Runnable {
	
	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public final void run() {
		// Holds no state. Each run calls the static startup task.
		NotebooksListActivity.runStartupTask();
	}
}
