/*
 * An animation listener that, when the toolbar's animation ends, applies the stored final layout
 * params to the toolbar and then clears the animation.
 */
package com.britelin.android.jotter;

import android.view.animation.Animation;
import android.widget.FrameLayout;

final class PanelAnimationListener implements Animation.AnimationListener {
    private JotterActivity1 activity;
    private final FrameLayout.LayoutParams params;

    PanelAnimationListener(JotterActivity1 activity, FrameLayout.LayoutParams layoutParams) {
        this.activity = activity;
        this.params = layoutParams;
    }

    public final void onAnimationEnd(Animation animation) {
        // The params are set before clearAnimation. This way the toolbar is already laid out at
        // its final place when the animated transform is removed.
        this.activity.toolbar.setLayoutParams(this.params);
        this.activity.toolbar.clearAnimation();
    }

    public final void onAnimationRepeat(Animation animation) {
    }

    public final void onAnimationStart(Animation animation) {
    }
}
