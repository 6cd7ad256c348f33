/*
 * Accepts file names ending in ".png" in any case, such as "Page1.PNG". The directory argument is
 * ignored.
 */
package com.britelin.android.jotter;

import java.io.File;
import java.io.FilenameFilter;

final class PngExtensionFilter implements FilenameFilter {
    PngExtensionFilter() {
    }

    public final boolean accept(File file, String str) {
        return str.toLowerCase().endsWith(".png");
    }
}
