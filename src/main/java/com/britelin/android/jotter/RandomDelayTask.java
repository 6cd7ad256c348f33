package com.britelin.android.jotter;

import android.content.Intent;
import android.os.AsyncTask;

import java.util.Random;

/**
 * 
 * Task that waits a random delay, then sends the _const1 broadcast
 * and reports the license error
 *
 */
final class RandomDelayTask extends AsyncTask<Object, Integer, Object> {
	
	/**
	 * Owner activity
	 */
	private NotebooksListActivity activity = null;

	/**
	 * Construct a new RandomDelayTask instance
	 * @param activity Owner activity
	 */
	RandomDelayTask(NotebooksListActivity activity) {
		super();
		this.activity = activity;
	}

	/* (non-Javadoc)
	 * @see android.os.AsyncTask#doInBackground(Params[])
	 */
	@Override
	protected final Object doInBackground(Object... params) {
		try {
			// Waits a whole number of seconds from 0 to 199: nextInt(200) gives 0..199, times 1000
			// ms. An interrupt just ends the wait early.
			Thread.sleep(new Random(System.currentTimeMillis()).nextInt(200) * 1000);
		} catch (InterruptedException e) {
			// no problem
		}
		return null;
	}

	/* (non-Javadoc)
	 * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
	 */
	@Override
	protected final void onPostExecute(Object result) {
		super.onPostExecute(result);

        try {
	        // send the _const1 broadcast
	        Intent notifyConstantsChange = new Intent("_const1");
			// A failed broadcast is ignored, so the license error below is still handled.
			this.activity.sendBroadcast(notifyConstantsChange);
        } catch (Exception ex) {}
		
		// if the activity is paused only set the flag - else display the error immediately
        try {
			// This runs on the UI thread. A paused activity only gets licenseFailed set instead of
			// the error dialog.
			if (this.activity.paused) {
				this.activity.licenseFailed = true;
			}
			else {
				this.activity.showLicenseError();
			}
		} catch (Exception ex) {		
			// ignore
		}
	}
}
