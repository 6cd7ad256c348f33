/*
 * Accepts only entries whose name starts with "p_". Directories with that prefix pass too, because
 * there is no isFile check.
 */
package com.britelin.android.jotter;

import java.io.File;
import java.io.FileFilter;

final class PageFileFilter implements FileFilter {
	
	@Override
	public final boolean accept(File pathname) {
		return pathname.getName().startsWith("p_");
	}

}
