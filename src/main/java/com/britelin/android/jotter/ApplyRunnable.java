package com.britelin.android.jotter;

final class ApplyRunnable implements Runnable {
	private ProgressPostTask task;
	private final boolean notify;

	ApplyRunnable(ProgressPostTask task2, boolean notify2) {
		this.task = task2;
		notify = notify2;
	}

	@Override
	public final void run() {
		// Saves the page before the password dialog; exceptions are silently ignored.
		try {
			task.activity.saveNoteForReplacement();
			task.activity.showPasswordDialog(notify);
		} catch (Exception e) {
		}
	}

}
