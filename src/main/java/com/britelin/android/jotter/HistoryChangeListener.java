package com.britelin.android.jotter;

import com.samsung.spensdk.applistener.HistoryUpdateListener;

final class HistoryChangeListener implements HistoryUpdateListener {
    private CanvasInitListener outer;

    HistoryChangeListener(CanvasInitListener canvasInitListener) {
        this.outer = canvasInitListener;
    }

    /**
     * z means undo is possible and z2 means redo is possible. The note counts as dirty while undo
     * is possible. This only ever enables next-page and never disables it.
     */
    public final void onHistoryChanged(boolean z, boolean z2) {
        this.outer.activity.undoButton.setEnabled(z);
        this.outer.activity.redoButton.setEnabled(z2);
        this.outer.activity.dirty = z;
        if (z) {
            this.outer.activity.nextPageButton.setEnabled(true);
        }
    }
}
