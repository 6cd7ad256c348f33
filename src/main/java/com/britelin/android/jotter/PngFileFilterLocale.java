/*
 * Accepts ".png" names in any case. It lowercases with Locale.ENGLISH, so the match does not
 * depend on the device locale.
 */
package com.britelin.android.jotter;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Locale;

final class PngFileFilterLocale implements FilenameFilter {
    PngFileFilterLocale() {
    }

    public final boolean accept(File file, String str) {
        return str.toLowerCase(Locale.ENGLISH).endsWith(".png");
    }
}
