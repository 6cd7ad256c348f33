package com.britelin.android.jotter;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.pdfjet.Image;
import com.pdfjet.ImageType;
import com.pdfjet.PDF;
import com.pdfjet.Page;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 
 *         Task to export the selected notebook to a PDF file
 */
final class PdfExportTask extends AsyncTask<Object, Integer, Boolean> {

	/**
	 * Owner activity
	 */
	NotebooksListActivity activity;

	/**
	 * Progress dialog to show while the export takes place
	 */
	ProgressDialog progressDialog = null;

	/**
	 * Path to the PDF file
	 */
	String pdfPath = "";

	/**
	 * Create a new PDF export task
	 * 
	 * @param activity
	 *            Owner activity
	 */
	PdfExportTask(NotebooksListActivity activity) {
		super();
		this.activity = activity;
	}

	/*
	 * Export the notebook named by the first parameter to a PDF file
	 */
	private Boolean exportPdf(Object... params) {
		// Returns true only if the notebook folder exists and every page was handled. A missing
		// folder or any exception outside the page loop gives false.
		try {
			// get the path to the selected notebook
			String notebook = (String) params[0];
			File notebookFolder = new File(
					StorageSettings.getNotebooksDir() + "/"
							+ notebook);

			// only if the notebook exists
			if (notebookFolder.exists() && notebookFolder.isDirectory()) {
				// create the pdf exports folder if it doesn't exist
				File pdfExportsFolder = new File(
						StorageSettings.getPdfExportsDir());
				if (!pdfExportsFolder.exists()) {
					pdfExportsFolder.mkdirs();
				}

				// pdfPath is set before writing so the success message can show it. An existing
				// PDF with the same notebook name is replaced.
				this.pdfPath = StorageSettings.getPdfExportsDir()
						+ "/" + notebook + ".pdf";

				// create a file and a stream to this path
				File pdfFile = new File(this.pdfPath);
				FileOutputStream fos = new FileOutputStream(pdfFile);

				// create a PDF document where the stream points to
				PDF pdfDoc = new PDF(fos);

				// get all the png files in the notebook
				File[] images = notebookFolder
						.listFiles(new PngFilenameFilter());

				// sort them
				List<File> imgs = new ArrayList<File>();

				for (File f1 : images) {
					imgs.add(f1);
				}
				// Pages are ordered by FileNameComparator, since listFiles gives no fixed order.
				Collections.sort(imgs, new FileNameComparator());
				
				// post the progress runnable
				PdfExportProgressRunnable pepr = new PdfExportProgressRunnable(this, imgs);
				this.activity.handler.post(pepr);
				
				// create a temp file to load data into
				File tempFile = new File(StorageSettings.getNotebooksDir() + "/temp" + System.currentTimeMillis());

				// One temporary file, named with the current time, is rewritten for every page and
				// deleted at the end.
				int progress = 0;

				// foreach png file
				for (File png : imgs) {
					try {
						// load each page as a thumbnail
						Bitmap b = NotebooksListActivity.loadThumbnail(
								this.activity.getApplicationContext(), png);

						if (b != null) {
							// write out the bitmap to a temp png file
							FileUtils.writeBytes(tempFile
									.getAbsolutePath(), FileUtils
									.bitmapToPngBytes(b));
							b.recycle();

							// then load the file as an image to add to the PDF
							Image img;
							try (FileInputStream imageStream = new FileInputStream(tempFile)) {
								img = new Image(pdfDoc, imageStream, ImageType.PNG);
							}

							// setup a page of the image's size
							Page page = new Page(pdfDoc,
									new float[] { img.getWidth(),
											img.getHeight() });
							img.setPosition(0f, 0f);
							img.drawOn(page);
						} else {
							// A page whose thumbnail cannot be loaded aborts the whole export as a
							// failure.
							fos.close();
							tempFile.delete();
							return false;
						}
					} catch (Exception ex) {
						// So does a page that can't be added.
						fos.close();
						tempFile.delete();
						return false;
					}
					// Progress advances once per page.
					publishProgress(++progress);
				}

				// close and flush the PDF
				pdfDoc.close();

				fos.close();
				
				// delete the temp file
				if (tempFile.exists()) {
					tempFile.delete();
				}
				
				return true;
			}
		} catch (Exception ex) {
			return false;
		}
		return false;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.os.AsyncTask#doInBackground(Params[])
	 */
	@Override
	protected final Boolean doInBackground(Object... params) {
		return exportPdf(params);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
	 */
	@Override
	protected final void onPostExecute(Boolean result) {
		super.onPostExecute(result);

		// dismiss the progress dialog
		if (this.progressDialog != null) {
			// progressDialog is never assigned in this class, so it is dismissed only if it was
			// set.
			this.progressDialog.dismiss();
		}

		// create the result alert dialog
		AlertDialog.Builder pdfSuccess = new AlertDialog.Builder(this.activity.context);
		pdfSuccess.setTitle(this.activity.getResources().getString(R.string.done));
		pdfSuccess.setPositiveButton(R.string.ok, null);

		if (result) { // if true (e.g. success)
			// Only a success offers Share. The message ends with the PDF path.
			pdfSuccess.setMessage(this.activity.getResources().getString(R.string.pdf_export_success) + this.pdfPath);
			pdfSuccess.setNegativeButton(R.string.share, new SharePdfClickListener(this));
		} else { // if false (e.g.failed)
			pdfSuccess.setMessage(this.activity.getResources().getString(R.string.pdf_export_failure));
		}
		pdfSuccess.show();
	}
	
	/* (non-Javadoc)
	 * @see android.os.AsyncTask#onProgressUpdate(java.lang.Object[])
	 */
	@Override
	protected final void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
		// Each published value moves the bar by exactly one page.
		this.progressDialog.incrementProgressBy(1);
	}
}
