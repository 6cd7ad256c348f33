/*
 * Shares the current page as a PNG on the UI thread. It saves the note, then decodes the page
 * file, through the cipher when the notebook is encrypted. It flattens the page over the
 * notebook's background color and line pattern, writes a temp file and opens a share chooser. Any
 * failure to decode or write ends in showGeneralError.
 */
package com.britelin.android.jotter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;

final class ShareBitmapRunnable implements Runnable {
	private ShareNotebookPageTask task;

	ShareBitmapRunnable(ShareNotebookPageTask task) {
		this.task = task;
	}

	@Override
	public final void run() {
		try {
			Bitmap originalBitmap = null;
			// A new name per share, built as storage root + /tmp/jotter + current millis + .png,
			// kept in a static field.
			JotterActivity1.sharedPagePath = StorageSettings
					.getStorageRoot() + "/tmp/jotter" + System.currentTimeMillis() + ".png";
			task.activity.saveNoteForReplacement();
			int bgColor = JotterActivity1.getBgColor(task.activity.getApplicationContext(), task.activity.notePath);
			int bgStyle = JotterActivity1.getBgLineType(task.activity.getApplicationContext(), task.activity.notePath);
			// Check for encrypted store
			try {
				// With a cipher, the file is decrypted in memory; otherwise it is decoded straight
				// from disk. Errors here leave originalBitmap null, which leads to
				// showGeneralError.
				if (task.activity.cipher != null) {
					byte[] encrypted = task.activity.cipher.loadEncrypted(task.activity.pageFiles.get(task.activity.currentPage)
							.getAbsolutePath());
					if (encrypted != null) {
						originalBitmap = BitmapFactory.decodeByteArray(encrypted, 0, encrypted.length);
					}
				} else {
					originalBitmap = BitmapFactory.decodeFile(task.activity.pageFiles.get(task.activity.currentPage).getAbsolutePath());
				}
			} catch (Exception e) {
			}
			if (originalBitmap != null) {
				// Same size and config as the page, so every layer lines up at 0,0. The layers go
				// color, then the scaled line background, then the page. getBackgroundScaled gets
				// width > height, so a 1600x1200 page passes true.
				Bitmap imgWithBg = Bitmap.createBitmap(originalBitmap.getWidth(),
						originalBitmap.getHeight(), originalBitmap.getConfig());
				// create a canvas where we can draw on
				Canvas canvas = new Canvas(imgWithBg);
				// draw a non transparent background to new canvas in case the
				// image has some
				// transparent parts
				canvas.drawColor(bgColor);
				// Add background to the canvas;
				canvas.drawBitmap(task.activity.getBackgroundScaled(bgStyle, originalBitmap.getWidth(),
						originalBitmap.getHeight(), originalBitmap.getWidth() > originalBitmap.getHeight()).getBitmap(), 0.0f,
						0.0f, null);
				// draw the original bitmap on the canvas
				canvas.drawBitmap(originalBitmap, 0.0f, 0.0f, null);
				File outFile = new File(JotterActivity1.sharedPagePath);
				// Any earlier file with this name is removed before writing.
				if (outFile.exists()) {
					outFile.delete();
				}
				FileOutputStream out = new FileOutputStream(JotterActivity1.sharedPagePath);
				// PNG is lossless, so the quality value 95 does not change the output.
				imgWithBg.compress(Bitmap.CompressFormat.PNG, 95, out);
				out.close();
				Intent shareIntent = new Intent(Intent.ACTION_SEND);
				shareIntent.setType("image/png");
				shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + JotterActivity1.sharedPagePath));
				task.activity.startActivityForResult(Intent.createChooser(shareIntent,
						task.activity.getResources().getString(R.string.share_notebook_page)), 0);
				// Release bitmap resources
				if (originalBitmap != null) {
					// Freed only after the chooser has started, because the PNG on disk is what
					// gets shared.
					originalBitmap.recycle();
				}
				if (imgWithBg != null) {
					imgWithBg.recycle();
				}
			} else {
				task.activity.showGeneralError();
			}
		} catch (Exception e) {
			task.activity.showGeneralError();
		}
	}

}
