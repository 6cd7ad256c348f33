/*
 * Filters pen, finger and eraser touches on the canvas. While the toolbar is visible, any of these
 * touches slides it out, clears toolbarVisible and is consumed. Otherwise pen touches and allowed
 * finger touches are shifted by offsetX and offsetY and passed on. Returning true consumes an
 * event, and false leaves it to the canvas.
 */
package com.britelin.android.jotter;

import android.view.MotionEvent;
import android.view.View;

import com.samsung.spensdk.applistener.SPenTouchListener;

final class SPenTouchHandler implements SPenTouchListener {
    private JotterActivity1 activity;

    SPenTouchHandler(JotterActivity1 activity) {
        this.activity = activity;
    }

    public final boolean onTouchPenEraser(View view, MotionEvent motionEvent) {
        // When the toolbar is hidden, an eraser touch goes to the canvas unchanged.
        if (!this.activity.toolbarVisible) {
            return false;
        }
        this.activity.slideToolbarOut();
        this.activity.toolbarVisible = false;
        return true;
    }

    public final void onTouchButtonUp(View view, MotionEvent motionEvent) {
        JotterActivity1.isDebugEnabled();
    }

    public final boolean onTouchFinger(View view, MotionEvent motionEvent) {
        if (this.activity.toolbarVisible) {
            this.activity.slideToolbarOut();
            this.activity.toolbarVisible = false;
            return true;
        } else if (motionEvent.getPointerCount() == 2 || !this.activity.palmRejection) {
            // Multi-pointer touches call updatePadding and go on unshifted.
            if (motionEvent.getPointerCount() > 1) {
                this.activity.updatePadding();
                return false;
            }
            // A single touch is shifted into canvas coordinates. For example, with offsetX 10, a
            // touch at x 110 reaches the canvas at x 100.
            motionEvent.setLocation(motionEvent.getX() - this.activity.offsetX, motionEvent.getY() - this.activity.offsetY);
            return false;
        } else {
            // single finger while palm rejection is on: consume the event
            return true;
        }
    }

    public final boolean onTouchPen(View view, MotionEvent motionEvent) {
        if (this.activity.toolbarVisible) {
            this.activity.slideToolbarOut();
            this.activity.toolbarVisible = false;
            return true;
        }
        // Pen touches get the same offset shift as single finger touches.
        motionEvent.setLocation(motionEvent.getX() - this.activity.offsetX, motionEvent.getY() - this.activity.offsetY);
        return false;
    }

    public final void onTouchButtonDown(View view, MotionEvent motionEvent) {
        JotterActivity1.isDebugEnabled();
    }
}
