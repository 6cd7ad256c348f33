/*
 * Loads the BG_DIARY1 background off the UI thread with position and orientation. On the UI thread
 * it then stretches imageView to the frame's width, scales its height by the same factor, and
 * shows the drawable.
 */
package com.britelin.android.jotter;

import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.FrameLayout;
import android.widget.ImageView;

final class ThumbnailTask4WithFrame extends AsyncTask<Object, Object, Object> {
	
	private final int position;
	private final ImageView imageView;
	private final FrameLayout frameLayout;
	private BackgroundChooserShowListener owner;
	
	ThumbnailTask4WithFrame(BackgroundChooserShowListener owner, int position, ImageView imageView, FrameLayout frameLayout) {
		this.owner = owner;
		this.position = position;
		this.imageView = imageView;
		this.frameLayout = frameLayout;
	}
	
	@Override
	protected final Object doInBackground(Object... params) {		
		return owner.owner.activity.getBackground(JotterActivity1.BG_DIARY1, 0.7f, 750, position, owner.owner.activity.isLandscape(), false);
	}

	@Override
	protected final void onPostExecute(Object o) {
		BitmapDrawable drawable = (BitmapDrawable) o;
		super.onPostExecute(drawable);
		
		// resize imageView to the width of frameLayout, scaling the height from a 750 wide image
		
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) imageView.getLayoutParams();
		// getWidth returns 0 before the frame has been laid out, which gives the view a width and
		// height of 0.
		params.width = frameLayout.getWidth();
		// position serves as a height against a 750-wide source. For example, frame width 375 and
		// position 1000 give 375 / 750 * 1000 = 500.
		params.height = (int) ((params.width / 750f) * position);
		imageView.setLayoutParams(params);

		imageView.setImageDrawable(drawable);
		imageView.invalidate();
	}

}
