/*
 * Loads the BG_LINE_WIDE background from owner.owner.activity off the UI thread, passing position
 * and the current orientation, then shows it in imageView and invalidates the view.
 */
package com.britelin.android.jotter;

import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

final class ThumbnailTask3 extends AsyncTask<Object, Object, Object> {
	
	private final int position;
	private final ImageView imageView;
	private BackgroundChooserShowListener owner;
	
	ThumbnailTask3(BackgroundChooserShowListener owner, int position, ImageView imageView) {
		this.owner = owner;
		this.position = position;
		this.imageView = imageView;
	}
	
	@Override
	protected final Object doInBackground(Object... params) {		
		return owner.owner.activity.getBackground(JotterActivity1.BG_LINE_WIDE, 0.7f, 750, position, owner.owner.activity.isLandscape(), false);
	}

	@Override
	protected final void onPostExecute(Object o) {
		// A null drawable passes the cast and leaves the view blank; a non-BitmapDrawable result
		// throws here.
		BitmapDrawable drawable = (BitmapDrawable) o;
		super.onPostExecute(drawable);
		imageView.setImageDrawable(drawable);
		imageView.invalidate();
	}

}
