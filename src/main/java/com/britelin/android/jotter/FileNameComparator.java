/*
 * Orders File objects case-insensitively by their names, as String.compareToIgnoreCase gives it.
 */
package com.britelin.android.jotter;

import java.io.File;
import java.util.Comparator;

final class FileNameComparator implements Comparator
{
	@Override
	public final int compare(Object a, Object b)
	{
		String aName = ((File) a).getName();
		String bName = ((File) b).getName();
		return aName.compareToIgnoreCase(bName);
	}
}
