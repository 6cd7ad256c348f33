// Stand-in for the pen SDK (pen state), written for this app.
package com.samsung.spen.internal.pen;

public interface PenState {
	boolean isSystemIconMode();

	boolean isPickerMode();

	/** A canvas mode: 10 pen, 11 eraser, 12 text, 14 filling. */
	int getPenType();
}
