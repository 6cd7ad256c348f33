// Stand-in for the pen SDK (setting panel callbacks), written for this app.
package com.samsung.spensdk.applistener;

public interface SettingStrokeChangeListener {
	void onClearAll(boolean undoable);

	void onEraserWidthChanged(int width);

	void onStrokeAlphaChanged(int alpha);

	void onStrokeColorChanged(int color);

	void onStrokeStyleChanged(int style);

	void onStrokeWidthChanged(int width);
}
