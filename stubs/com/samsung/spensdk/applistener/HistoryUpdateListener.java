// Stand-in for the pen SDK (undo/redo state callback), written for this app.
package com.samsung.spensdk.applistener;

public interface HistoryUpdateListener {
	void onHistoryChanged(boolean undoable, boolean redoable);
}
