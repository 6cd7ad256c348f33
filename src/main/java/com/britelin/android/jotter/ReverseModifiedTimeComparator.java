package com.britelin.android.jotter;

import java.io.File;
import java.util.Comparator;

/**
 * 
 *         Compares the modified timestamps of two files, newest first
 */
final class ReverseModifiedTimeComparator implements Comparator {
		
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
		// Despite the name, this orders exactly like ModifiedTimeComparator: a newer left file
		// gives -1, so sorting puts the newest file first.
		return (file1.lastModified() > file2.lastModified()) ? -1
				: (file1.lastModified() < file2.lastModified()) ? 1 : 0;
	}
}
