/*
 * Applies a color picked in the canvas color picker to the setting that matches the current canvas
 * mode. It then saves the settings and updates the pen color bar. Mode 10 sets the stroke color,
 * 12 the text color and 14 the filling color. Each info object is read, changed and written back
 * to the canvas.
 */
package com.britelin.android.jotter;

import com.samsung.spen.settings.SettingFillingInfo;
import com.samsung.spen.settings.SettingStrokeInfo;
import com.samsung.spen.settings.SettingTextInfo;
import com.samsung.spensdk.applistener.ColorPickerColorChangeListener;

final class ColorPickerListener implements ColorPickerColorChangeListener {
    private CanvasInitListener outer;

    ColorPickerListener(CanvasInitListener canvasInitListener) {
        this.outer = canvasInitListener;
    }

    public final void onColorPickerColorChanged(int color) {
        SettingStrokeInfo settingViewStrokeInfo;
        SettingTextInfo settingViewTextInfo;
        SettingFillingInfo settingViewFillingInfo;
        // Any other mode changes no setting, but the settings are still saved and the color bar is
        // still updated below.
        switch (this.outer.activity.canvasView.getCanvasMode()) {
            case 10:
                settingViewStrokeInfo = this.outer.activity.canvasView.getSettingViewStrokeInfo();
                // A null info object is skipped and that setting stays as it was.
                if (settingViewStrokeInfo != null) {
                    settingViewStrokeInfo.setStrokeColor(color);
                    this.outer.activity.canvasView.setSettingViewStrokeInfo(settingViewStrokeInfo);
                }
                break;
            case 12:
                settingViewTextInfo = this.outer.activity.canvasView.getSettingViewTextInfo();
                if (settingViewTextInfo != null) {
                    settingViewTextInfo.setTextColor(color);
                    this.outer.activity.canvasView.setSettingViewTextInfo(settingViewTextInfo);
                }
                break;
            case 14:
                settingViewFillingInfo = this.outer.activity.canvasView.getSettingViewFillingInfo();
                if (settingViewFillingInfo != null) {
                    settingViewFillingInfo.setFillingColor(color);
                    this.outer.activity.canvasView.setSettingViewFillingInfo(settingViewFillingInfo);
                }
                break;
        }
        // This runs after the switch, so the saved settings include the new color.
        this.outer.activity.saveCanvasSettings();
        this.outer.activity.updatePenColorBar();
    }
}
