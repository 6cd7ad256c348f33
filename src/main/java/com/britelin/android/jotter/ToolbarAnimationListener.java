/*
 * When the toolbar animation ends, sets the toolbar to its final layout params and then removes
 * the animation. The params are applied first, so no gap appears between them.
 */
package com.britelin.android.jotter;

import android.view.animation.Animation;
import android.widget.FrameLayout;

final class ToolbarAnimationListener implements Animation.AnimationListener {
    private JotterActivity1 activity;
    private final FrameLayout.LayoutParams params;

    ToolbarAnimationListener(JotterActivity1 activity, FrameLayout.LayoutParams layoutParams) {
        this.activity = activity;
        this.params = layoutParams;
    }

    public final void onAnimationEnd(Animation animation) {
        this.activity.toolbar.setLayoutParams(this.params);
        this.activity.toolbar.clearAnimation();
    }

    public final void onAnimationRepeat(Animation animation) {
    }

    public final void onAnimationStart(Animation animation) {
    }
}
