package filetime;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.File;

/**
 * File times, lengths and package details behind one small helper.
 */
public final class FileTimeUtils {

	public static long lastModified(File file) {
		return file.lastModified();
	}

	public static long getFileLength(File file) {
		return file.length();
	}

	public static PackageInfo getPackageInfo(PackageManager pm, String packageName, int flags)
			throws PackageManager.NameNotFoundException {
		return pm.getPackageInfo(packageName, flags);
	}
}
