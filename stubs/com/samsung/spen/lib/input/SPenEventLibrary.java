// Stand-in for the pen SDK (hover support checks), written for this app.
package com.samsung.spen.lib.input;

import android.content.Context;
import android.os.Build;

public class SPenEventLibrary {
	/** Hover events exist from Android 4.0 (API 14). */
	public static boolean isHoverListenerSupport() {
		return Build.VERSION.SDK_INT >= 14;
	}

	/** The stand-in device can show hover icons wherever it has hover events. */
	public static boolean isHoverIconSupport(Context context) {
		return isHoverListenerSupport();
	}
}
