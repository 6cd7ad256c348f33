/*
 * An animator update listener that moves the page selector up or down by rewriting its top margin
 * on each frame.
 */
package com.britelin.android.jotter;

import android.animation.ValueAnimator;
import android.view.Gravity;
import android.widget.FrameLayout;

final class ToolbarMarginAnimator implements ValueAnimator.AnimatorUpdateListener {
    private JotterActivity1 activity;

    ToolbarMarginAnimator(JotterActivity1 activity) {
        this.activity = activity;
    }

    /**
     * Each frame sets the page selector's top margin to the animated value, counted from the top
     * edge.
     */
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The animator must produce Integer values, as ValueAnimator.ofInt does. A float animator
        // would fail on this cast.
        int topMargin = ((Integer) valueAnimator.getAnimatedValue()).intValue();
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.activity.pageSelectorRoot.getLayoutParams();
        layoutParams.topMargin = topMargin;
        // Gravity is forced to TOP on every frame, so any other gravity in the params is replaced.
        layoutParams.gravity = Gravity.TOP;
        this.activity.pageSelectorRoot.setLayoutParams(layoutParams);
        this.activity.pageSelectorRoot.requestLayout();
    }
}
