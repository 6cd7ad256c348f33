/*
 * Runnable that, when run, asks the given activity to save its canvas size.
 */
package com.britelin.android.jotter;

final class ActivityRunnable2 implements Runnable {
	private JotterActivity1 activity;

	ActivityRunnable2(JotterActivity1 act) {
		this.activity = act;
	}

	@Override
	public final void run() {
		activity.saveCanvasSize();
	}

}
