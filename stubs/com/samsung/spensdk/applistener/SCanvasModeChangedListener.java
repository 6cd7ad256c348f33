// Stand-in for the pen SDK (canvas mode callback), written for this app.
package com.samsung.spensdk.applistener;

public interface SCanvasModeChangedListener {
	void onModeChanged(int mode);
}
