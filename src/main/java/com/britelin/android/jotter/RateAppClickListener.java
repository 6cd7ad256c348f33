package com.britelin.android.jotter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Listener to handle clicks on the 'rate app' button on the menu
 */
final class RateAppClickListener implements View.OnClickListener {
	
	/**
	 * Owner activity
	 */
	private NotebooksListActivity activity;
	
	/**
	 * Construct a new RateAppClickListener instance
	 * @param activity
	 */
	RateAppClickListener(NotebooksListActivity activity) {
		this.activity = activity;
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public final void onClick(View v) {
		try {
			Intent intent;
			
			// if we're an amazon edition, go to amazon
			if (StorageSettings.getEdition(activity.getApplicationContext()) == AndroidVersion.ANDROID2) {
				// The ANDROID2 edition opens the web store page and every other edition the
				// market: scheme. Both identify the app by its package name.
				intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.amazon.com/gp/mas/dl/android?p=" 
						+ activity.packageName));
			}
			else { // if google edition - go to market
				intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" 
						+ activity.packageName));
			}
			// If no installed app can handle the URI, the exception is swallowed and the click
			// does nothing.
			this.activity.startActivity(intent);	
		} catch (Exception ex) {		
			// ignore
		}	
	}	
}
