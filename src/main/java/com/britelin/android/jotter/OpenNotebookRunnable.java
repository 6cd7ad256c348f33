/*
 * Opens an encrypted page on the UI thread with the typed password: builds an EncryptedStore,
 * loads and decodes the page, and shows it. If nothing loads, the bytes don't decode, or an
 * exception occurs, it dismisses the progress dialog and falls back to loadEncryptedPage(path).
 */
package com.britelin.android.jotter;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.EditText;

final class OpenNotebookRunnable implements Runnable {
	private CreateNotebookClickListener listener;
	private final EditText text;
	private final String path;
	private final ProgressDialog progressDialog;

	OpenNotebookRunnable(CreateNotebookClickListener listener, EditText text, String path,
			ProgressDialog progressDialog) {
		this.listener = listener;
		this.text = text;
		this.path = path;
		this.progressDialog = progressDialog;
	}

	@Override
	public final void run() {
		byte[] encoded = null;
		Bitmap bitmap = null;
		String pwdString = text.getText().toString();
		try {
			// Stored on the activity before loading and kept there even if decoding fails; the
			// password is used untrimmed.
			listener.activity.cipher = new EncryptedStore(pwdString);
			encoded = listener.activity.cipher
					.loadEncrypted(path);
			if (encoded != null) {
				bitmap = BitmapFactory.decodeByteArray(encoded, 0,
						encoded.length);
				if (bitmap != null) {
					listener.activity.showPage(
							bitmap.getWidth(), bitmap.getHeight(),
							encoded, path);
					// showPage receives the raw bytes and the size, so the bitmap is only needed
					// for its width and height.
					bitmap.recycle();
					// The thumbnails were made before the password was known.
					listener.activity.reloadPageSelector();
					progressDialog.dismiss();
					return;
				}
			}
		} catch (Exception e) {
		}
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		listener.activity.loadEncryptedPage(path);
	}

}
