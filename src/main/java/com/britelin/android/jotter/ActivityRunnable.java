/*
 * A Runnable that calls saveCanvasSize on the given activity, so the call can be posted to run
 * later.
 */
package com.britelin.android.jotter;

final class ActivityRunnable implements Runnable {
    private JotterActivity1 activity;

    ActivityRunnable(JotterActivity1 activity) {
        this.activity = activity;
    }

    public final void run() {
        this.activity.saveCanvasSize();
    }
}
