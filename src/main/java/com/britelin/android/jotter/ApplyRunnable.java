/*
 * Runs on the UI thread for ProgressPostTask: saves the current note, then opens the password
 * dialog in the mode given by changePassword. Any exception from either step is swallowed.
 */
package com.britelin.android.jotter;

final class ApplyRunnable implements Runnable {
	private ProgressPostTask task;
	private final boolean changePassword;

	ApplyRunnable(ProgressPostTask task, boolean changePassword) {
		this.task = task;
		this.changePassword = changePassword;
	}

	@Override
	public final void run() {
		try {
			task.activity.saveNoteForReplacement();
			task.activity.showPasswordDialog(changePassword);
		} catch (Exception e) {
		}
	}

}
