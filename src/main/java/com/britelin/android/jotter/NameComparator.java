package com.britelin.android.jotter;

import java.io.File;
import java.util.Comparator;

/**
 * 
 *         Compares the names of two files, ignoring case
 */
final class NameComparator implements Comparator {
		
	/*
	 * (non-Javadoc)
	 * 
	 * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
	 */
	@Override
	public final int compare(Object f1, Object f2) {
		// smaller than 0 - left is less than right
		// larger than 0 - left is greater than right
		// zero - left is equal to right
		File file1 = (File) f1;
		File file2 = (File) f2;
		// Case is ignored, so names differing only in case compare equal and keep their existing
		// order when sorted.
		return file1.getName().compareToIgnoreCase(file2.getName());
	}
}
