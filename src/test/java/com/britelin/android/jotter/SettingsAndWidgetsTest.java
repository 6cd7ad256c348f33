/*
 * Robolectric tests that drive the settings screen, the folder chooser and the home-screen widgets
 * through their real activities, checking both the views and what was saved. Each test points the
 * storage root at a fresh temporary folder and builds notebooks there with the Jotter helpers.
 * Activities are then started from the intents the app itself fires, so menu wiring, extras and
 * results are covered together. Settings rows are clicked through the preference list adapter and
 * dialogs through the latest AlertDialog, with the main looper idled so posted work has run before
 * anything is asserted. Widget previews are checked pixel by pixel, which needs the native
 * graphics mode.
 */
package com.britelin.android.jotter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.Locale;

/** S1-S4 settings and folder chooser, W1-W2 home-screen widgets. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h1280dp")
public class SettingsAndWidgetsTest {

	/**
	 * A new empty folder for every test, removed afterwards, so folders and notebooks made by one
	 * test never appear in another test's listings.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private final Context app = RuntimeEnvironment.getApplication();

	/**
	 * Returns the controller rather than the activity so a test can pause and resume the editor
	 * around a settings change.
	 */
	private ActivityController<JotterActivity1> editor(File notebook) {
		return Jotter.editor(JotterActivity1.class, notebook);
	}

	/** Taps the preference's row in the settings list. */
	private static void tap(SettingsActivity settings, String key) {
		// Rows are matched by identity with the Preference object, so a key missing from the
		// screen falls through to the AssertionError that carries it. The click goes through the
		// ListView, as a user tap would, and idling afterwards lets the dialog or change listener
		// posted by the click run before the caller asserts.
		ListAdapter rows = settings.getPreferenceScreen().getRootAdapter();
		for (int i = 0; i < rows.getCount(); i++) {
			if (rows.getItem(i) == settings.findPreference(key)) {
				settings.getListView().performItemClick(null, i, rows.getItemId(i));
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		}
		throw new AssertionError(key);
	}

	/**
	 * The label holds the full path of the folder the chooser is in, or has just had picked.
	 */
	private static String shown(FolderChooser chooser) {
		return ((TextView) chooser.findViewById(R.id.tvChosenItem)).getText().toString();
	}

	/**
	 * Joins each item's string form with a trailing semicolon, so three folders read like
	 * "Alpha;beta;Notebooks;" and an empty list gives "".
	 */
	private static String names(ListView list) {
		String names = "";
		for (int i = 0; i < list.getCount(); i++) {
			names += list.getItemAtPosition(i) + ";";
		}
		return names;
	}

	@Test
	public void settingsOpenFromBothMenusWithEveryPreference() {
		File root = Jotter.useStorageRoot(tmp.getRoot());
		File notebook = Jotter.notebook(root, "Math");
		NotebooksListActivity list = Robolectric.buildActivity(NotebooksListActivity.class).setup().get();
		shadowOf(list).clickMenuItem(R.id.option_settings);
		Intent fromList = shadowOf(list).getNextStartedActivity();
		assertEquals(SettingsActivity.class.getName(), fromList.getComponent().getClassName());
		JotterActivity1 editor = editor(notebook).get();
		shadowOf(editor).clickMenuItem(R.id.option_settings);
		Intent fromEditor = shadowOf(editor).getNextStartedActivity();
		assertEquals(SettingsActivity.class.getName(), fromEditor.getComponent().getClassName());
		// The editor's intent must also carry default_bg_color, which is cornsilk for a notebook
		// never given a colour; a missing extra reads as 0 and fails.
		assertEquals(app.getColor(R.color.cornsilk), fromEditor.getIntExtra("default_bg_color", 0));

		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, fromList).setup().get();
		// Every preference the screen must offer; assertNotNull names the missing key in its
		// failure message.
		for (String key : new String[] {"new_page_orientation", "notebooks_list_sort_order", "open_notebook_to_last_page",
				"hundred_percent_palm_rejection", "pinch_and_zoom", "left_handed_compatibility", "disable_back_key",
				"prevent_home_key", "prevent_screen_lock", "force_english_locale", "set_default_background",
				"select_storage_root_folder"}) {
			assertNotNull(key, settings.findPreference(key));
		}
		// Before any choice, the sort summary shows the default and the storage row shows the
		// current root's absolute path.
		assertEquals("Date last modified", settings.findPreference("notebooks_list_sort_order").getSummary());
		assertEquals(root.getAbsolutePath(), settings.findPreference("select_storage_root_folder").getSummary());
		// Item 1 of the sort dialog is Alphabetical, and the summary must update at once. The
		// stored value is the label text itself, not an index.
		tap(settings, "notebooks_list_sort_order");
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Alphabetical", settings.findPreference("notebooks_list_sort_order").getSummary());
		assertEquals("Alphabetical", PreferenceManager.getDefaultSharedPreferences(app).getString("notebooks_list_sort_order", ""));
	}

	@Test
	@Config(qualifiers = "fr-w800dp-h1280dp")
	public void forceEnglishSwitchesTheLocaleAtOnce() {
		Jotter.useStorageRoot(tmp.getRoot());
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		// The fr qualifier starts the activity in French. The same instance is checked after the
		// tap, so the switch must change both its configuration and the JVM default locale without
		// recreating it.
		assertEquals("fr", settings.getResources().getConfiguration().locale.getLanguage());
		tap(settings, "force_english_locale");
		assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("force_english_locale", false));
		assertEquals(Locale.ENGLISH, settings.getResources().getConfiguration().locale);
		assertEquals(Locale.ENGLISH, Locale.getDefault());
	}

	@Test
	public void defaultBackgroundFromTheEditorGoesToNewNotebooks() {
		File root = Jotter.useStorageRoot(tmp.getRoot());
		File notebook = Jotter.notebook(root, "Diary");
		// These are the values set_default_background must copy into the defaults: a light blue
		// colour and line type 5.
		JotterActivity1.setBgColor(app, notebook.getAbsolutePath(), 0xFF88CCFF);
		JotterActivity1.setBgLineType(app, notebook.getAbsolutePath(), 5);
		JotterActivity1 editor = editor(notebook).get();
		shadowOf(editor).clickMenuItem(R.id.option_settings);
		Intent intent = shadowOf(editor).getNextStartedActivity();
		// Settings is built from the editor's own intent, so the copy is made for that notebook.
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
		tap(settings, "set_default_background");
		assertEquals(0xFF88CCFF, JotterActivity1.getDefaultBgColor(app));
		assertEquals(5, JotterActivity1.getDefaultBgType(app));

		// A notebook created from the list's new-notebook dialog must start with those defaults
		// rather than cornsilk.
		NotebooksListActivity list = Robolectric.buildActivity(NotebooksListActivity.class).setup().get();
		shadowOf(list).clickMenuItem(R.id.option_newnotebook);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(ask).getView()).setText("Fresh");
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The editor intent is not started at once after the click, so the test polls for it up to
		// 3000; a false result fails the test instead of hanging it.
		assertTrue(Jotter.idleUntil(() -> shadowOf(list).peekNextStartedActivity() != null, 3000));
		String fresh = shadowOf(list).getNextStartedActivity().getStringExtra("note_path");
		assertEquals(new File(root, "Notebooks/Fresh").getAbsolutePath(), fresh);
		assertEquals(0xFF88CCFF, JotterActivity1.getBgColor(app, fresh));
		assertEquals(5, JotterActivity1.getBgLineType(app, fresh));
	}

	@Test
	public void folderChooserSetsTheStorageRootAndTheEditorCloses() throws Exception {
		File root = Jotter.useStorageRoot(tmp.getRoot());
		ActivityController<JotterActivity1> editor = editor(Jotter.notebook(root, "Math"));
		// Two folders that differ in case, plus a plain file. The chooser must list directories
		// only, ordered ignoring case, as "Alpha;beta;Notebooks;"; a case-sensitive order would
		// put "beta" last.
		new File(root, "beta").mkdirs();
		new File(root, "Alpha").mkdirs();
		new File(root, "zeta.txt").createNewFile();
		// The editor is paused before the root changes so that, when it is resumed at the end, it
		// can be seen to close.
		editor.pause();
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();

		tap(settings, "select_storage_root_folder");
		// Settings opens the chooser for a result; the same request intent builds the chooser and
		// later delivers its result back.
		Intent request = shadowOf(settings).getNextStartedActivityForResult().intent;
		FolderChooser chooser = Robolectric.buildActivity(FolderChooser.class, request).setup().get();
		ListView list = chooser.fileList;
		assertEquals("Alpha;beta;Notebooks;", names(list));
		// Tapping a folder enters it: item 0 is Alpha, and the label then shows Alpha's path.
		list.performItemClick(null, 0, 0);
		assertEquals(new File(root, "Alpha").getPath(), shown(chooser));
		// New Folder creates the named folder inside the current one and moves into it.
		chooser.findViewById(R.id.btnNewFolder).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(ask).getView()).setText("Inner");
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(new File(root, "Alpha/Inner").isDirectory());
		assertEquals(new File(root, "Alpha/Inner").getPath(), shown(chooser));
		// Up returns to Alpha, whose only child is the new folder. Back then climbs once more to
		// the root instead of closing the chooser.
		chooser.findViewById(R.id.btnGoUp).performClick();
		assertEquals("Inner;", names(list));
		chooser.onBackPressed();
		assertEquals(root.getPath(), shown(chooser));
		// Item 1 at the root is beta, and OK must finish with RESULT_OK.
		list.performItemClick(null, 1, 1);
		chooser.findViewById(R.id.btnOk).performClick();
		assertTrue(chooser.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
		// Handing the chooser's result intent to settings must make beta the storage root and its
		// summary.
		shadowOf(settings).receiveResult(request, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
		String beta = new File(root, "beta").getPath();
		assertEquals(beta, StorageSettings.getStorageRoot());
		assertEquals(beta, settings.findPreference("select_storage_root_folder").getSummary());

		// A second chooser starts at the new root. Cancelling after a step up must leave the root
		// at beta, even though its result is still delivered.
		tap(settings, "select_storage_root_folder");
		request = shadowOf(settings).getNextStartedActivityForResult().intent;
		FolderChooser cancelled = Robolectric.buildActivity(FolderChooser.class, request).setup().get();
		cancelled.findViewById(R.id.btnGoUp).performClick();
		cancelled.findViewById(R.id.btnCancel).performClick();
		assertTrue(cancelled.isFinishing());
		shadowOf(settings).receiveResult(request, shadowOf(cancelled).getResultCode(), shadowOf(cancelled).getResultIntent());
		assertEquals(beta, StorageSettings.getStorageRoot());

		// Up and back climb to the filesystem root, and one more closes the chooser there.
		FolderChooser up = Robolectric.buildActivity(FolderChooser.class, request).setup().get();
		FolderChooser back = Robolectric.buildActivity(FolderChooser.class, request).setup().get();
		// Both choosers start at beta and climb one level per step, so they reach the filesystem
		// root together. The loop stops once up finishes and is capped at 30 steps, so a chooser
		// that never closes fails the assertion rather than looping forever.
		for (int i = 0; i < 30 && !up.isFinishing(); i++) {
			up.findViewById(R.id.btnGoUp).performClick();
			back.onBackPressed();
		}
		assertTrue(up.isFinishing() && back.isFinishing());
		// The closing press leaves the label at "/".
		assertEquals("/", shown(up));

		// Resuming the editor that was paused before the change must make it finish.
		editor.resume();
		assertTrue(editor.get().isFinishing());
	}

	/** Notebook "Groceries" whose page one is a red square on a transparent page over a light blue background. */
	private File groceries(File root) throws Exception {
		File notebook = Jotter.notebook(root, "Groceries");
		// Only the 50 by 50 top-left corner is drawn. The rest of the 300 by 400 page stays
		// transparent, so a preview shows the notebook background there.
		Bitmap page = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
		Paint red = new Paint();
		red.setColor(Color.RED);
		new Canvas(page).drawRect(0, 0, 50, 50, red);
		Jotter.writePng(new File(notebook, "0000000.png"), page);
		JotterActivity1.setBgColor(app, notebook.getAbsolutePath(), 0xFF88CCFF);
		return notebook;
	}

	/**
	 * Assumes the preview holds a BitmapDrawable; any other drawable fails with a
	 * ClassCastException.
	 */
	private static Bitmap picture(View widget) {
		return ((BitmapDrawable) ((ImageView) widget.findViewById(R.id.ivWidgetPreview)).getDrawable()).getBitmap();
	}

	private static String caption(View widget) {
		return ((TextView) widget.findViewById(R.id.tvWidgetCaption)).getText().toString();
	}

	@Test
	public void configuringAWidgetPicksANotebook() throws Exception {
		File root = Jotter.useStorageRoot(tmp.getRoot());
		groceries(root);
		Jotter.notebook(root, "apple");
		// Alphabetical order must ignore case, so "apple" precedes "Groceries"; a case-sensitive
		// order would put the capital G first.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("notebooks_list_sort_order", "Alphabetical").commit();
		AppWidgetManager manager = AppWidgetManager.getInstance(app);
		// The shadow manager registers a widget of this provider with the given layout and returns
		// its id, which the configure activity then receives as EXTRA_APPWIDGET_ID.
		int id = shadowOf(manager).createWidget(JotterAppWidgetProvider.class, R.layout.appwidget);

		Intent intent = new Intent(app, AppWidgetConfigureActivity.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
		AppWidgetConfigureActivity configure = Robolectric.buildActivity(AppWidgetConfigureActivity.class, intent).setup().get();
		ListView list = configure.findViewById(R.id.lvNotesListForWidget);
		assertEquals("apple;Groceries;", names(list));
		// Picking row 1 (Groceries) must save the name under widget_notebook_<id>, return
		// RESULT_OK with the same id, and update the widget at once. That means a caption plus a
		// red pixel at (10, 10) from page one.
		list.performItemClick(null, 1, 1);

		assertEquals("Groceries", app.getSharedPreferences("shared_pref", 0).getString("widget_notebook_" + id, ""));
		assertTrue(configure.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(configure).getResultCode());
		assertEquals(id, shadowOf(configure).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
		View widget = shadowOf(manager).getViewFor(id);
		assertEquals("Groceries", caption(widget));
		assertEquals(Color.RED, picture(widget).getPixel(10, 10));
	}

	@Test
	public void everyProviderDrawsPageOneAndOpensTheNotebook() throws Exception {
		File root = Jotter.useStorageRoot(tmp.getRoot());
		groceries(root);
		Jotter.notebook(root, "Empty");
		AppWidgetManager manager = AppWidgetManager.getInstance(app);
		SharedPreferences prefs = app.getSharedPreferences("shared_pref", 0);
		// One widget per provider class; asSubclass throws ClassCastException at once if a class
		// stops extending JotterAppWidgetProvider.
		Class<?>[] providers = {JotterAppWidgetProvider.class, JotterAppWidgetProvider2.class,
				JotterAppWidgetProvider3.class, JotterAppWidgetProvider4.class, JotterAppWidgetProvider5.class};
		int[] ids = new int[providers.length];
		for (int i = 0; i < providers.length; i++) {
			ids[i] = shadowOf(manager).createWidget(providers[i].asSubclass(JotterAppWidgetProvider.class), R.layout.appwidget);
			// A fresh widget has no notebook yet, so its caption is empty.
			assertEquals("", caption(shadowOf(manager).getViewFor(ids[i])));
			// Widgets 0 to 3 are bound to Groceries and widget 4 to Empty, which has no page
			// image.
			prefs.edit().putString("widget_notebook_" + ids[i], i == 4 ? "Empty" : "Groceries").commit();
		}
		// One broadcast of the update action must refresh all five providers; idling lets the
		// receivers run.
		app.sendBroadcast(new Intent("com.britelin.android.jotter.ACTION_UPDATE_WIDGET"));
		shadowOf(Looper.getMainLooper()).idle();

		for (int i = 0; i < 4; i++) {
			View widget = shadowOf(manager).getViewFor(ids[i]);
			assertEquals("Groceries", caption(widget));
			Bitmap picture = picture(widget);
			// The preview is 44 pixels wider than the 300-pixel page. The red at (10, 10) shows
			// the page is drawn in, and the light blue at (150, 200) shows the background through
			// the transparent page.
			assertEquals(300 + 44, picture.getWidth());
			assertEquals(Color.RED, picture.getPixel(10, 10));
			assertEquals(0xFF88CCFF, picture.getPixel(150, 200));
			widget.findViewById(R.id.btnWidget).performClick();
			// The widget button's intent is read from the application's shadow. Each read removes
			// it, so every iteration sees only its own widget's intent.
			Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			assertEquals(NotebooksListActivity.class.getName(), open.getComponent().getClassName());
			assertTrue(open.getBooleanExtra("launched_from_widget", false));
			assertEquals("Groceries", open.getStringExtra("notebook"));
		}
		// With no page image, the preview is the widgetdefault drawable widened by the same 44
		// pixels.
		View empty = shadowOf(manager).getViewFor(ids[4]);
		assertEquals("Empty", caption(empty));
		Bitmap standard = BitmapFactory.decodeResource(app.getResources(), R.drawable.widgetdefault);
		assertEquals(standard.getWidth() + 44, picture(empty).getWidth());
	}
}
