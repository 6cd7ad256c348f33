/*
 * Consumes every touch by returning true, so the view does no further handling of it.
 */
package com.britelin.android.jotter;

import android.view.MotionEvent;
import android.view.View;

final class TouchBlocker implements View.OnTouchListener {
    TouchBlocker() {
    }

    public final boolean onTouch(View view, MotionEvent motionEvent) {
        return true;
    }
}
