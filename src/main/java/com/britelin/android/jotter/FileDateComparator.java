/*
 * Orders File objects by lastModified, with later times first.
 */
package com.britelin.android.jotter;

import java.io.File;
import java.util.Comparator;

final class FileDateComparator implements Comparator {
    FileDateComparator() {
    }

    // newest first
    public final int compare(Object obj, Object obj2) {
        File file = (File) obj;
        File file2 = (File) obj2;
        // Times 200 and 100 give -1, so the file at 200 sorts first. Equal times give 0.
        if (file.lastModified() > file2.lastModified()) {
            return -1;
        }
        return file.lastModified() < file2.lastModified() ? 1 : 0;
    }
}
