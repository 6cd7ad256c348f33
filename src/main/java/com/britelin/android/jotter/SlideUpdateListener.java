/*
 * Applies each frame of an int animation as the page selector's top margin, with top gravity so
 * the margin is measured from the parent's top edge.
 */
package com.britelin.android.jotter;

import android.animation.ValueAnimator;
import android.view.Gravity;
import android.widget.FrameLayout;

final class SlideUpdateListener implements ValueAnimator.AnimatorUpdateListener {
	private JotterActivity1 activity;

	SlideUpdateListener(JotterActivity1 act) {
		this.activity = act;
	}

	@Override
	public final void onAnimationUpdate(ValueAnimator anim) {
		// Needs an int-valued animator such as ValueAnimator.ofInt(0, -96); a float animator would
		// fail this cast.
		Integer newtop = (Integer) anim.getAnimatedValue();
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) activity.pageSelectorRoot
				.getLayoutParams();
		params.topMargin = newtop.intValue();
		params.gravity = Gravity.TOP;
		activity.pageSelectorRoot.setLayoutParams(params);
		activity.pageSelectorRoot.requestLayout();
	}

}
