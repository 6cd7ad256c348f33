/*
 * Runs on the UI thread for MovePageTask: saves the open page, opens the page whose file matches
 * the clicked view's tag, refreshes the view and dismisses the task's progress dialog.
 */
package com.britelin.android.jotter;

import android.view.View;

final class MovePageRunnable implements Runnable {
	private MovePageTask task;
	private final View view;

	MovePageRunnable(MovePageTask task, View view) {
		this.task = task;
		this.view = view;
	}

	@Override
	public final void run() {
		// Read before saving, because below it decides whether a canvas load is scheduled.
		boolean wasUndoable = task.listener.activity.canvasView
				.isUndoable();
		if (!task.listener.activity.saveNoteForReplacement()) {
			// A page that can't be saved stays open.
			task.progressDialog.dismiss();
			task.listener.activity.showGeneralError();
			return;
		}
		int newPageToLoad = task.listener.activity.pageFiles
				.indexOf(view.getTag());
		// If the page won't load, the notebook is cleared and reloaded instead.
		if (!task.listener.activity.loadPage(newPageToLoad)) {
			task.listener.activity.clearAndReload();
		}
		// A canvas load is scheduled only if the old page had undo history and the page now shown
		// differs from the one requested.
		if (wasUndoable
				&& task.listener.activity.currentPage != newPageToLoad) {
			task.listener.activity
					.scheduleCanvasLoad(task.listener.activity.currentPage);
		}
		task.listener.activity.refreshView();
		task.progressDialog.dismiss();
	}

}
