/*
 * Refreshes the tool buttons through updateToolButtons whenever the canvas mode changes. The new
 * mode value itself is not used.
 */
package com.britelin.android.jotter;

import com.samsung.spensdk.applistener.SCanvasModeChangedListener;

final class CanvasModeListener implements SCanvasModeChangedListener {
    private CanvasInitListener outer;

    CanvasModeListener(CanvasInitListener canvasInitListener) {
        this.outer = canvasInitListener;
    }

    public final void onModeChanged(int mode) {
        JotterActivity1.updateToolButtons(this.outer.activity);
    }
}
