package com.britelin.android.jotter;

final class ActivityPageTask implements Runnable {
    private JotterActivity1 activity;

    ActivityPageTask(JotterActivity1 activity) {
        this.activity = activity;
    }

    /**
     * Wraps runDeferredTask so it can be posted to run later.
     */
    public final void run() {
        this.activity.runDeferredTask();
    }
}
