/*
 * Loads a background with first argument 5 off the UI thread, then sizes and fills secondImageView
 * rather than imageView. imageView only supplies its LayoutParams object.
 */
package com.britelin.android.jotter;

import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.FrameLayout;
import android.widget.ImageView;

final class ThumbnailTask5PairFrame extends AsyncTask<Object, Object, Object> {
	
	private final int position;
	private final ImageView imageView;
	private final FrameLayout frameLayout;
	private final ImageView secondImageView;
	private BackgroundChooserShowListener owner;
	
	ThumbnailTask5PairFrame(BackgroundChooserShowListener owner, int position, ImageView imageView, FrameLayout frameLayout, ImageView secondImageView) {
		this.owner = owner;
		this.position = position;
		this.imageView = imageView;
		this.frameLayout = frameLayout;
		this.secondImageView = secondImageView;
	}
	
	@Override
	protected final Object doInBackground(Object... params) {		
		return owner.owner.activity.getBackground(5, 0.7f, 750, position, owner.owner.activity.isLandscape(), false);
	}

	@Override
	protected final void onPostExecute(Object o) {
		BitmapDrawable drawable = (BitmapDrawable) o;
		super.onPostExecute(drawable);
		// size second image view to the width of frameLayout, using the first image view's layout params
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) imageView.getLayoutParams();
		params.width = frameLayout.getWidth();
		// Height scales with the width ratio, so width 600 and position 900 give 600 / 750 * 900 =
		// 720.
		params.height = (int) ((params.width / 750f) * position);
		// The params object comes from imageView and is set on secondImageView, so both views now
		// hold the same object, and the new width and height are written into imageView's params
		// as well.
		secondImageView.setLayoutParams(params);
		secondImageView.setImageDrawable(drawable);
		secondImageView.invalidate();
	}

}
