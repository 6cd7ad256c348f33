// Stand-in for the pen SDK (colour picker callback), written for this app.
package com.samsung.spensdk.applistener;

public interface ColorPickerColorChangeListener {
	void onColorPickerColorChanged(int color);
}
