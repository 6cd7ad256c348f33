/*
 * NewPageTask posts this with a delay. It shows the task's progress dialog if one was built, and
 * any failure to show it is swallowed.
 */
package com.britelin.android.jotter;

final class ShowProgressRunnable implements Runnable {
	
	private NewPageTask task;
	
	ShowProgressRunnable(NewPageTask task) {
		this.task = task;
	}

	@Override
	public final void run() {
		try {
			if (task.progressDialog != null) {
				task.progressDialog.show();
			}
		} catch (Exception e) {
		}
	}
	
}
