/*
 * View click handler shared by the six zoom buttons: it tells the buttons apart by identity, sets
 * the activity's baseScale, then reads the resulting scale back through getCurrentScale and pins
 * the canvas view's zoom range to it before zooming and updating the padding.
 */
package com.britelin.android.jotter;

import android.view.View;

/**
 * Handles the zoom buttons: magnify up and down, fit to screen, actual size, fit width and fit
 * height. Each sets baseScale so that the canvas scale (fitScale × baseScale) becomes the wanted
 * one, then zooms the canvas as updateZoom does.
 */
final class ZoomClickListener implements View.OnClickListener {
	private JotterActivity1 activity;

	ZoomClickListener(JotterActivity1 act) {
		this.activity = act;
	}

	@Override
	public final void onClick(View view) {
		if (view == activity.magnifyUpButton) {
			// Each press is a factor of 1.25: from baseScale 1.0, two Up presses give 1.5625 and
			// one Down then gives 1.25.
			activity.baseScale *= 1.25f;
		} else if (view == activity.magnifyDownButton) {
			activity.baseScale /= 1.25f;
		} else if (view == activity.fitScreenButton) {
			// getZoomFactor is the fit ratio over fitScale, so the scale becomes getFitScale().
			activity.baseScale = activity.getZoomFactor();
		} else if (view == activity.actualSizeButton) {
			// Dividing by fitScale makes fitScale × baseScale equal 1, one page pixel per screen
			// pixel; with fitScale 0.5, baseScale becomes 2.
			activity.baseScale = 1.0f / activity.fitScale;
		} else if (view == activity.fitWidthButton) {
			// Container width over canvas width is the scale wanted; a container 800 wide and a
			// canvas 1600 wide with fitScale 0.5 give baseScale 1.0 and scale 0.5.
			activity.baseScale = (float) activity.canvasContainer.getWidth() / activity.canvasWidth / activity.fitScale;
		} else if (view == activity.fitHeightButton) {
			activity.baseScale = (float) activity.canvasContainer.getHeight() / activity.canvasHeight / activity.fitScale;
		}
		activity.currentZoom = activity.getCurrentScale();
		activity.canvasView.setMinZoom(activity.currentZoom);
		// Minimum and maximum both equal the new zoom, so pinching can't change it, unless pinch
		// zoom is on, which allows up to twice that zoom.
		activity.canvasView.setMaxZoom(activity.pinchZoom ? activity.currentZoom * 2.0f : activity.currentZoom);
		activity.canvasView.zoomTo(activity.currentZoom);
		activity.updatePadding();
	}
}
