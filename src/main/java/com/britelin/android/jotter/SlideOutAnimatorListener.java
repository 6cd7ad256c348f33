/*
 * Animator callbacks for moving the page selector up by the toolbar's height. At start, its top
 * margin is set to -toolbarHeight, so a 96 px toolbar gives -96. At end, toolbarVisible becomes
 * true.
 */
package com.britelin.android.jotter;

import android.animation.Animator;
import android.view.Gravity;
import android.widget.FrameLayout;

final class SlideOutAnimatorListener implements Animator.AnimatorListener {
	private JotterActivity1 activity;

	SlideOutAnimatorListener(JotterActivity1 activity2) {
		this.activity = activity2;
	}

	@Override
	public final void onAnimationCancel(Animator animation) {
	}

	@Override
	public final void onAnimationEnd(Animator animation) {
		activity.toolbarVisible = true;
	}

	@Override
	public final void onAnimationRepeat(Animator animation) {
	}

	@Override
	public final void onAnimationStart(Animator animation) {
		// The cast holds only while pageSelectorRoot sits in a FrameLayout.
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) activity.pageSelectorRoot
				.getLayoutParams();
		params.topMargin = -activity.toolbarHeight;
		params.gravity = Gravity.TOP;
		activity.pageSelectorRoot.setLayoutParams(params);
		activity.pageSelectorRoot.requestLayout();
	}

}
