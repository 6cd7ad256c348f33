package com.britelin.android.jotter;

import com.samsung.spensdk.applistener.HistoryUpdateListener;

final class HistoryChangeListener implements HistoryUpdateListener {
    private CanvasInitListener outer;

    HistoryChangeListener(CanvasInitListener canvasInitListener) {
        this.outer = canvasInitListener;
    }

    /**
     * The note counts as dirty while undo is possible. This only ever enables next-page and never disables it.
     */
    public final void onHistoryChanged(boolean undoable, boolean redoable) {
        this.outer.activity.undoButton.setEnabled(undoable);
        this.outer.activity.redoButton.setEnabled(redoable);
        this.outer.activity.dirty = undoable;
        if (undoable) {
            this.outer.activity.nextPageButton.setEnabled(true);
        }
    }
}
