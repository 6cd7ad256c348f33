/*
 * Dialog button handler that sends the exported PDF: it wraps the task's pdfPath in a file Uri as
 * the stream of a send intent and starts that through a chooser titled with the share string.
 */
package com.britelin.android.jotter;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * Sends the exported PDF through a chooser.
 */
final class SharePdfClickListener implements DialogInterface.OnClickListener {
	private PdfExportTask task;

	SharePdfClickListener(PdfExportTask task) {
		this.task = task;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("application/pdf");
		// pdfPath must name the finished file by the time this button is pressed.
		share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(task.pdfPath)));
		task.activity.startActivity(Intent.createChooser(share, task.activity.getResources().getString(R.string.share)));
	}
}
