/*
 * Drives NotebooksListActivity end to end under Robolectric against a throwaway storage root. Each
 * test points the app at the TemporaryFolder through Jotter.useStorageRoot and seeds notebook
 * folders and page images. It then launches through launch() and acts through menu clicks, list
 * taps, long-press context menus and dialog answers. Results are checked on disk, in shared
 * preferences and in the intents started. The helpers at the bottom use the controller and
 * activity fields that launch() sets, so a test must launch before calling them. Delayed work runs
 * by idling the main looper, and AsyncTask work runs by swapping the Robolectric executor for the
 * duration.
 */
package com.britelin.android.jotter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.Adapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.vending.licensing.LicenseChecker;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

@RunWith(RobolectricTestRunner.class)
public class NotebooksListActivityTest {

	/**
	 * A fresh folder per test, so no notebooks, backups or temp files carry over between tests.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Set by launch() and null until then. The helpers and the pause/resume cycles all act on this
	 * instance.
	 */
	private ActivityController<NotebooksListActivity> controller;
	private NotebooksListActivity activity;

	@Test
	public void launcherListsTheNotebookFolders() throws Exception {
		// This test builds its own activity rather than using launch(), so it does not wait for
		// the stored defaults.
		File root = Jotter.useStorageRoot(tmp.getRoot());
		Jotter.notebook(root, "Groceries");
		Jotter.notebook(root, "Lectures");
		// A plain file inside Notebooks must not show up as a notebook; only the two folders
		// count.
		new File(root, "Notebooks/not a notebook.txt").createNewFile();
		NotebooksListActivity activity = Robolectric.buildActivity(NotebooksListActivity.class).setup().get();
		ListView list = activity.notebooksList;
		assertEquals(2, list.getCount());
		// Compared as a set because the row order depends on the sort setting, not on creation
		// order.
		assertEquals(java.util.Set.of("Groceries", "Lectures"),
				java.util.Set.of(list.getItemAtPosition(0), list.getItemAtPosition(1)));
	}

	@Test
	public void startMakesTheStorageFoldersCleansTempAndStoresDefaults() throws Exception {
		File root = Jotter.useStorageRoot(tmp.getRoot());
		// One temp file is 60 minutes old and one is 1 minute old. Startup must delete the first
		// and keep the second.
		File old = touch(new File(root, "tmp/old.png"), 60), fresh = touch(new File(root, "tmp/fresh.png"), 1);
		launch(null);
		for (String folder : new String[] {"Notebooks", "SAMM", "tmp"}) {
			assertTrue(folder, new File(root, folder).isDirectory());
		}
		assertFalse(old.exists());
		assertTrue(fresh.exists());
		assertEquals("Date last modified", defaults().getString("notebooks_list_sort_order", null));

		// The pause/resume cycle makes the activity recheck storage. With the state unmounted, it
		// shows the filesystem error, and OK finishes the activity.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		controller.pause().resume();
		AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.filesystem_error), shadowOf(error).getTitle());
		error.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void listFollowsEachSortOrder() throws Exception {
		File root = Jotter.useStorageRoot(tmp.getRoot());
		long now = System.currentTimeMillis();
		// The modified times make gamma the newest, Alpha one minute old and beta an hour old.
		// Sorting by name and sorting by date therefore give different orders.
		Jotter.notebook(root, "beta").setLastModified(now - 3_600_000);
		Jotter.notebook(root, "gamma").setLastModified(now);
		Jotter.notebook(root, "Alpha").setLastModified(now - 60_000);
		defaults().edit().putString("notebooks_list_sort_order", "Alphabetical").commit();
		launch(null);
		assertEquals(List.of("Alpha", "beta", "gamma"), names());

		defaults().edit().putString("notebooks_list_sort_order", "Date last modified").commit();
		controller.pause().resume();
		// Date last modified lists newest first: gamma (now), Alpha (-1 min), beta (-1 h).
		assertEquals(List.of("gamma", "Alpha", "beta"), names());

		// For this value the expected list is the directory listing reversed. Prepending each name
		// builds exactly that order.
		defaults().edit().putString("notebooks_list_sort_order", "Date").commit();
		controller.pause().resume();
		List<String> listed = new ArrayList<>();
		for (File f : new File(root, "Notebooks").listFiles()) {
			listed.add(0, f.getName());
		}
		assertEquals(listed, names());
	}

	@Test
	public void newNotebookFromTheMenuOpensInTheEditor() throws Exception {
		File root = Jotter.useStorageRoot(tmp.getRoot());
		// Defaults set before creation must be copied into the new notebook's own per-path
		// settings.
		JotterActivity1.setDefaultBgColor(app, Color.YELLOW);
		JotterActivity1.setDefaultBgType(app, 3);
		launch(null);
		shadowOf(activity).clickMenuItem(R.id.option_newnotebook);
		// The surrounding spaces are trimmed, so the folder is Notebooks/Ideas.
		answer(" Ideas ");
		String path = new File(root, "Notebooks/Ideas").getPath();
		assertTrue(new File(path).isDirectory());
		assertEquals(Color.YELLOW, JotterActivity1.getBgColor(app, path));
		assertEquals(3, JotterActivity1.getBgLineType(app, path));
		Intent editor = shadowOf(activity).getNextStartedActivity();
		assertEquals(JotterActivity1.class.getName(), editor.getComponent().getClassName());
		assertEquals(path, editor.getStringExtra("note_path"));

		shadowOf(activity).clickMenuItem(R.id.option_newnotebook);
		// Giving an existing name again shows the note-exists dialog instead of creating anything.
		assertEquals(activity.getString(R.string.note_exists), shadowOf(answer("Ideas")).getTitle());
		shadowOf(activity).clickMenuItem(R.id.option_newnotebook);
		// A 300-character name gives the bad-filename message. The assertNull then shows that
		// neither failed attempt started an editor.
		AlertDialog error = answer("x".repeat(300));
		assertEquals(activity.getString(R.string.bad_filename_error), shadowOf(error).getMessage());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void tapOpensTheNotebookInItsEditorSlot() throws Exception {
		File root = Jotter.useStorageRoot(tmp.getRoot());
		Jotter.notebook(root, "Groceries");
		Jotter.notebook(root, "Lectures");
		launch(null);
		// Each notebook keeps its editor slot. Groceries takes slot 1, Lectures takes slot 2, and
		// Groceries reopened goes back to slot 1, not to a new slot.
		assertEquals(JotterActivity1.class, tap("Groceries"));
		assertEquals(JotterActivity2.class, tap("Lectures"));
		assertEquals(JotterActivity1.class, tap("Groceries"));

		// a notebook whose folder is gone shows the error, and no editor starts
		new File(root, "Notebooks/Lectures").delete();
		click("Lectures");
		assertEquals(activity.getString(R.string.folder_does_not_exist),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void slotIsTheNotebooksOwnElseTheFirstEmptyElseSlotOne() throws Exception {
		File root = Jotter.useStorageRoot(tmp.getRoot());
		SharedPreferences slots = app.getSharedPreferences("shared_pref", 0);
		// Fills slots 1 to 7, each recorded as owned by its own notebook.
		for (int i = 1; i <= 7; i++) {
			Jotter.notebook(root, "n" + i);
			slots.edit().putString("com.britelin.android.jotter.JotterActivity" + i + "_notebook", "n" + i).commit();
		}
		Jotter.notebook(root, "new");
		launch(null);
		// n5 already owns slot 5. "new" owns none and finds no free slot, so it takes slot 1 and
		// overwrites that slot's record.
		assertEquals(JotterActivity5.class, open("n5"));
		assertEquals(JotterActivity1.class, open("new"));
		assertEquals("new", slots.getString("com.britelin.android.jotter.JotterActivity1_notebook", null));
		slots.edit().remove("com.britelin.android.jotter.JotterActivity4_notebook").commit();
		// With slot 4's record cleared, n1 has lost slot 1 to "new", so it gets the first empty
		// slot, 4.
		assertEquals(JotterActivity4.class, open("n1"));

		activity.openNotebook("missing");
		assertEquals(activity.getString(R.string.folder_does_not_exist),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		// A failed open must not claim a slot.
		assertFalse(slots.getAll().containsValue("missing"));
	}

	@Test
	public void renameFromTheContextMenuMovesFolderAndSettings() throws Exception {
		File root = Jotter.useStorageRoot(tmp.getRoot());
		File page = page(Jotter.notebook(root, "Groceries"), 0);
		// oldPath is the notebook folder holding the page, and newPath is where the rename must
		// move it.
		String oldPath = page.getParent(), newPath = new File(root, "Notebooks/Shopping").getPath();
		JotterActivity1.setBgColor(app, oldPath, Color.BLUE);
		app.getSharedPreferences("shared_pref", 0).edit().putFloat("pen_width" + oldPath, 12f).commit();
		launch(null);
		AlertDialog rename = longPress("Groceries", R.string.rename);
		// The rename field is prefilled with the current name.
		assertEquals("Groceries", ((EditText) shadowOf(rename).getView()).getText().toString());
		answer(" Shopping ");
		assertEquals(List.of("Shopping"), names());
		assertTrue(new File(newPath, page.getName()).isFile());
		assertFalse(new File(oldPath).exists());
		assertEquals(Color.BLUE, JotterActivity1.getBgColor(app, newPath));
		assertEquals(12f, app.getSharedPreferences("shared_pref", 0).getFloat("pen_width" + newPath, 0), 0);

		longPress("Shopping", R.string.rename);
		// A blank answer leaves the folder and its settings untouched.
		answer("   ");
		assertEquals(List.of("Shopping"), Arrays.asList(new File(root, "Notebooks").list()));
		assertEquals(Color.BLUE, JotterActivity1.getBgColor(app, newPath));

		// A name another notebook has: the error shows and both keep their folders and settings.
		String math = page(Jotter.notebook(root, "Math"), 0).getParent();
		activity.loadNotebookList();
		longPress("Shopping", R.string.rename);
		AlertDialog error = answer("Math");
		assertEquals(activity.getString(R.string.general_error_message), shadowOf(error).getMessage());
		assertEquals(Set.of("Math", "Shopping"), Set.of(new File(root, "Notebooks").list()));
		assertEquals(Color.BLUE, JotterActivity1.getBgColor(app, newPath));
		// The failed rename must not have copied Shopping's colour onto Math.
		assertFalse(Color.BLUE == JotterActivity1.getBgColor(app, math));
	}

	@Test
	public void renameMovesEveryPerNotebookKey() throws Exception {
		File root = Jotter.useStorageRoot(tmp.getRoot());
		launch(null);
		// Per-notebook keys come in two spellings. Some append the raw path; the bg_ ones append
		// the path with '/' replaced by '_'. a_ is that second form.
		String a = root + "/Notebooks/A", b = root + "/Notebooks/B", a_ = a.replace('/', '_');
		SharedPreferences prefs = app.getSharedPreferences("shared_pref", 0);
		prefs.edit().putInt("bg_line_" + a_, 5).putInt("bg_color_" + a_, 7).putInt("pen_style" + a, 2)
				.putFloat("pen_width" + a, 12f).putInt("pen_color" + a, 3).putInt("pen_alpha" + a, 100)
				.putInt("pref_key_text_alignment" + a, 1).putInt("pref_key_text_color" + a, 4)
				.putString("pref_key_text_font" + a, "serif").putFloat("pref_key_text_size" + a, 2f)
				.putInt("pref_key_text_style" + a, 3).putInt("pen_color/other", 9).commit();
		Map<String, ?> before = prefs.getAll();
		activity.renameNotebookPrefs("A", "B");
		Map<String, ?> after = prefs.getAll();
		for (String key : before.keySet()) {
			// Maps each key to where the rename should put it. Keys without either form of a's
			// path, such as the defaults written at launch, map to themselves.
			String moved = key.replace(a, b).replace(a_, b.replace('/', '_'));
			assertEquals(key, before.get(key), after.get(moved));
			// The old key must be gone exactly when it was supposed to move.
			assertEquals(key, key.equals(moved), after.containsKey(key));
		}
		// The rename also leaves an eraser width of 10 under B, though none was stored for A.
		assertEquals(10, after.get("eraser_width" + b));
	}

	@Test
	public void deleteFromTheContextMenuAfterYes() throws Exception {
		File root = Jotter.useStorageRoot(tmp.getRoot());
		page(Jotter.notebook(root, "Groceries"), 0);
		Jotter.notebook(root, "Lectures");
		launch(null);
		AlertDialog confirm = longPress("Groceries", R.string.delete);
		assertEquals(activity.getString(R.string.confirm_delete_detail), shadowOf(confirm).getMessage());
		// The folder is removed only after the positive button; idling lets the deletion and the
		// list refresh run.
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(new File(root, "Notebooks/Groceries").exists());
		assertEquals(List.of("Lectures"), names());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void exportToPdfWritesOnePagePerImageAndShares() throws Exception {
		File root = Jotter.useStorageRoot(tmp.getRoot());
		File notebook = Jotter.notebook(root, "Lectures");
		for (int i = 0; i < 3; i++) {
			page(notebook, i);
		}
		launch(null);
		longPress("Lectures", R.string.export_to_pdf);
		// Export runs in the background. The wait lasts up to 20 seconds for the dialog titled
		// done.
		assertTrue(Jotter.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& activity.getString(R.string.done).equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()), 20000));
		File pdf = new File(root, "PDF Exports/Lectures.pdf");
		AlertDialog result = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("The notebook was exported to " + pdf.getPath(), shadowOf(result).getMessage());
		// ISO-8859-1 maps every byte to one char, so binary PDF content can be searched as text.
		String text = new String(Files.readAllBytes(pdf.toPath()), "ISO-8859-1");
		// Splitting with limit -1 keeps a trailing empty part, so parts minus one counts the
		// MediaBox entries. It must find three, each exactly the 80x118 page size.
		assertEquals(3, text.split("/MediaBox \\[0.0 0.0 80 118\\]", -1).length - 1);
		ProgressDialog progress = null;
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			// Keeps the last dismissed progress dialog whose max equals the page count. Its final
			// progress must reach 3.
			progress = d instanceof ProgressDialog && !d.isShowing() && ((ProgressDialog) d).getMax() == 3 ? (ProgressDialog) d : progress;
		}
		assertEquals(3, progress.getProgress());

		// The negative button of the result dialog is the share action: a chooser wrapping a PDF
		// share of the file's URI.
		result.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("application/pdf", share.getType());
		assertEquals(Uri.fromFile(pdf), share.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void aboutShowsTheVersionAndRatesTheAppAndMenuOpensSettings() throws Exception {
		Jotter.useStorageRoot(tmp.getRoot());
		launch(null);
		shadowOf(activity).clickMenuItem(R.id.option_about);
		Dialog about = ShadowDialog.getLatestDialog();
		assertEquals("v1.0", ((TextView) about.findViewById(R.id.tvVersion)).getText().toString());
		((Button) about.findViewById(R.id.btnAbout)).performClick();
		Intent rate = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		// The rate button opens a view intent whose p query parameter is the app's package name.
		assertEquals("com.britelin.android.jotter", rate.getData().getQueryParameter("p"));
		about.findViewById(R.id.btnCloseAbout).performClick();
		assertFalse(about.isShowing());

		shadowOf(activity).clickMenuItem(R.id.option_settings);
		assertEquals(SettingsActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void resumeBacksUpTheNotebooksAfterEightSeconds() throws Exception {
		File root = Jotter.useStorageRoot(tmp.getRoot());
		File page = page(Jotter.notebook(root, "Groceries"), 0);
		launch(null);
		File backups = new File(root, "backups");
		// The backup is posted with a delay on resume, so nothing exists right after launch.
		assertFalse(backups.exists());
		backUpEightSecondsAfterResume();
		assertEquals(1, backups.listFiles(File::isDirectory).length);
		File backup = backups.listFiles(File::isDirectory)[0];
		// The folder name is a timestamp to the second. Parsing it back must land within a minute
		// of now.
		long made = new SimpleDateFormat("yyyyMMddHHmmss").parse(backup.getName()).getTime();
		assertTrue(backup.getName().matches("\\d{14}") && Math.abs(System.currentTimeMillis() - made) < 60_000);
		assertTrue(Arrays.equals(Files.readAllBytes(page.toPath()),
				Files.readAllBytes(new File(backup, "Groceries/" + page.getName()).toPath())));
	}

	@Test
	public void backupsArePrunedToTheOldestOfEachAgeBin() throws Exception {
		File root = Jotter.useStorageRoot(tmp.getRoot());
		TreeSet<String> kept = new TreeSet<>();
		long now = System.currentTimeMillis();
		for (int hours : new int[] {1, 2, 10, 20, 30, 100, 200, 700, 1000}) {
			// hours is widened to long before multiplying: 1000 * 3,600,000 = 3.6e9 would overflow
			// an int.
			String name = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(now - hours * 3_600_000L));
			File backup = new File(root, "backups/" + name);
			// Creating the .nomedia file makes the folder. The folder's modified time is set
			// afterwards because adding the file would change it.
			touch(new File(backup, ".nomedia"), 0);
			backup.setLastModified(now - hours * 3_600_000L);
			// The expected survivors are the 2, 20, 100 and 700 hour backups. The 1, 10, 30, 200
			// and 1000 hour ones must all be pruned.
			if (hours == 2 || hours == 20 || hours == 100 || hours == 700) {
				kept.add(name);
			}
		}
		launch(null);
		backUpEightSecondsAfterResume();
		// The 1-hour backup was inside the last 8 hours, so this resume made no new one. The
		// survivors are exactly the four expected names.
		assertEquals(kept, new TreeSet<>(Arrays.asList(new File(root, "backups").list())));

		// with no backup of the last 8 hours, a resume makes one and keeps it in bin 0; its time
		// is at times the very millisecond of the pruning, hence a few rounds
		kept.remove(kept.last());
		for (int round = 0; round < 5; round++) {
			for (File recent : new File(root, "backups").listFiles(f -> !kept.contains(f.getName()))) {
				FileUtils.deleteRecursively(recent);
			}
			controller.pause().resume();
			backUpEightSecondsAfterResume();
			String[] names = new File(root, "backups").list((dir, name) -> new File(dir, name).isDirectory());
			// Three older survivors plus the one just made gives four folders.
			assertEquals(4, names.length);
			assertTrue(Arrays.asList(names).containsAll(kept));
		}
	}

	@Test
	public void widgetIntentOpensItsNotebook() throws Exception {
		File root = Jotter.useStorageRoot(tmp.getRoot());
		Jotter.notebook(root, "Groceries");
		Jotter.notebook(root, "Lectures");
		// The widget extras make the activity open Lectures straight away in slot 1, while the
		// list still loads both notebooks.
		launch(new Intent(app, NotebooksListActivity.class).putExtra("launched_from_widget", true).putExtra("notebook", "Lectures"));
		Intent editor = shadowOf(activity).getNextStartedActivity();
		assertEquals(JotterActivity1.class.getName(), editor.getComponent().getClassName());
		assertEquals(root + "/Notebooks/Lectures", editor.getStringExtra("note_path"));
		assertEquals(2, names().size());

		controller.newIntent(new Intent().putExtra("launched_from_widget", true).putExtra("notebook", "Groceries"));
		// A new widget intent goes to slot 2, since slot 1 now belongs to Lectures.
		assertEquals(JotterActivity2.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void refusedLicenceShowsTheErrorHereAndInAnOpenEditor() throws Exception {
		File root = Jotter.useStorageRoot(tmp.getRoot());
		File notebook = Jotter.notebook(root, "Groceries");
		launch(null);
		// With this edition, launch sets up no licence checker, so the test installs one by hand.
		assertEquals(AndroidVersion.ANDROID2, StorageSettings.getEdition(activity));
		assertNull(activity.licenseChecker);
		JotterActivity1 editor = Jotter.editor(JotterActivity1.class, notebook).get();
		// Waiting for the editor to save its first page shows it is running before the licence
		// check.
		assertTrue(Jotter.idleUntil(() -> new File(notebook, "0000000.png").exists(), 5000));

		activity.licenseCallback = new LicenseCheckCallback(activity);
		activity.licenseChecker = new LicenseChecker(activity, null, NotebooksListActivity.publicKey);
		checkLicenseWithoutTheRandomWait();
		assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> "_const1".equals(i.getAction())));
		// A refusal shows the licence error both here and in the open editor, and the editor
		// finishes.
		assertEquals(2, licenceErrors());
		assertTrue(editor.finishing);

		controller.pause();
		checkLicenseWithoutTheRandomWait();
		// While paused the failure is recorded and a third error shows. The next resume shows a
		// fourth, and its OK finishes the activity.
		assertTrue(activity.licenseFailed);
		assertEquals(3, licenceErrors());
		controller.resume();
		assertEquals(4, licenceErrors());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}

	/**
	 * Runs the licence check with its task executed inline. The interrupt flag is set first, so an
	 * interruptible wait in the task ends at once instead of blocking. The finally block restores
	 * the default executor and clears the flag, so later looper idling is not interrupted. Idling
	 * afterwards delivers whatever the check posted.
	 */
	private void checkLicenseWithoutTheRandomWait() {
		ShadowPausedAsyncTask.overrideExecutor(r -> {
			Thread.currentThread().interrupt();
			r.run();
		});
		try {
			NotebooksListActivity.checkLicense(activity);
		} finally {
			ShadowPausedAsyncTask.reset();
			Thread.interrupted();
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the backup that onResume posted, its task at once on this thread. */
	private void backUpEightSecondsAfterResume() {
		// Runs AsyncTasks inline, then advances the looper clock 8 seconds so the delayed post
		// from onResume fires.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
		ShadowPausedAsyncTask.reset();
	}

	/**
	 * Counts the licence-error dialogs still showing, so a dismissed one does not count.
	 */
	private long licenceErrors() {
		return ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof AlertDialog && d.isShowing()
				&& activity.getString(R.string.license_error).equals(shadowOf((AlertDialog) d).getTitle())).count();
	}

	private void launch(Intent intent) {
		// setup() runs create, start and resume. The default values are written in the background,
		// so the wait of up to 5 seconds for their flag keeps later preference checks from racing
		// them.
		controller = Robolectric.buildActivity(NotebooksListActivity.class, intent).setup();
		activity = controller.get();
		assertTrue(Jotter.idleUntil(() -> app.getSharedPreferences("_has_set_default_values", 0)
				.getBoolean("_has_set_default_values", false), 5000));
	}

	private SharedPreferences defaults() {
		return PreferenceManager.getDefaultSharedPreferences(app);
	}

	/**
	 * Reads the rows in adapter order, which is the order the current sort produced.
	 */
	private List<String> names() {
		List<String> names = new ArrayList<>();
		for (int i = 0; i < activity.notebooksList.getCount(); i++) {
			names.add((String) activity.notebooksList.getItemAtPosition(i));
		}
		return names;
	}

	/** Types into the latest dialog's field, presses OK; returns the dialog shown then. */
	private AlertDialog answer(String text) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText(text);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// 100 ms of idling lets the click handler and anything it posts run before the next dialog
		// is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Long-presses the notebook's row, picks the menu item; returns the dialog shown then. */
	private AlertDialog longPress(String notebook, int item) {
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = activity.notebooksList;
		// ListView children cover only the visible rows, so the adapter position is shifted by the
		// first visible position to find the row view.
		list.getChildAt(names().indexOf(notebook) - list.getFirstVisiblePosition()).performLongClick();
		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(notebook, shadowOf(menu).getTitle());
		Adapter items = shadowOf(menu).getAdapter();
		for (int i = 0; i < items.getCount(); i++) {
			// Picks the menu entry by its text, so the test does not depend on menu order.
			if (items.getItem(i).toString().equals(activity.getString(item))) {
				shadowOf(menu).clickOnItem(i);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Taps the notebook's row and waits until its Loading spinner is gone. */
	private void click(String notebook) {
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = activity.notebooksList;
		int position = names().indexOf(notebook);
		// The position doubles as the row id.
		list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, position);
		// Opening shows a progress dialog. The wait of up to 5 seconds for it to close means the
		// editor intent has been started.
		assertTrue(Jotter.idleUntil(() -> !activity.progressDialog.isShowing(), 5000));
	}

	private Class<?> tap(String notebook) throws Exception {
		click(notebook);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		// Every editor is told its notebook by full path under the notebooks folder.
		assertEquals(StorageSettings.getNotebooksDir() + "/" + notebook, intent.getStringExtra("note_path"));
		return Class.forName(intent.getComponent().getClassName());
	}

	private Class<?> open(String notebook) throws Exception {
		// Calls openNotebook directly, skipping the list and its progress dialog.
		activity.openNotebook(notebook);
		return Class.forName(shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	/** A page image with a stroke on it, as the editor saves one. */
	private static File page(File notebook, int index) throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(80, 118, Bitmap.Config.ARGB_8888);
		Paint paint = new Paint();
		paint.setStrokeWidth(6);
		// The line moves 30 px down per index, so each page's pixels differ.
		new Canvas(bitmap).drawLine(10, 10 + index * 30, 70, 40 + index * 30, paint);
		// The name is the index left-padded to seven characters plus .png.
		File file = new File(notebook, FileUtils.padLeft("" + index, 7) + ".png");
		return Jotter.writePng(file, bitmap);
	}

	private static File touch(File file, int minutesOld) throws Exception {
		file.getParentFile().mkdirs();
		file.createNewFile();
		// The modified time is set back by the given minutes; the long literal keeps the product
		// from overflowing.
		file.setLastModified(System.currentTimeMillis() - minutesOld * 60_000L);
		return file;
	}
}
