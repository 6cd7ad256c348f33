/*
 * Switches tools for the pen, eraser and text buttons and toggles their setting panels. Each
 * button sets its own canvas mode (pen 10, eraser 11, text 12) and its own panel number (1, 2, 3).
 * updateToolButtons then refreshes the button states. Clicks are ignored while getSettingView
 * returns null.
 */
package com.britelin.android.jotter;

import android.view.View;

final class ToolbarClickListener implements View.OnClickListener {
    private JotterActivity1 activity;

    ToolbarClickListener(JotterActivity1 activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        if (this.activity.getSettingView() != null) {
            // The pen button is matched by id, and the others by identity.
            if (view.getId() == this.activity.penButton.getId()) {
                // If any setting panel is showing, the panel for this tool is shown in its place.
                if (this.activity.settingView.isShown()) {
                    this.activity.canvasView.showSettingView(1, true);
                } else if (this.activity.penButton.isSelected() && !this.activity.settingView.isShown(1)) {
                    this.activity.canvasView.showSettingView(1, true);
                } else {
                    this.activity.closeSettingView();
                }
                // The mode is set after the panel change, whichever branch ran.
                this.activity.canvasView.setCanvasMode(10);
            } else if (view == this.activity.eraseButton) {
                if (this.activity.settingView.isShown()) {
                    this.activity.canvasView.showSettingView(2, true);
                } else if (this.activity.eraseButton.isSelected() && !this.activity.settingView.isShown(2)) {
                    this.activity.canvasView.showSettingView(2, true);
                } else {
                    this.activity.closeSettingView();
                }
                this.activity.canvasView.setCanvasMode(11);
            } else if (view == this.activity.textButton) {
                if (this.activity.settingView.isShown()) {
                    this.activity.canvasView.showSettingView(3, true);
                } else if (this.activity.textButton.isSelected() && !this.activity.settingView.isShown(3)) {
                    this.activity.canvasView.showSettingView(3, true);
                } else {
                    this.activity.closeSettingView();
                }
                this.activity.canvasView.setCanvasMode(12);
            }
            JotterActivity1.updateToolButtons(this.activity);
        }
    }
}
