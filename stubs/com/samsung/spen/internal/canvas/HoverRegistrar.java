// Stand-in for the pen SDK (hover listener registrar), written for this app.
package com.samsung.spen.internal.canvas;

import android.view.View;

/** Sets hover listeners on the canvas views; null removes them. */
public interface HoverRegistrar {
	void onSetOnHoverListener(View.OnHoverListener listener);

	void onSetOnHoverListener(View.OnHoverListener listener,
			View.OnHoverListener verticalDrawingViewListener);
}
