/*
 * Runs on the UI thread for DelayedRefreshTask: saves the current note, then shows the decrypt
 * dialog; any exception stops it silently.
 */
package com.britelin.android.jotter;

final class DelayedRefreshRunnable implements Runnable {
	private DelayedRefreshTask task;

	DelayedRefreshRunnable(DelayedRefreshTask task) {
		this.task = task;
	}

	@Override
	public final void run() {
		try {
			task.activity.saveNoteForReplacement();
			task.activity.showDecryptDialog();
		} catch (Exception e) {
		}
	}

}
