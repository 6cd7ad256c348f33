package com.britelin.android.jotter;

import filetime.FileTimeUtils;

import java.io.File;
import java.util.Comparator;

final class FileDateComparator implements Comparator {
    FileDateComparator() {
    }

    // newest first
    public final int compare(Object obj, Object obj2) {
        File file = (File) obj;
        File file2 = (File) obj2;
        // Equal modification times return 0, so a stable sort keeps their existing order.
        if (FileTimeUtils.lastModified(file) > FileTimeUtils.lastModified(file2)) {
            return -1;
        }
        return FileTimeUtils.lastModified(file) < FileTimeUtils.lastModified(file2) ? 1 : 0;
    }
}
