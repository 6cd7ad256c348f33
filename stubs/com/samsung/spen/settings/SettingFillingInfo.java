// Stand-in for the pen SDK (fill settings), written for this app.
package com.samsung.spen.settings;

public class SettingFillingInfo {
	private int fillingColor = 0xFF000000;

	public int getFillingColor() {
		return fillingColor;
	}

	public void setFillingColor(int color) {
		fillingColor = color;
	}
}
