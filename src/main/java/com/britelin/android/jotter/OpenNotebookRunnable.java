package com.britelin.android.jotter;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.EditText;

/**
 * Tries the password on the named file: a decodable result shows the page; any failure falls back
 * to loadEncryptedPage.
 */
final class OpenNotebookRunnable implements Runnable {
	private CreateNotebookClickListener listener;
	private final EditText text;
	private final String name;
	private final ProgressDialog progressDialog;

	OpenNotebookRunnable(CreateNotebookClickListener l, EditText t, String n,
			ProgressDialog p) {
		this.listener = l;
		this.text = t;
		this.name = n;
		this.progressDialog = p;
	}

	@Override
	public final void run() {
		byte[] encoded = null;
		Bitmap empty = null;
		String pwdString = text.getText().toString();
		try {
			// The cipher is replaced before the check, so it stays set to this password even when
			// decoding fails.
			listener.activity.cipher = new EncryptedStore(pwdString);
			encoded = listener.activity.cipher
					.loadEncrypted(name);
			if (encoded != null) {
				empty = BitmapFactory.decodeByteArray(encoded, 0,
						encoded.length);
				if (empty != null) {
					listener.activity.showPage(
							empty.getWidth(), empty.getHeight(),
							encoded, name);
					// The decoded bitmap is used only for its size and is recycled straight away.
					empty.recycle();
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
		listener.activity.loadEncryptedPage(name);
	}

}
