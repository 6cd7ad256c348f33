/*
 * Keeps the saved settings in step with the pen setting panel. Every width, alpha, style and color
 * change calls saveCanvasSettings. A color change also updates the pen color bar, and clear-all
 * clears and reloads the page.
 */
package com.britelin.android.jotter;

import com.samsung.spensdk.applistener.SettingStrokeChangeListener;

final class StrokeChangeListener implements SettingStrokeChangeListener {
    private CanvasInitListener outer;

    StrokeChangeListener(CanvasInitListener canvasInitListener) {
        this.outer = canvasInitListener;
    }

    /**
     * Clears and reloads the page, whatever the flag says.
     */
    public final void onClearAll(boolean undoable) {
        this.outer.activity.clearAndReload();
    }

    /**
     * Eraser width changes are saved the same way as stroke changes.
     */
    public final void onEraserWidthChanged(int width) {
        this.outer.activity.saveCanvasSettings();
    }

    public final void onStrokeAlphaChanged(int alpha) {
        this.outer.activity.saveCanvasSettings();
    }

    public final void onStrokeColorChanged(int color) {
        this.outer.activity.saveCanvasSettings();
        // The color bar is updated only after the settings have been saved.
        this.outer.activity.setPenColorBar(color);
    }

    public final void onStrokeStyleChanged(int style) {
        this.outer.activity.saveCanvasSettings();
    }

    public final void onStrokeWidthChanged(int width) {
        this.outer.activity.saveCanvasSettings();
    }
}
