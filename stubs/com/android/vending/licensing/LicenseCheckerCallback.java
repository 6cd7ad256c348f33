/*
 * Stand-in for the licensing library's callback interface, written for this app: the licence
 * server cannot be had here. Only the members the app's callback implements.
 */
package com.android.vending.licensing;

public interface LicenseCheckerCallback {

	void allow();

	void dontAllow();
}
