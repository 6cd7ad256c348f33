/*
 * License checker callback that does nothing when the license is allowed and, when it is refused,
 * starts a new RandomDelayTask for the notebooks list activity.
 */
package com.britelin.android.jotter;

import com.android.vending.licensing.LicenseCheckerCallback;

/**
 * Answer of the license check: a refusal starts the license error path through RandomDelayTask,
 * an allowed license needs nothing.
 */
final class LicenseCheckCallback implements LicenseCheckerCallback {
	private NotebooksListActivity activity;

	LicenseCheckCallback(NotebooksListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void allow() {
	}

	@Override
	public final void dontAllow() {
		new RandomDelayTask(activity).execute();
	}
}
