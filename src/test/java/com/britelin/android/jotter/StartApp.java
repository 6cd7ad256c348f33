/*
 * Runs the notebook list as an app start would, inside Robolectric, and reports what it shows.
 * Nothing is asserted, so it fails only if startup, listing or the screenshot throws.
 */
package com.britelin.android.jotter;

import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * Starts the app as a launcher would (README): storage mounted, the storage root setting pointed
 * at -Djotter.root (default target/storage); prints the notebooks listed and writes
 * target/notebooks.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h1280dp")
public class StartApp {

	@Test
	public void start() throws Exception {
		// A relative path, such as the default, resolves against the working directory.
		File root = Jotter.useStorageRoot(new File(System.getProperty("jotter.root", "target/storage")));
		NotebooksListActivity activity = Robolectric.buildActivity(NotebooksListActivity.class).setup().get();
		// The condition never holds, so the wait always runs to its 500 limit, letting queued work
		// fill the list before it is read; the result is ignored.
		Jotter.idleUntil(() -> false, 500);
		ListView list = activity.notebooksList;
		System.out.println("Storage root: " + root.getAbsolutePath());
		System.out.println("Notebooks (" + list.getCount() + "):");
		for (int i = 0; i < list.getCount(); i++) {
			System.out.println("  " + list.getItemAtPosition(i));
		}
		Jotter.screenshot(activity, "target/notebooks.png");
		System.out.println("Screenshot: target/notebooks.png");
	}
}
