/*
 * Broadcasts the app's widget-update action when run. Any exception from sendBroadcast is
 * swallowed, so the task ends quietly.
 */
package com.britelin.android.jotter;

import android.content.Intent;

final class WidgetUpdateTask implements Runnable {
    private JotterActivity1 activity;

    WidgetUpdateTask(JotterActivity1 activity) {
        this.activity = activity;
    }

    public final void run() {
        try {
            Intent intent = new Intent();
            intent.setAction("com.britelin.android.jotter.ACTION_UPDATE_WIDGET");
            this.activity.sendBroadcast(intent);
        } catch (Exception e) {
        }
    }
}
