// Stand-in for the pen SDK (model check), written for this app.
package com.samsung.sdraw;

import android.os.Build;

public class SDrawLibrary {
	/** True on devices made by Samsung. */
	public static boolean isSupportedModel() {
		return "samsung".equalsIgnoreCase(Build.MANUFACTURER);
	}
}
