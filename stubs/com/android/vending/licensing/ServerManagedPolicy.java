/*
 * Stand-in for the licensing library's server-managed policy, written for this app. It holds no
 * licence state: the stand-in checker refuses every check.
 */
package com.android.vending.licensing;

import android.content.Context;

public class ServerManagedPolicy {

	public ServerManagedPolicy(Context context, AESObfuscator obfuscator) {
	}
}
