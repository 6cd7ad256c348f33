/*
 * Runnable that builds a horizontal progress dialog for the PDF export, sized to the number of
 * pages and not cancelable, stores it on the export task and shows it; it creates a dialog, so it
 * has to run on the UI thread.
 */
package com.britelin.android.jotter;

import android.app.ProgressDialog;

import java.io.File;
import java.util.List;

/**
 * Shows the export's progress bar, one step per page, on the UI thread.
 */
final class PdfExportProgressRunnable implements Runnable {
	private PdfExportTask task;
	private final List<File> pages;

	PdfExportProgressRunnable(PdfExportTask task, List<File> pages) {
		this.task = task;
		this.pages = pages;
	}

	@Override
	public final void run() {
		ProgressDialog progress = new ProgressDialog(task.activity.context);
		progress.setTitle(task.activity.getResources().getString(R.string.export_to_pdf));
		progress.setMessage(task.activity.getResources().getString(R.string.working_please_wait));
		progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		// The maximum is the page count, so each page is one step: a 3-page export fills the bar
		// in 3 steps.
		progress.setMax(pages.size());
		// Not cancelable, so the dialog stays until the task itself closes it.
		progress.setCancelable(false);
		task.progressDialog = progress;
		progress.show();
	}
}
