/*
 * Resets the page view: updates the fit buttons, then the zoom, then pans the canvas back to 0,0
 * when a canvas exists.
 */
package com.britelin.android.jotter;

final class ResetViewRunnable implements Runnable {
	private JotterActivity1 activity;

	ResetViewRunnable(JotterActivity1 act) {
		this.activity = act;
	}

	@Override
	public final void run() {
		activity.updateFitButtons();
		activity.updateZoom();
		if (activity.canvasView != null) {
			activity.canvasView.panTo(0.0f, 0.0f);
		}
	}

}
