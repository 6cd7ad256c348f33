/*
 * Orders File objects by name, ignoring case, so "a.png" and "A.png" compare equal.
 */
package com.britelin.android.jotter;

import java.io.File;
import java.util.Comparator;

final class FileNameCaseComparator implements Comparator {
    FileNameCaseComparator() {
    }

    public final int compare(Object obj, Object obj2) {
        return ((File) obj).getName().compareToIgnoreCase(((File) obj2).getName());
    }
}
