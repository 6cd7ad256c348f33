/*
 * Moves the activity one page forward on the UI thread, creating and registering a new page file
 * when it passes the end, and sets NewPageTask's keepButtonDisabled so the next button stays off.
 */
package com.britelin.android.jotter;

import java.io.File;

final class AdvancePageRunnable implements Runnable {
	
	private NewPageTask task;
	
	AdvancePageRunnable(NewPageTask task) {
		this.task = task;
	}

	@Override
	public final void run() {
		task.activity.currentPage++;
		File nextFile;
		// With 3 files and currentPage now 3, the test is 3 > 2, so a new file is appended.
		if (task.activity.currentPage > task.activity.pageFiles.size() - 1) {
			nextFile = task.activity.getNextFreeFile();
			task.activity.pageFiles.add(nextFile);
			JotterActivity1.addMissingPageViews(task.activity);
			task.keepButtonDisabled = true;
		} else {
			nextFile = task.activity.pageFiles.get(task.activity.currentPage);
		}
		if (!nextFile.exists()) {
			task.keepButtonDisabled = true;
		}
		if (!task.activity.loadImageFile(nextFile.getAbsolutePath())) {
			task.activity.createNewPage();
		}
		task.activity.refreshView();
	}
	
}
