/*
 * Stand-in for the licensing library's checker, written for this app. No licence server can be
 * reached here, so every check is refused: checkAccess always calls the callback's dontAllow().
 */
package com.android.vending.licensing;

import android.content.Context;

public class LicenseChecker {

	/**
	 * Ignores the key here; the library's constructor rejects one it cannot decode.
	 */
	public LicenseChecker(Context context, ServerManagedPolicy policy, String encodedPublicKey) {
	}

	public synchronized void checkAccess(LicenseCheckerCallback callback) {
		callback.dontAllow();
	}

	public synchronized void onDestroy() {
	}
}
