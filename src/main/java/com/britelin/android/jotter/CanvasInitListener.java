/*
 * Configures the pen canvas once it reports that it is initialised, using settings held on the
 * activity, and wires up the canvas listeners. The listeners it creates, and the delayed start
 * task, take this object and reach the activity through its activity field. The steps run in this
 * order: zoom limits, orientation, setting panel, pen mode and listeners, then a delayed
 * background start, saved settings and tool buttons.
 */
package com.britelin.android.jotter;

import com.samsung.spensdk.applistener.SCanvasInitializeListener;
import com.samsung.spensdk.tools.SPenSDKUtils;

import java.util.HashMap;

final class CanvasInitListener implements SCanvasInitializeListener {
    JotterActivity1 activity;

    CanvasInitListener(JotterActivity1 activity) {
        this.activity = activity;
    }

    public final void onInitialized() {
        JotterActivity1.markSettingsChanged(this.activity);
        this.activity.canvasView.setAppID("com.britelin.android.jotter", 5, 0, "Jotter");
        // With pinch zoom off, min and max zoom both equal baseScale, so the zoom is locked. With
        // it on, zoom ranges from 1.0 to 3.0.
        if (!this.activity.pinchZoom) {
            this.activity.canvasView.setMinZoom(this.activity.baseScale);
            this.activity.canvasView.setMaxZoom(this.activity.baseScale);
        } else {
            this.activity.canvasView.setMinZoom(1.0f);
            this.activity.canvasView.setMaxZoom(3.0f);
        }
        // The pen-color handler reads portrait when it picks the background bitmap.
        this.activity.portrait = !this.activity.isLandscape();
        HashMap localeMapForAppPen = SPenSDKUtils.getSettingLayoutLocaleResourceMap(true, true, true, true);
        HashMap stringMapForAppPen = SPenSDKUtils.getSettingLayoutStringResourceMap(true, true, true, true);
        this.activity.canvasView.createSettingView(this.activity.settingContainer, localeMapForAppPen, stringMapForAppPen);
        this.activity.canvasView.setSettingViewSizeOption(1, 2);
        // The canvas starts in mode 10, which is the mode the pen button selects.
        this.activity.canvasView.setCanvasMode(10);
        this.activity.canvasView.setSPenTouchListener(this.activity.penTouchListener);
        this.activity.canvasView.setHistoryUpdateListener(new HistoryChangeListener(this));
        this.activity.canvasView.setSCanvasModeChangedListener(new CanvasModeListener(this));
        this.activity.canvasView.setColorPickerColorChangeListener(new ColorPickerListener(this));
        this.activity.canvasView.setSettingStrokeChangeListener(new StrokeChangeListener(this));
        this.activity.canvasView.setScrollbarFadingEnabled(true);
        // The background task is posted on uiHandler to run 50 ms later rather than inside this
        // callback.
        this.activity.uiHandler.postDelayed(new DelayedInitTask(this), 50);
        // Saved canvas settings load only after the setting panel exists and the listeners are
        // attached.
        this.activity.loadCanvasSettings();
        JotterActivity1.updateToolButtons(this.activity);
    }
}
