package com.britelin.android.jotter;

import android.view.KeyEvent;
import android.view.Window;

/**
 * 
 * Runnable to open the menu panel in the activity
 *
 */
final class OpenPanelRunnable implements Runnable {

	/**
	 * Owner window
	 */
	private final Window window;

	/**
	 * Key event that accompanied the menu open command
	 */
	private final KeyEvent event;

	/**
	 * Create a new OpenPanelRunnable instance
	 * 
	 * @param window
	 *            Owner
	 * @param event
	 *            Event that accompanied menu open command
	 */
	OpenPanelRunnable(Window window, KeyEvent event) {
		this.window = window;
		this.event = event;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public final void run() {
		// Opens the options menu panel with the original key event. A null window is allowed and
		// then nothing happens.
		if (this.window != null) {
			this.window.openPanel(Window.FEATURE_OPTIONS_PANEL, this.event);
		}
	}
}
