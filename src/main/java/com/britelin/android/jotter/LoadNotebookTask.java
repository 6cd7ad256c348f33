package com.britelin.android.jotter;

final class LoadNotebookTask implements Runnable {
    private final String text;
    private JotterActivity1 activity;

    LoadNotebookTask(JotterActivity1 activity, String str) {
        this.activity = activity;
        this.text = str;
    }

    public final void run() {
        // Calls loadImageFile with the string given at construction.
        this.activity.loadImageFile(this.text);
    }
}
