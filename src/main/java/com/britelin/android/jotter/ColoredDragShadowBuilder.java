/*
 * Builds a drag shadow that paints the dragged view over a red rectangle of the same size, with
 * the touch point at its centre. The framework asks for the metrics before drawing, so the bounds
 * set there size the red fill.
 */
package com.britelin.android.jotter;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

public final class ColoredDragShadowBuilder extends View.DragShadowBuilder {

    private Drawable shadowDrawable = new ColorDrawable(Color.RED);

    public ColoredDragShadowBuilder(View mView) {
        super(mView);
    }

    @Override
    public final void onDrawShadow(Canvas canvas) {
        shadowDrawable.draw(canvas);
        getView().draw(canvas);
    }

    @Override
    public final void onProvideShadowMetrics(Point outShadowSize, Point outShadowTouchPoint) {
        int width = getView().getWidth();
        int height = getView().getHeight();
        shadowDrawable.setBounds(0, 0, width, height);
        outShadowSize.set(width, height);
        // Integer halves: a 201 x 100 view puts the touch point at (100, 50).
        outShadowTouchPoint.set(width / 2, height / 2);
    }

}
