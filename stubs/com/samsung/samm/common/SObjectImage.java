// Stand-in for the pen SDK (image object), written for this app.
package com.samsung.samm.common;

public class SObjectImage extends SObject {
	private int style;
	private String imagePath;

	public void setStyle(int s) {
		style = s;
	}

	public void setImagePath(String path) {
		imagePath = path;
	}

	public String getImagePath() {
		return imagePath;
	}
}
