/*
 * Stand-in for the licensing library's obfuscator, written for this app. Only its constructor is
 * called; the stand-in policy stores nothing, so it obfuscates nothing.
 */
package com.android.vending.licensing;

public class AESObfuscator {

	public AESObfuscator(byte[] salt, String applicationId, String deviceId) {
	}
}
