// Stand-in for the pen SDK (pen stroke settings), written for this app.
package com.samsung.spen.settings;

public class SettingStrokeInfo {
	private int strokeStyle = 0;
	private float strokeWidth = 6f;
	private int strokeColor = 0xFF000000;
	private int strokeAlpha = 255;

	public int getStrokeStyle() {
		return strokeStyle;
	}

	public void setStrokeStyle(int style) {
		strokeStyle = style;
	}

	public float getStrokeWidth() {
		return strokeWidth;
	}

	public void setStrokeWidth(float width) {
		strokeWidth = width;
	}

	public int getStrokeColor() {
		return strokeColor;
	}

	public void setStrokeColor(int color) {
		strokeColor = color;
	}

	public int getStrokeAlpha() {
		return strokeAlpha;
	}

	public void setStrokeAlpha(int alpha) {
		strokeAlpha = alpha;
	}
}
