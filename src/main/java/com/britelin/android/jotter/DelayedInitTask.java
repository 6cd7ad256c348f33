/*
 * Posted from canvas initialisation with a 50 ms delay. It calls startBackgroundTask and discards
 * any exception that call throws.
 */
package com.britelin.android.jotter;

final class DelayedInitTask implements Runnable {
    private CanvasInitListener outer;

    DelayedInitTask(CanvasInitListener canvasInitListener) {
        this.outer = canvasInitListener;
    }

    public final void run() {
        try {
            this.outer.activity.startBackgroundTask();
        } catch (Exception e) {
        }
    }
}
