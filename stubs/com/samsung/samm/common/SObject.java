// Stand-in for the pen SDK (page object base class), written for this app.
package com.samsung.samm.common;

import android.graphics.RectF;

/** An object placed on the page; its rect is in page coordinates. */
public class SObject {
	private RectF rect;

	public void setRect(RectF r) {
		rect = (r == null) ? null : new RectF(r);
	}

	public RectF getRect() {
		return (rect == null) ? null : new RectF(rect);
	}
}
