/*
 * Adds one inflated page preview to the task's container on the thread it is posted to, skipping
 * it if the task was detached or cancelled after posting.
 */
package com.britelin.android.jotter;

import android.view.View;

final class AddPreviewRunnable implements Runnable {
    private LoadPagePreviewsTask task;
    private final View view;

    AddPreviewRunnable(LoadPagePreviewsTask task, View view) {
        this.task = task;
        this.view = view;
    }

    @Override
    public final void run() {
        if ((task.container != null) && !task.isCancelled()) {
            task.container.addView(view);
        }
    }

}
