package com.britelin.android.jotter;

import java.io.File;
import java.io.FilenameFilter;

/**
 * 
 * PNG file filter for use in PDF export operations
 *
 */
final class PngFilenameFilter implements FilenameFilter {
	
	/* (non-Javadoc)
	 * @see java.io.FilenameFilter#accept(java.io.File, java.lang.String)
	 */
	@Override
	public final boolean accept(File directory, String filename) {
		// The match is case-sensitive, so files ending in .PNG are left out.
		return filename.endsWith(".png");
	}
}
