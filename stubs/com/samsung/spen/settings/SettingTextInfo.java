// Stand-in for the pen SDK (text settings), written for this app.
package com.samsung.spen.settings;

/** Alignment: 0 left, 1 centre, 2 right. Style: android.graphics.Typeface style bits. */
public class SettingTextInfo {
	private int textAlign = 0;
	private int textColor = 0xFF000000;
	private String textFont = "";
	private float textSize = 20f;
	private int textStyle = 0;

	public int getTextAlignment() {
		return textAlign;
	}

	public void setTextAlign(int align) {
		textAlign = align;
	}

	public int getTextColor() {
		return textColor;
	}

	public void setTextColor(int color) {
		textColor = color;
	}

	public String getTextFont() {
		return textFont;
	}

	public void setTextFont(String font) {
		textFont = font;
	}

	public float getTextSize() {
		return textSize;
	}

	public void setTextSize(float size) {
		textSize = size;
	}

	public int getTextStyle() {
		return textStyle;
	}

	public void setTextStyle(int style) {
		textStyle = style;
	}
}
