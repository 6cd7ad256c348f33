/*
 * UndoTask's delayed runnable shows the task's progress dialog if one is set. Unlike the
 * page-forward version, exceptions propagate.
 */
package com.britelin.android.jotter;

final class ShowUndoProgressRunnable implements Runnable {
	
	private UndoTask task;
	
	ShowUndoProgressRunnable(UndoTask task) {
		this.task = task;
	}

	@Override
	public final void run() {
		if (task.progressDialog != null) {
			task.progressDialog.show();
		}
	}

}
