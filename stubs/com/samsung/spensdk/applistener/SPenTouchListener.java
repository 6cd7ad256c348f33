// Stand-in for the pen SDK (pen/finger touch callbacks), written for this app.
package com.samsung.spensdk.applistener;

import android.view.MotionEvent;
import android.view.View;

/** Returning true from an onTouch method consumes the event, so the canvas does not draw it. */
public interface SPenTouchListener {
	boolean onTouchPen(View view, MotionEvent event);

	boolean onTouchFinger(View view, MotionEvent event);

	boolean onTouchPenEraser(View view, MotionEvent event);

	void onTouchButtonDown(View view, MotionEvent event);

	void onTouchButtonUp(View view, MotionEvent event);
}
