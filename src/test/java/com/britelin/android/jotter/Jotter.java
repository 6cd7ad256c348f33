/*
 * Static helpers shared by the editor tests. useStorageRoot marks external storage mounted and
 * points the app's storage settings at a test folder, notebook makes Notebooks/<name> under that
 * root, and editor launches an editor activity with the note_path extra just as the notebooks list
 * would. idleUntil pumps the main looper until a condition holds or time runs out, and writePng
 * and screenshot save bitmaps as PNG files.
 */
package com.britelin.android.jotter;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

/** Test helpers: a mounted storage root of this machine, looper idling and screenshots. */
final class Jotter {

	static File useStorageRoot(File root) {
		// Storage is marked mounted first, so the app accepts the folder as usable storage.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		StorageSettings.setStorageRoot(RuntimeEnvironment.getApplication(), root.getAbsolutePath());
		StorageSettings.clearStorageRootChanged(RuntimeEnvironment.getApplication());
		return root;
	}

	static File notebook(File root, String name) {
		File folder = new File(root, "Notebooks/" + name);
		folder.mkdirs();
		return folder;
	}

	/** Runs the main looper, letting background tasks post back, until the condition holds. */
	static boolean idleUntil(BooleanSupplier condition, long timeoutMs) {
		long end = System.currentTimeMillis() + timeoutMs;
		while (true) {
			// Idles before the first check, so work already posted runs before the condition is
			// read.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return true;
			}
			if (System.currentTimeMillis() > end) {
				return false;
			}
			// Moving the looper clock on 50 ms fires delayed posts, and the 20 ms real sleep gives
			// background threads time to post back; the loop ends on the condition, on the timeout
			// or on an interrupt, returning false for both failures.
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return false;
			}
		}
	}

	/** Opens the notebook in an editor slot the way the notebooks list does (extra note_path). */
	static <T extends JotterActivity1> ActivityController<T> editor(Class<T> slot, File notebook) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), slot)
				.putExtra("note_path", notebook.getAbsolutePath());
		// setup takes the activity through create, start and resume, so the editor is on screen
		// when this returns.
		return Robolectric.buildActivity(slot, intent).setup();
	}

	static File writePng(File file, Bitmap bitmap) throws Exception {
		try (FileOutputStream o = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, o);
		}
		return file;
	}

	static void screenshot(Activity activity, String path) throws Exception {
		View root = activity.getWindow().getDecorView();
		// The decor view must already be laid out, since its width and height size the bitmap.
		Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(b));
		writePng(new File(path), b);
	}
}
