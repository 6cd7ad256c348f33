/*
 * A Runnable that holds a path fixed at construction and passes it to loadImageFile on the
 * activity when run.
 */
package com.britelin.android.jotter;

final class LoadNotebookTask implements Runnable {
    private final String path;
    private JotterActivity1 activity;

    LoadNotebookTask(JotterActivity1 activity, String path) {
        this.activity = activity;
        this.path = path;
    }

    public final void run() {
        this.activity.loadImageFile(this.path);
    }
}
