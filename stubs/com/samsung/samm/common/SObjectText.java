// Stand-in for the pen SDK (text object), written for this app.
package com.samsung.samm.common;

public class SObjectText extends SObject {
	private String text;

	public void setText(String t) {
		text = t;
	}

	public String getText() {
		return text;
	}
}
