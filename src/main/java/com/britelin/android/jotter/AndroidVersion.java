/*
 * Two edition values; StartupTask sets up and runs the license check only for ANDROID1.
 */
package com.britelin.android.jotter;

public enum AndroidVersion {

    ANDROID1,

	ANDROID2;

}
