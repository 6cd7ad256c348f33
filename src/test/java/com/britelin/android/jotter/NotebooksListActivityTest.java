package com.britelin.android.jotter;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class NotebooksListActivityTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void launcherListsTheNotebookFolders() throws Exception {
		File root = Jotter.useStorageRoot(tmp.getRoot());
		Jotter.notebook(root, "Groceries");
		Jotter.notebook(root, "Lectures");
		new File(root, "Notebooks/not a notebook.txt").createNewFile();
		NotebooksListActivity activity = Robolectric.buildActivity(NotebooksListActivity.class).setup().get();
		ListView list = activity.notebooksList;
		assertEquals(2, list.getCount());
		assertEquals(java.util.Set.of("Groceries", "Lectures"),
				java.util.Set.of(list.getItemAtPosition(0), list.getItemAtPosition(1)));
	}
}
