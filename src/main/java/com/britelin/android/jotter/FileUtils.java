/*
 * Static file helpers with no shared state: readBytes and writeBytes move whole files through
 * copyStream's 8 KB buffer, copyRecursively and deleteRecursively walk folder trees depth first,
 * the no-media helpers put marker files in every folder under the storage root, and sha1Hex turns
 * text into lowercase hex. Only readBytes, copyStream and copyRecursively let I/O exceptions reach
 * the caller; the others report failure as false or null, or ignore it.
 */
package com.britelin.android.jotter;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;

/**
 * File helpers shared by the notebooks list, the editor, backups and widgets.
 */
final class FileUtils {

	/**
	 * Pads with zeros on the left to the given length: padLeft("2", 7) gives "0000002".
	 */
	static String padLeft(String s, int length) {
		StringBuilder sb = new StringBuilder();
		// Counting starts at the string's own length, so a string already as long as length, or
		// longer, comes back unchanged and is never cut.
		for (int i = s.length(); i < length; i++) {
			sb.append('0');
		}
		return sb.append(s).toString();
	}

	/**
	 * PNG bytes of the bitmap, or null when there is no bitmap or it can't be encoded.
	 */
	static byte[] bitmapToPngBytes(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out) ? out.toByteArray() : null;
	}

	static byte[] readBytes(String path) throws IOException {
		InputStream in = new FileInputStream(path);
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			copyStream(in, out);
			return out.toByteArray();
		} finally {
			// Closing in finally releases the file even when copying throws; the exception still
			// reaches the caller.
			in.close();
		}
	}

	static boolean writeBytes(String path, byte[] data) {
		try {
			// Opening the stream creates the file or truncates an existing one; any failure, such
			// as a missing parent folder or a folder under that name, returns false instead of
			// throwing.
			OutputStream out = new FileOutputStream(path);
			try {
				out.write(data);
			} finally {
				out.close();
			}
			return true;
		} catch (Exception ex) {
			return false;
		}
	}

	static void copyStream(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[8192];
		int read;
		// read returns -1 only at the end of the stream; each pass writes exactly the count read,
		// which may be less than the 8192-byte buffer.
		while ((read = in.read(buffer)) != -1) {
			out.write(buffer, 0, read);
		}
	}

	/**
	 * Copies a file, or a folder with everything in it down to maxDepth levels.
	 */
	static void copyRecursively(File source, File dest, int maxDepth) throws IOException {
		if (source.isDirectory()) {
			// maxDepth counts folder levels: a folder reached with 0 is still created and its
			// files copied, but its subfolders are reached with -1 and skipped.
			if (maxDepth < 0) {
				return;
			}
			if (!dest.isDirectory() && !dest.mkdirs()) {
				throw new IOException("Cannot create " + dest);
			}
			for (File child : source.listFiles()) {
				copyRecursively(child, new File(dest, child.getName()), maxDepth - 1);
			}
		} else {
			InputStream in = new FileInputStream(source);
			try {
				OutputStream out = new FileOutputStream(dest);
				try {
					copyStream(in, out);
				} finally {
					out.close();
				}
			} finally {
				in.close();
			}
			// The copy takes the source's modification time, so copied pages keep their original
			// dates.
			dest.setLastModified(source.lastModified());
		}
	}

	static void deleteRecursively(File file) {
		// listFiles gives null for a plain file, so files go straight to delete, while folders are
		// emptied first because delete removes only empty folders.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteRecursively(child);
			}
		}
		file.delete();
	}

	/**
	 * Puts an empty .nomedia file in the folder so that galleries skip its pictures.
	 */
	static void createNoMedia(File folder) {
		try {
			if (folder.isDirectory()) {
				// createNewFile does nothing when the marker already exists, and any error is
				// swallowed so one unwritable folder does not stop the caller.
				new File(folder, ".nomedia").createNewFile();
			}
		} catch (Exception ex) {
		}
	}

	/**
	 * Puts a .nomedia file in the storage root and in every folder under it.
	 */
	static void addNoMediaToAllFolders() {
		addNoMedia(new File(StorageSettings.getStorageRoot()));
	}

	private static void addNoMedia(File folder) {
		createNoMedia(folder);
		File[] children = folder.listFiles();
		if (children != null) {
			for (File child : children) {
				// Only subfolders recurse; files met on the way are left as they are.
				if (child.isDirectory()) {
					addNoMedia(child);
				}
			}
		}
	}

	static String sha1Hex(String text) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("SHA-1").digest(text.getBytes("UTF-8"))) {
				// b & 0xff turns the signed byte into 0–255 so %02x always prints two digits; byte
				// -1 becomes "ff", giving a 40-character string for SHA-1.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception ex) {
			return null;
		}
	}
}
