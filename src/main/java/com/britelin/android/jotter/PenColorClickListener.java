/*
 * Handles a tap on a background color swatch. It parses the color from the parent frame's tag,
 * stores it as the note's background color and repaints the canvas, the editor root and the page
 * selector. It then dismisses the dialog held in the view's tag.
 */
package com.britelin.android.jotter;

import android.app.AlertDialog;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

final class PenColorClickListener implements View.OnClickListener {
    private JotterActivity1 activity;

    PenColorClickListener(JotterActivity1 activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        int intColor = Color.parseColor((String) ((FrameLayout) view.getParent()).getTag());
        // Only a real change clears the bitmap cache and schedules a widget update. Tapping the
        // current color skips both steps.
        if (JotterActivity1.getBgColor(this.activity.getApplicationContext(), this.activity.notePath) != intColor) {
            this.activity.bitmapCache.clear();
            System.gc();
            this.activity.scheduleWidgetUpdate();
        }
        JotterActivity1.setBgColor(this.activity.getApplicationContext(), this.activity.notePath, intColor);
        this.activity.canvasView.setBGImage(this.activity.getBackgroundForOrientation(!this.activity.portrait).getBitmap());
        this.activity.editorRoot.setBackgroundColor(intColor);
        this.activity.editorRoot.invalidate();
        this.activity.reloadPageSelector();
        ((AlertDialog) view.getTag()).dismiss();
    }
}
