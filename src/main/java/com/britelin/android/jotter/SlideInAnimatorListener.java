/*
 * Animator callbacks for the page selector's slide to the top: at start, its top margin is set to
 * 0 with top gravity; at end, toolbarVisible is set false and the go-to button is enabled.
 */
package com.britelin.android.jotter;

import android.animation.Animator;
import android.view.Gravity;
import android.widget.FrameLayout;

final class SlideInAnimatorListener implements Animator.AnimatorListener {
	private JotterActivity1 activity;

	SlideInAnimatorListener(JotterActivity1 act) {
		this.activity = act;
	}

	@Override
	public final void onAnimationCancel(Animator animation) {
	}

	@Override
	public final void onAnimationEnd(Animator animation) {
		activity.toolbarVisible = false;
		activity.goToButton.setEnabled(true);
	}

	@Override
	public final void onAnimationRepeat(Animator animation) {
	}

	@Override
	public final void onAnimationStart(Animator animation) {
		// The cast requires the parent of pageSelectorRoot to be a FrameLayout.
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) activity.pageSelectorRoot
				.getLayoutParams();
		params.topMargin = 0;
		params.gravity = Gravity.TOP;
		activity.pageSelectorRoot.setLayoutParams(params);
		activity.pageSelectorRoot.requestLayout();
	}

}
