package com.britelin.android.jotter;

final class ActivityPageTask implements Runnable {
    private JotterActivity1 activity;

    ActivityPageTask(JotterActivity1 activity) {
        this.activity = activity;
    }

    /**
     * Wraps resetRotateHint so it can be posted to run later.
     */
    public final void run() {
        JotterActivity1.resetRotateHint(this.activity);
    }
}
