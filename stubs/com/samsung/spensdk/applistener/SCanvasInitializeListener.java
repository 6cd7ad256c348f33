// Stand-in for the pen SDK (canvas ready callback), written for this app.
package com.samsung.spensdk.applistener;

public interface SCanvasInitializeListener {
	void onInitialized();
}
