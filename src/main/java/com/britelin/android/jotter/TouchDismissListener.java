/*
 * On any touch, slides the toolbar out if it is visible and then shows the rotate hint. The touch
 * is always consumed.
 */
package com.britelin.android.jotter;

import android.view.MotionEvent;
import android.view.View;

final class TouchDismissListener implements View.OnTouchListener {
    private JotterActivity1 activity;

    TouchDismissListener(JotterActivity1 activity) {
        this.activity = activity;
    }

    public final boolean onTouch(View view, MotionEvent motionEvent) {
        if (this.activity.toolbarVisible) {
            this.activity.slideToolbarOut();
            this.activity.toolbarVisible = false;
        }
        // The hint is shown whether or not the toolbar was visible.
        this.activity.showRotateHint();
        return true;
    }
}
