/*
 * Filename filter that keeps an entry only when the parent folder joined with the name resolves to
 * an existing directory, so plain files and missing paths are dropped.
 */
package com.britelin.android.jotter;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Accepts folders only.
 */
final class DirectoryFilter implements FilenameFilter {

	@Override
	public final boolean accept(File dir, String name) {
		return new File(dir, name).isDirectory();
	}
}
