/*
 * A Runnable that opens the window's options panel with the key event captured at construction.
 * This lets the call be posted to run later.
 */
package com.britelin.android.jotter;

import android.view.KeyEvent;
import android.view.Window;

final class OpenPanelTask implements Runnable {
    private final KeyEvent event;
    private final Window window;

    OpenPanelTask(Window window, KeyEvent keyEvent) {
        this.window = window;
        this.event = keyEvent;
    }

    public final void run() {
        // Opens the options panel with the original key event.
        this.window.openPanel(Window.FEATURE_OPTIONS_PANEL, this.event);
    }
}
