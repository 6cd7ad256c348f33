package com.britelin.android.jotter;

import android.os.AsyncTask;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/**
 * 
 * Task to backup the current notes and delete old backups
 */
final class BackupCleanupTask extends AsyncTask<Object, Integer, Object> {

	@Override
	protected final Object doInBackground(Object... params) {
		// Any failure, including listFiles returning null, silently ends the whole task.
		try {
			// if the backup folder does not exist - create it
			File backupsroot = new File(
					StorageSettings.getStorageRoot()
							+ "/backups");
			if (!backupsroot.exists() || !backupsroot.isDirectory()) {
				backupsroot.mkdirs();
			}

			// check if the first, latest bin has any backups
			File[] files = backupsroot.listFiles(new DirectoryFilter());

			List<File> fileList = new ArrayList<File>();
			for (int i = 0; i < files.length; i++) {
				fileList.add(files[i]);
			}

			boolean makeNewBackup = true;
			for (File f1 : fileList) {
				// backupBinHours are in hours: a bin of 24 gives 24*60*60*1000 = 86,400,000 ms. Any
				// backup newer than backupBinHours[0] hours suppresses a new one.
				if (f1.lastModified() > System.currentTimeMillis() - NotebooksListActivity.backupBinHours[0] * 60.0F * 60.0F * 1000.0F) {
					makeNewBackup = false;
					break;
				}
			}

			// create a new backup (recursively copy the 'notebooks' folder and
			// all its files)
			if (makeNewBackup) {
				File notebooksFolder = new File(
						StorageSettings.getNotebooksDir());
				// The folder name is the 14-digit local time YYYYMMDDHHMMSS. MONTH is zero-based,
				// hence the +1.
				Calendar c = Calendar.getInstance();

				// get the timestamp in YYYYMMDDHHMMSS format
				String dateString = FileUtils.padLeft(c.get(Calendar.YEAR) + "", 4)
						+ FileUtils.padLeft((c.get(Calendar.MONTH) + 1) + "", 2)
						+ FileUtils.padLeft(c.get(Calendar.DAY_OF_MONTH)
								+ "", 2)
						+ FileUtils.padLeft(c.get(Calendar.HOUR_OF_DAY) + "", 2)
						+ FileUtils.padLeft(c.get(Calendar.MINUTE) + "", 2)
						+ FileUtils
								.padLeft(c.get(Calendar.SECOND) + "", 2);

				// copy the folder
				File destPath = new File(backupsroot.getAbsolutePath() + "/"
						+ dateString);
				try {
					FileUtils.copyRecursively(notebooksFolder, destPath,
							100);
				} catch (IOException ex) { // ignore }
				}
				FileUtils.addNoMediaToAllFolders();
			}

			// now, for each bin keep one backup
			files = backupsroot.listFiles(new DirectoryFilter());

			fileList = new ArrayList<File>();
			for (File f1 : files) {
				fileList.add(f1);
			}
			// The list is sorted newest first, so walking j down from the end scans oldest to
			// newest.
			Collections.sort(fileList, new ModifiedTimeComparator());

			List<File> toKeep = new ArrayList<File>();
			boolean binAdded = false;
			for (int i = 0; i < NotebooksListActivity.backupBinHours.length; ++i) {
				binAdded = false;
				// find files for this bin, oldest to newest
				for (int j = fileList.size() - 1; j > -1; --j) {
					File f1 = fileList.get(j);
					// Bin i covers the time between backupBinHours[i-1] and backupBinHours[i] hours ago,
					// and bin 0 ends now, taking in the backup just made. The oldest backup in
					// each bin is kept.
					long lowerLimit = i == 0 ? System.currentTimeMillis()
							: System.currentTimeMillis() - (long) (NotebooksListActivity.backupBinHours[i - 1]
									* 60.0F * 60.0F * 1000.0F);
					if (f1.lastModified() > System
							.currentTimeMillis() - (long) (NotebooksListActivity.backupBinHours[i]
							* 60.0F * 60.0F * 1000.0F)
							&& f1.lastModified() <= lowerLimit) {
						if (!toKeep.contains(f1))
							toKeep.add(f1);
						binAdded = true;
						break;
					}
				}
			}

			// keep the oldest backup if the last bin had no file
			if (!binAdded && fileList.size() > 0) {
				// binAdded reflects only the last bin. If that bin is empty, the oldest backup
				// overall is kept as well.
				toKeep.add(fileList.get(fileList.size() - 1));
			}

			for (File f1 : fileList) {
				if (!toKeep.contains(f1)) {
					// delete f1
					FileUtils.deleteRecursively(f1);
					
					// sleep for 100 ms between deletions
					try { 
						// Every backup not kept is deleted recursively, with a 100 ms pause after
						// each.
						Thread.sleep(100); 
					} catch (Exception ex) {}
				}
			}
		} catch (Exception ex) {
			// ignore
		}
		return null;
	}
}
