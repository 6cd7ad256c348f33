/*
 * Raw Comparator that casts both arguments to String and compares them ignoring case, so only
 * collections of strings can be sorted with it.
 */
package com.britelin.android.jotter;

import java.util.Comparator;

/**
 * Orders names ignoring case.
 */
final class StringOrderComparator implements Comparator {

	@Override
	public final int compare(Object a, Object b) {
		return ((String) a).compareToIgnoreCase((String) b);
	}
}
