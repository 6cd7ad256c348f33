/*
 * Runs undo or redo on the canvas for the button that was clicked. It then sets both buttons from
 * the canvas's current undo and redo state.
 */
package com.britelin.android.jotter;

import android.view.View;

final class UndoRedoClickListener implements View.OnClickListener {
    private JotterActivity1 activity;

    UndoRedoClickListener(JotterActivity1 activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        if (view == this.activity.undoButton) {
            this.activity.canvasView.undo();
        } else if (view == this.activity.redoButton) {
            this.activity.canvasView.redo();
        }
        // This runs for any clicked view, so even a view that matches neither button refreshes
        // both.
        this.activity.undoButton.setEnabled(this.activity.canvasView.isUndoable());
        this.activity.redoButton.setEnabled(this.activity.canvasView.isRedoable());
    }
}
