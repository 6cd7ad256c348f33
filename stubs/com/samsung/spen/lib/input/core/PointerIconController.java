// Stand-in for the pen SDK (device hover pointer icon control), written for this app.
package com.samsung.spen.lib.input.core;

import android.graphics.drawable.Drawable;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;

/**
 * Keeps the device's current hover pointer icon: either a built-in icon index or a registered
 * custom drawable. The setters declare the reflection exceptions of the real device call but
 * never throw them.
 */
public class PointerIconController {
	private static PointerIconController instance;

	private final HashMap<Integer, Drawable> customIcons = new HashMap<Integer, Drawable>();
	private int nextId = 1;
	private int currentIndex = 1;
	private int currentCustomId = -1;

	public static synchronized PointerIconController getInstance() {
		if (instance == null) {
			instance = new PointerIconController();
		}
		return instance;
	}

	public synchronized void setHoveringIcon(int index) throws ClassNotFoundException,
			NoSuchMethodException, IllegalAccessException, InvocationTargetException {
		currentIndex = index;
		currentCustomId = -1;
	}

	/** Registers the icon, makes it current and returns its new id (> 0). */
	public synchronized int setCustomHoveringIcon(int type, Drawable icon)
			throws ClassNotFoundException, NoSuchMethodException, IllegalAccessException,
			InvocationTargetException {
		if (icon == null) {
			throw new IllegalArgumentException("icon is null");
		}
		int id = nextId++;
		customIcons.put(id, icon);
		currentCustomId = id;
		currentIndex = -1;
		return id;
	}

	/** Forgets the icon; if it was current, the pointer falls back to icon 1. */
	public synchronized void removeCustomHoveringIcon(int id) throws ClassNotFoundException,
			NoSuchMethodException, IllegalAccessException, InvocationTargetException {
		customIcons.remove(id);
		if (id == currentCustomId) {
			currentCustomId = -1;
			currentIndex = 1;
		}
	}

	/** The current icon index, or -1 while a custom icon is current. */
	public synchronized int getHoveringIcon() {
		return currentIndex;
	}

	/** The current custom icon, or null. */
	public synchronized Drawable getCurrentCustomIcon() {
		return (currentCustomId == -1) ? null : customIcons.get(currentCustomId);
	}
}
