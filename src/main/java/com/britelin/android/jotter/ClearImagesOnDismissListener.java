/*
 * When a dialog is dismissed, empties seventeen image views supplied to the constructor by setting
 * each drawable to null, then asks the runtime to collect garbage. The references live only in
 * these final fields and are used only in onDismiss. Behaviour matches the cancel listener, so a
 * dialog with both listeners may clear the views twice, which is harmless.
 */
package com.britelin.android.jotter;

import android.content.DialogInterface;
import android.widget.ImageView;

final class ClearImagesOnDismissListener implements DialogInterface.OnDismissListener {

	private final ImageView image1;
	private final ImageView image2;
	private final ImageView image3;
	private final ImageView image4;
	private final ImageView image5;
	private final ImageView image6;
	private final ImageView image7;
	private final ImageView image8;
	private final ImageView image9;
	private final ImageView image10;
	private final ImageView image11;
	private final ImageView image12;
	private final ImageView image13;
	private final ImageView image14;
	private final ImageView image15;
	private final ImageView image16;
	private final ImageView image17;

	ClearImagesOnDismissListener(ImageView image1, ImageView image2,
			ImageView image3, ImageView image4, ImageView image5,
			ImageView image6, ImageView image7, ImageView image8,
			ImageView image9, ImageView image10, ImageView image11,
			ImageView image12, ImageView image13, ImageView image14,
			ImageView image15, ImageView image16, ImageView image17) {
		this.image1 = image1;
		this.image2 = image2;
		this.image3 = image3;
		this.image4 = image4;
		this.image5 = image5;
		this.image6 = image6;
		this.image7 = image7;
		this.image8 = image8;
		this.image9 = image9;
		this.image10 = image10;
		this.image11 = image11;
		this.image12 = image12;
		this.image13 = image13;
		this.image14 = image14;
		this.image15 = image15;
		this.image16 = image16;
		this.image17 = image17;
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
		try {
			// The null check covers image1 alone; if a later view is null, the call on it throws,
			// the catch discards the exception, and the remaining views keep their drawables.
			if (image1 != null) {
				image1.setImageDrawable(null);
				image2.setImageDrawable(null);
				image3.setImageDrawable(null);
				image4.setImageDrawable(null);
				image5.setImageDrawable(null);
				image6.setImageDrawable(null);
				image7.setImageDrawable(null);
				image8.setImageDrawable(null);
				image9.setImageDrawable(null);
				image10.setImageDrawable(null);
				image11.setImageDrawable(null);
				image12.setImageDrawable(null);
				image13.setImageDrawable(null);
				image14.setImageDrawable(null);
				image15.setImageDrawable(null);
				image16.setImageDrawable(null);
				image17.setImageDrawable(null);
				// Runs only when image1 was non-null. The collection request comes after all
				// seventeen views are emptied and may be ignored by the runtime.
				System.gc();
			}
		} catch (Exception e) {
		}
	}

}
