// Stand-in for the pen SDK (setting panel label maps), written for this app.
package com.samsung.spensdk.tools;

import java.util.HashMap;

/** Both maps hold a label for each enabled panel: "pen", "eraser", "text", "filling". */
public class SPenSDKUtils {
	public static HashMap<String, String> getSettingLayoutLocaleResourceMap(boolean pen,
			boolean eraser, boolean text, boolean filling) {
		return labels(pen, eraser, text, filling);
	}

	public static HashMap<String, String> getSettingLayoutStringResourceMap(boolean pen,
			boolean eraser, boolean text, boolean filling) {
		return labels(pen, eraser, text, filling);
	}

	private static HashMap<String, String> labels(boolean pen, boolean eraser, boolean text,
			boolean filling) {
		HashMap<String, String> map = new HashMap<String, String>();
		if (pen) map.put("pen", "Pen");
		if (eraser) map.put("eraser", "Eraser");
		if (text) map.put("text", "Text");
		if (filling) map.put("filling", "Filling");
		return map;
	}
}
