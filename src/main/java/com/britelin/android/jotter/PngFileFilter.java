/*
 * Accepts any name whose lowercase form ends in ".png". The directory is not used.
 */
package com.britelin.android.jotter;

import java.io.File;
import java.io.FilenameFilter;

final class PngFileFilter implements FilenameFilter {
    PngFileFilter() {
    }

    public final boolean accept(File file, String str) {
        return str.toLowerCase().endsWith(".png");
    }
}
