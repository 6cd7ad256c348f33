/*
 * Steps the activity back one page on the UI thread after UndoTask saves, unless it is already at
 * page 0. A failed load falls back to clearAndReload.
 */
package com.britelin.android.jotter;

import java.io.File;

final class UndoStepRunnable implements Runnable {
	
	private UndoTask task;
	private final boolean undoable;
	
	UndoStepRunnable(UndoTask task, boolean undoable) {
		this.task = task;
		this.undoable = undoable;
	}

	@Override
	public final void run() {
		if (task.activity.currentPage > 0) {
			task.activity.currentPage--;
			File previousFile = task.activity.pageFiles
					.get(task.activity.currentPage);
			if (!task.activity.loadImageFile(previousFile.getAbsolutePath())) {
				task.activity.clearAndReload();
			}
		}
		task.activity.refreshView();
		if (undoable) {
			// At page 0 nothing moved, so this still targets page 1.
			task.activity.scheduleCanvasLoad(task.activity.currentPage + 1);
		}
	}
	
}
