/*
 * Does startup work off the UI thread for NotebooksListActivity. It creates the notebooks, samm
 * and tmp folders, clears temp files, loads default preference values, and for the ANDROID1
 * edition builds a license checker on the activity and starts the check. Folder and cleanup
 * failures are swallowed so that later steps still run.
 */
package com.britelin.android.jotter;

import android.content.Context;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.provider.Settings;

import com.android.vending.licensing.AESObfuscator;
import com.android.vending.licensing.LicenseChecker;
import com.android.vending.licensing.ServerManagedPolicy;

import java.io.File;

final class StartupTask extends AsyncTask<Object, Object, Object> {

	private NotebooksListActivity activity = null;

	StartupTask(NotebooksListActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Object doInBackground(Object... params) {

		// create storage directories on sdcard if missing

		try {
			File folder = new File(StorageSettings.getNotebooksDir());

			// The folder is created when the path is missing or is not a directory. mkdirs returns
			// false if a plain file already holds the path, and that result is ignored.
			if (!folder.exists()
					|| !folder.isDirectory()) {
				folder.mkdirs();
			}

			folder = new File(
					StorageSettings.getSammDir());
			if (!folder.exists()
					|| !folder.isDirectory()) {
				folder.mkdirs();
			}

			folder = new File(StorageSettings.getStorageRoot()
					+ "/tmp");
			if (!folder.exists()
					|| !folder.isDirectory()) {
				folder.mkdirs();
			}
		} catch (Exception e) {
		}

		try {
			JotterActivity1.cleanTempFiles();
		} catch (Exception e) {
		}

		// initialise default settings

		PreferenceManager.setDefaultValues(activity.getApplicationContext(),
				R.xml.settings, false);

		// The setDefaultValues call above is outside any try, so an exception there ends
		// doInBackground before the license step.
		Context context = activity.getApplicationContext();

		final AndroidVersion edition = StorageSettings.getEdition(context);
		if (edition == AndroidVersion.ANDROID1) {
			// get license status for the APK
			activity.licenseCallback = new LicenseCheckCallback(activity);
			String deviceId = Settings.Secure.getString(activity.getContentResolver(),
					Settings.Secure.ANDROID_ID);
			// Both the callback and the checker are stored on the activity before checkLicense is
			// called with it. The policy is built from the salt, the package name and the device
			// ID.
			activity.licenseChecker = new LicenseChecker(
					context,
					new ServerManagedPolicy(context, new AESObfuscator(NotebooksListActivity.obfuscatorSalt,
							activity.getPackageName(), deviceId)),
					NotebooksListActivity.publicKey);
			NotebooksListActivity.checkLicense(activity);
		}

		return null;
	}

	@Override
	protected void onPostExecute(Object finished) {
		super.onPostExecute(finished);
	}

}
