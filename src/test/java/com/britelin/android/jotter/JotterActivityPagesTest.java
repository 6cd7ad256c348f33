package com.britelin.android.jotter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.BitmapFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class JotterActivityPagesTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private JotterActivity1 open(File notebook) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), JotterActivity1.class)
				.putExtra("note_path", notebook.getAbsolutePath());
		return Robolectric.buildActivity(JotterActivity1.class, intent).setup().get();
	}

	@Test
	public void emptyNotebookGetsItsFirstPageFile() {
		File notebook = Jotter.notebook(Jotter.useStorageRoot(tmp.getRoot()), "Math");
		JotterActivity1 activity = open(notebook);
		File first = new File(notebook, "0000000.png");
		assertTrue(Jotter.idleUntil(first::exists, 5000));
		assertNotNull(BitmapFactory.decodeFile(first.getPath()));
		assertEquals("1/1", activity.pageLabel.getText().toString());
	}
}
