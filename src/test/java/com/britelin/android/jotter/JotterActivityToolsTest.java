/*
 * Runs the notebook editor, JotterActivity1, under Robolectric with native graphics on an 800 ×
 * 1280 dp screen, and checks its tools by their effects. notebook() points Jotter at a fresh
 * temporary storage root and must run before open(), which writes a blank first page if none
 * exists, starts the editor and waits until it has loaded. Touches are dispatched straight to
 * views. Results are then read back from the canvas bitmap, the editor's private preferences, the
 * intents it started, its dialogs and toasts. Tests that reopen a notebook close the previous
 * controller first, because each open() replaces the shared controller field.
 */
package com.britelin.android.jotter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Locale;

/** The editor's tools: text, images, pen settings, undo, zoom, toolbar, backgrounds, share, menu, keys. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h1280dp")
public class JotterActivityToolsTest {

	/**
	 * Each test gets a new folder, deleted afterwards, so notebooks, pages, preferences keyed by
	 * path and screenshots never leak between tests.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Set only by notebook(), so a test must call it before using root, for example to place
	 * gallery files or to check the tmp folder.
	 */
	private File root;
	/**
	 * Holds the lifecycle controller of the most recent open(); tests pause, stop and destroy it
	 * before opening the editor again.
	 */
	private ActivityController<JotterActivity1> controller;

	/** The gallery: a content URI whose "_data" column names the picked file. */
	public static class Gallery extends ContentProvider {
		/**
		 * Read on every query, so a test can change it between two results for the same URI
		 * without registering the provider again.
		 */
		static String path;
		public boolean onCreate() { return true; }
		/**
		 * Ignores the URI, projection, selection and order, and always answers with one row whose
		 * only column "_data" holds path, so every URI under the registered authority resolves to
		 * that file.
		 */
		public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
			MatrixCursor c = new MatrixCursor(new String[] { "_data" });
			c.addRow(new Object[] { path });
			return c;
		}
		/**
		 * The remaining operations do nothing: no type, no row inserted, nothing deleted or
		 * updated.
		 */
		public String getType(Uri u) { return null; }
		public Uri insert(Uri u, ContentValues v) { return null; }
		public int delete(Uri u, String s, String[] a) { return 0; }
		public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}

	/**
	 * Also creates root/tmp, the folder the tests expect the camera photo and the shared PNG to be
	 * written into.
	 */
	private File notebook(String name) {
		root = Jotter.useStorageRoot(tmp.getRoot());
		new File(root, "tmp").mkdirs();
		return Jotter.notebook(root, name);
	}

	/** Opens the editor on the notebook (one blank w × h page unless it has pages) once loaded. */
	private JotterActivity1 open(File nb, int w, int h) throws Exception {
		// The first page's file; a page the test wrote itself is kept, which is how the zoom test
		// opens a 1180 × 800 page.
		File page = new File(nb, "0000000.png");
		if (!page.exists()) {
			// Colour 0 is fully transparent, so any pixel that later turns non-zero was drawn by
			// the editor.
			png(page, w, h, 0);
		}
		controller = Jotter.editor(JotterActivity1.class, nb);
		JotterActivity1 a = controller.get();
		// Loading is finished only when the canvas has the page's width, the progress dialog is
		// closed and the page selector lists the one page; the test fails if this takes more than
		// 8 seconds.
		assertTrue(Jotter.idleUntil(() -> a.canvasWidth == w && !a.progressDialog.isShowing()
				&& a.pageSelector.getChildCount() == 1, 8000));
		return a;
	}

	/**
	 * One-colour ARGB_8888 bitmap of the given size, saved through Jotter.writePng.
	 */
	private static void png(File f, int w, int h, int color) throws Exception {
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		b.eraseColor(color);
		Jotter.writePng(f, b);
	}

	/**
	 * Down time and event time are the same and meta state is 0; the event is handled
	 * synchronously on the test thread.
	 */
	private static void touch(View v, int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
	}

	/** A finger stroke in view coordinates. */
	private static void stroke(JotterActivity1 a, float x0, float y0, float x1, float y1) {
		// Down, one move at the midpoint, then up; with equal start and end points it becomes a
		// single tap, which the pick test relies on.
		touch(a.canvasView, MotionEvent.ACTION_DOWN, x0, y0);
		touch(a.canvasView, MotionEvent.ACTION_MOVE, (x0 + x1) / 2, (y0 + y1) / 2);
		touch(a.canvasView, MotionEvent.ACTION_UP, x1, y1);
	}

	/**
	 * Reads the page bitmap, not the screen, so coordinates are page pixels: a touch at view y 318
	 * is checked at page y 300.
	 */
	private static int pixel(JotterActivity1 a, int x, int y) {
		return a.canvasView.getBitmap(true).getPixel(x, y);
	}

	/**
	 * Counts non-transparent pixels in the half-open box [left, right) × [top, bottom); this is
	 * meaningful only on a transparent page.
	 */
	private static int inked(Bitmap b, int left, int top, int right, int bottom) {
		int n = 0;
		for (int x = left; x < right; x++) {
			for (int y = top; y < bottom; y++) {
				n += (b.getPixel(x, y) != 0) ? 1 : 0;
			}
		}
		return n;
	}

	/**
	 * The editor's private preferences, where pen, text and background settings are stored under
	 * keys that end with the notebook's path.
	 */
	private SharedPreferences prefs(Activity a) {
		return a.getSharedPreferences(JotterActivity1.SHARED_PREF_KEY, Activity.MODE_PRIVATE);
	}

	/**
	 * The pen colour bar's background must be a ColorDrawable, otherwise the cast throws.
	 */
	private static int barColor(JotterActivity1 a) {
		return ((ColorDrawable) a.penColorFrame.getBackground()).getColor();
	}

	/**
	 * commit() writes synchronously, so the value is in place before the editor reads it; call
	 * this before open().
	 */
	private static void defaults(String key, boolean value) {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean(key, value).commit();
	}

	@Test
	public void dateButtonStampsDateAndTimeAndNewDiaryPagesGetItThemselves() throws Exception {
		File nb = notebook("Diary");
		// Paper type 4 is stored before the editor opens, so the notebook starts on that paper.
		JotterActivity1.setBgLineType(RuntimeEnvironment.getApplication(), nb.getAbsolutePath(), 4);
		JotterActivity1 a = open(nb, 800, 1180);
		a.findViewById(R.id.btnInsertDate).performClick();
		// The undo button turning on is the sign that the stamp has been committed to the page.
		assertTrue(Jotter.idleUntil(() -> a.undoButton.isEnabled(), 2000));
		Bitmap page = a.canvasView.getBitmap(true);
		// The stamp lies in the band y 50 to 100 (more than 300 inked pixels) and nothing is drawn
		// from y 110 down.
		assertTrue(inked(page, 50, 50, 700, 100) > 300);
		assertEquals(0, inked(page, 0, 110, 800, 1180));
		Jotter.screenshot(a, tmp.getRoot() + "/date.png");

		// a new page on diary paper (type 4) is stamped by applyOrientation
		SharedPreferences device = PreferenceManager.getDefaultSharedPreferences(a);
		// Waits until the portrait width has been recorded in the default preferences before
		// adding a page.
		assertTrue(Jotter.idleUntil(() -> device.getInt("pref_key_device_portrait_width", 0) > 0, 3000));
		a.nextPageButton.performClick();
		assertTrue(Jotter.idleUntil(() -> a.pageFiles.size() == 2, 3000));
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // "Portrait"
		assertTrue(Jotter.idleUntil(() -> a.pageLabel.getText().toString().equals("2/2"), 2000));
		assertTrue(inked(a.canvasView.getBitmap(true), 50, 50, 700, 100) > 300);
		Jotter.screenshot(a, tmp.getRoot() + "/diary.png");
	}

	@Test
	public void imagesFromGalleryAndCameraAreDrawnInTheMiddleSquareShapedToTheirAspect() throws Exception {
		JotterActivity1 a = open(notebook("Photos"), 800, 1180);
		File wide = new File(root, "wide.png");
		png(wide, 200, 100, 0xFFFF0000);
		Gallery.path = wide.getPath();
		// Registers Gallery under the authority used by the content URIs below, so the editor's
		// lookup of "_data" returns Gallery.path.
		Robolectric.setupContentProvider(Gallery.class, "media.test");

		a.findViewById(R.id.btnInsertImage).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // Gallery
		Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// receiveResult hands the pick result to the editor's onActivityResult as if the gallery
		// had returned it.
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media.test/1")));
		// viewport 800 × 1216: square (200, 408)-(600, 808), a 2:1 image keeps its upper half
		assertEquals(0xFFFF0000, pixel(a, 202, 410));
		// 200 × 100 scaled to width 400 is 200 high, so red runs from y 408 to 608: 606 is red,
		// 612 is empty, and x 196 lies left of the square.
		assertEquals(0xFFFF0000, pixel(a, 598, 606));
		assertEquals(0, pixel(a, 400, 612));
		assertEquals(0, pixel(a, 196, 500));

		a.findViewById(R.id.btnInsertImage).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // Camera
		Intent camera = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		File photo = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		// The camera must write into root/tmp; the test writes the photo there itself before it
		// delivers the result.
		assertEquals(new File(root, "tmp"), photo.getParentFile());
		png(photo, 100, 300, 0xFF0000FF);
		// Null data: the camera result is read from the EXTRA_OUTPUT file, not from the returned
		// intent.
		shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
		// a 1:3 image keeps the left third: right edge 200 + 400 / 3
		assertEquals(0xFF0000FF, pixel(a, 202, 806));
		// 100 × 300 scaled to height 400 is about 133 wide, so blue ends near x 333; at 336 the
		// earlier red image still shows.
		assertEquals(0xFF0000FF, pixel(a, 331, 410));
		assertEquals(0xFFFF0000, pixel(a, 336, 410));
		Jotter.screenshot(a, tmp.getRoot() + "/images.png");
	}

	@Test
	public void penEraserAndTextButtonsAndPenSettingsKeptPerNotebook() throws Exception {
		File nb = notebook("Sketch");
		JotterActivity1 a = open(nb, 800, 1180);
		// the selected pen opens its panel; with a panel open, each tool shows its own
		View[] buttons = { a.penButton, a.eraseButton, a.textButton, a.penButton };
		// i % 3 runs 0, 1, 2, 0: pen, eraser and text give modes 10, 11, 12 and panels 1, 2, 3;
		// the final pen click returns to mode 10 and panel 1.
		for (int i = 0; i < 4; i++) {
			buttons[i].performClick();
			assertEquals(10 + i % 3, a.canvasView.getCanvasMode());
			assertTrue(a.getSettingView().isShown(1 + i % 3));
			assertTrue(buttons[i].isSelected());
		}
		assertEquals(View.VISIBLE, a.penColorFrame.getVisibility());

		// The open panel's controls are found by tags such as "color:#FF0000" and "width:12".
		View panel = a.settingContainer.getChildAt(0);
		panel.findViewWithTag("color:#FF0000").performClick();
		panel.findViewWithTag("width:12").performClick();
		stroke(a, 100, 318, 500, 318); // page y 300 (offset 18)
		// A 12-wide line centred on y 300 covers about 294 to 306, so y 304 is red and y 308 is
		// untouched.
		assertEquals(0xFFFF0000, pixel(a, 200, 304));
		assertEquals(0, pixel(a, 200, 308));
		assertEquals(0xFFFF0000, barColor(a));
		assertEquals(12f, prefs(a).getFloat("pen_width" + a.notePath, 0), 0);
		// The panel is waited on only so the screenshot shows it laid out; the result is not
		// checked.
		Jotter.idleUntil(() -> a.getSettingView().getHeight() > 0, 1000);
		Jotter.screenshot(a, tmp.getRoot() + "/pen_panel.png");

		// Pick: the next touch takes the colour shown on the page and draws nothing
		panel.findViewWithTag("color:#0000FF").performClick();
		panel.findViewWithTag("pick").performClick();
		stroke(a, 200, 318, 200, 318);
		assertEquals(0xFFFF0000, pixel(a, 200, 304));
		assertEquals(0xFFFF0000, barColor(a));
		assertEquals(0xFFFF0000, prefs(a).getInt("pen_color" + a.notePath, 0));
		panel.findViewWithTag("alpha:128").performClick();
		stroke(a, 100, 618, 500, 618);
		// Alpha 128 with red gives 0x80FF0000 on the transparent page.
		assertEquals(0x80FF0000, pixel(a, 200, 600));
		// Destroying the editor and opening the notebook again shows that the pen colour, alpha
		// and width come back from preferences and that the drawn page was saved.
		controller.pause().stop().destroy();

		JotterActivity1 b = open(nb, 800, 1180);
		assertEquals(0xFFFF0000, b.canvasView.getSettingStrokeInfo().getStrokeColor());
		assertEquals(128, b.canvasView.getSettingStrokeInfo().getStrokeAlpha());
		assertEquals(12f, b.canvasView.getSettingStrokeInfo().getStrokeWidth(), 0);
		assertEquals(0xFFFF0000, barColor(b));
		assertEquals(0xFFFF0000, pixel(b, 200, 300));
	}

	@Test
	public void undoAndRedoButtonsFollowTheHistory() throws Exception {
		JotterActivity1 a = open(notebook("Undo"), 800, 1180);
		// A new page starts with no history, so both buttons are off.
		assertFalse(a.undoButton.isEnabled());
		assertFalse(a.redoButton.isEnabled());
		stroke(a, 100, 318, 300, 318);
		assertTrue(a.undoButton.isEnabled());
		assertFalse(a.redoButton.isEnabled());
		a.undoButton.performClick();
		// Undoing the only stroke clears its pixel, turns undo off and turns redo on; redo
		// repaints it in the default black.
		assertEquals(0, pixel(a, 200, 300));
		assertFalse(a.undoButton.isEnabled());
		assertTrue(a.redoButton.isEnabled());
		a.redoButton.performClick();
		assertEquals(0xFF000000, pixel(a, 200, 300));
		assertTrue(a.undoButton.isEnabled());
		assertFalse(a.redoButton.isEnabled());
	}

	/**
	 * Each zoom button sets the canvas scale and centres the page in the container.
	 */
	@Test
	public void zoomButtonsScaleTheLandscapePageOnThePortraitScreen() throws Exception {
		// container 800 × 1216, page 1180 × 800: the page is first fitted by height (1216 / 800)
		File nb = notebook("Wide");
		png(new File(nb, "0000000.png"), 1180, 800, 0x40000000);
		JotterActivity1 a = open(nb, 1180, 800);
		assertEquals(1.52f, a.canvasView.getScale(), 1e-4);
		a.magnifyUpButton.performClick();
		// Magnify up multiplies by 1.25 here (1.52 × 1.25 = 1.9), and magnify down returns exactly
		// to 1.52.
		assertEquals(1.9f, a.canvasView.getScale(), 1e-4);
		a.magnifyDownButton.performClick();
		assertEquals(1.52f, a.canvasView.getScale(), 1e-4);
		a.fitScreenButton.performClick();
		assertEquals(800f / 1180, a.canvasView.getScale(), 1e-4);
		// Fit screen scales by 800 / 1180 ≈ 0.678, so the page is about 542 high and offsetY ≈
		// (1216 − 542.4) / 2 ≈ 336.8.
		assertEquals((1216 - 800 * 800f / 1180) / 2, a.offsetY, 1e-3);
		Jotter.screenshot(a, tmp.getRoot() + "/fit.png");
		a.actualSizeButton.performClick();
		assertEquals(1f, a.canvasView.getScale(), 1e-4);
		// At scale 1 the 800-high page is centred: (1216 − 800) / 2 = 208.
		assertEquals(208f, a.offsetY, 1e-3);
		a.fitWidthButton.performClick();
		assertEquals(800f / 1180, a.canvasView.getScale(), 1e-4);
		a.fitHeightButton.performClick();
		assertEquals(1.52f, a.canvasView.getScale(), 1e-4);
	}

	@Test
	public void toolbarToggleAndPageSelectorSlideAsAnimated() throws Exception {
		JotterActivity1 a = open(notebook("Slide"), 800, 1180);
		assertEquals(0, ((FrameLayout.LayoutParams) a.toolbar.getLayoutParams()).topMargin);
		a.toolbarToggleButton.performClick();
		assertTrue(a.toolbarToggleButton.isSelected());
		// Margins are read only after the slide animation has cleared; hiding moves the toolbar to
		// a top margin of −66, and showing it again returns it to 0.
		assertTrue(Jotter.idleUntil(() -> a.toolbar.getAnimation() == null, 2000));
		assertEquals(-66, ((FrameLayout.LayoutParams) a.toolbar.getLayoutParams()).topMargin);
		a.toolbarToggleButton.performClick();
		assertFalse(a.toolbarToggleButton.isSelected());
		assertTrue(Jotter.idleUntil(() -> a.toolbar.getAnimation() == null, 2000));
		assertEquals(0, ((FrameLayout.LayoutParams) a.toolbar.getLayoutParams()).topMargin);

		int height = a.pageSelectorRoot.getHeight();
		assertTrue(height > 100);
		// While closed, the page selector sits above the screen by at least its full height.
		assertTrue(((FrameLayout.LayoutParams) a.pageSelectorRoot.getLayoutParams()).topMargin <= -height);
		a.goToButton.performClick();
		// The go-to button stays disabled while the selector is open and is enabled again once it
		// has closed.
		assertFalse(a.goToButton.isEnabled());
		assertTrue(Jotter.idleUntil(() -> a.toolbarVisible, 2000));
		assertEquals(0, ((FrameLayout.LayoutParams) a.pageSelectorRoot.getLayoutParams()).topMargin);
		Jotter.screenshot(a, tmp.getRoot() + "/selector.png");
		// A tap on the canvas while the selector is open closes it and draws nothing.
		touch(a.canvasView, MotionEvent.ACTION_DOWN, 400, 600);
		touch(a.canvasView, MotionEvent.ACTION_UP, 400, 600);
		assertTrue(Jotter.idleUntil(() -> a.goToButton.isEnabled(), 2000));
		assertEquals(-height, ((FrameLayout.LayoutParams) a.pageSelectorRoot.getLayoutParams()).topMargin);
		assertFalse(a.undoButton.isEnabled()); // the touch only closed the selector
	}

	@Test
	public void backgroundColourAndPaperStyleChoosers() throws Exception {
		JotterActivity1 a = open(notebook("Paper"), 800, 1180);
		// Background keys use the notebook path with '/' replaced by '_'.
		String key = a.notePath.replace('/', '_');
		shadowOf(a).clickMenuItem(R.id.option_background_color);
		AlertDialog colors = ShadowAlertDialog.getLatestAlertDialog();
		LinearLayout swatches = colors.findViewById(R.id.llColorSelRoot);
		((FrameLayout) swatches.getChildAt(3)).getChildAt(0).performClick(); // #E0F0FF
		assertFalse(colors.isShowing());
		assertEquals(0xFFE0F0FF, prefs(a).getInt("bg_color_" + key, 0));
		assertEquals(0xFFE0F0FF, ((ColorDrawable) a.editorRoot.getBackground()).getColor());

		shadowOf(a).clickMenuItem(R.id.option_background_lines);
		// The paper chooser appears only after a delay, and its 17 thumbnails are filled in later,
		// so the test waits for the dialog first and then for every ImageView to have a drawable.
		assertTrue(Jotter.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog().isShowing()
				&& ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.llBackgroundChooser) != null, 8000));
		AlertDialog styles = ShadowAlertDialog.getLatestAlertDialog();
		LinearLayout list = styles.findViewById(R.id.llBackgroundChooser);
		assertEquals(17, list.getChildCount());
		assertTrue(Jotter.idleUntil(() -> {
			for (int i = 0; i < 17; i++) {
				if (((ImageView) ((FrameLayout) list.getChildAt(i)).getChildAt(0)).getDrawable() == null) {
					return false;
				}
			}
			return true;
		}, 8000));
		assertTrue(list.getChildAt(6).getBottom() < 1280); // several styles show at once
		// Choosing btnGraph1 stores paper type 6 and closes the dialog.
		styles.findViewById(R.id.btnGraph1).performClick();
		assertFalse(styles.isShowing());
		assertEquals(6, prefs(a).getInt("bg_line_" + key, 0));
		Jotter.screenshot(a, tmp.getRoot() + "/paper.png");
		Bitmap screen = BitmapFactory.decodeFile(tmp.getRoot() + "/paper.png");
		// The screenshot shows the chosen colour at y 300, while at y 640 the paper's own drawing
		// differs from it.
		assertEquals(0xFFE0F0FF, screen.getPixel(400, 300));
		assertNotEquals(0xFFE0F0FF, screen.getPixel(400, 640)); // the paper's own drawing
	}

	@Test
	public void sharePageSendsAPngOverTheBackground() throws Exception {
		JotterActivity1 a = open(notebook("Share"), 800, 1180);
		stroke(a, 100, 318, 300, 318);
		shadowOf(a).clickMenuItem(R.id.option_share_page);
		// The PNG is written in the background, so the chooser intent appears only after a wait.
		assertTrue(Jotter.idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null, 5000));
		Intent chooser = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/png", send.getType());
		File shared = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
		assertEquals(new File(root, "tmp"), shared.getParentFile());
		Bitmap b = BitmapFactory.decodeFile(shared.getPath());
		assertEquals(1180, b.getHeight());
		// The shared file has the full 1180-pixel page height; a pixel with no ink shows the
		// notebook's background colour, so the background is rendered under the strokes.
		assertEquals(JotterActivity1.getBgColor(a, a.notePath), b.getPixel(600, 600));
		assertEquals(0xFF000000, b.getPixel(200, 300));
	}

	@Test
	public void menuNotebooksSettingsAndAbout() throws Exception {
		File nb = notebook("Menu");
		// Paper type 6 is stored first; the settings intent must pass it on as default_bg_type,
		// next to the default background colour.
		JotterActivity1.setBgLineType(RuntimeEnvironment.getApplication(), nb.getAbsolutePath(), 6);
		JotterActivity1 a = open(nb, 800, 1180);
		shadowOf(a).clickMenuItem(R.id.option_settings);
		Intent settings = shadowOf(a).getNextStartedActivity();
		assertEquals(SettingsActivity.class.getName(), settings.getComponent().getClassName());
		assertEquals(0xFFFFF8DC, settings.getIntExtra("default_bg_color", 0));
		assertEquals(6, settings.getIntExtra("default_bg_type", 0));

		shadowOf(a).clickMenuItem(R.id.option_about);
		TextView version = ShadowDialog.getLatestDialog().findViewById(R.id.tvVersion);
		assertEquals("v1.0", version.getText().toString());

		// A stroke is drawn before leaving, so reading the page file afterwards proves it was
		// saved when the editor finished.
		stroke(a, 100, 318, 300, 318);
		shadowOf(a).clickMenuItem(R.id.option_notebooks);
		assertTrue(Jotter.idleUntil(a::isFinishing, 5000));
		Intent list = shadowOf(a).getNextStartedActivity();
		assertEquals(NotebooksListActivity.class.getName(), list.getComponent().getClassName());
		assertEquals(0xFF000000, BitmapFactory.decodeFile(nb + "/0000000.png").getPixel(200, 300));
	}

	@Test
	@Config(qualifiers = "de-w800dp-h1280dp")
	public void keysWindowFlagsAndTouchBesideThePage() throws Exception {
		// Both defaults are written before the editor starts; the German qualifier shows that
		// force_english_locale overrides the device locale.
		defaults("prevent_home_key", true);
		defaults("force_english_locale", true);
		JotterActivity1 a = open(notebook("Keys"), 800, 1180);
		int lock = WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD;
		assertEquals(lock, a.getWindow().getAttributes().flags & lock);
		assertEquals(Locale.ENGLISH, Locale.getDefault());

		a.goToButton.performClick();
		assertTrue(Jotter.idleUntil(() -> a.toolbarVisible, 2000));
		// Back first closes the open page selector and does not finish the editor.
		a.onBackPressed();
		assertTrue(Jotter.idleUntil(() -> !a.toolbarVisible, 2000));
		assertFalse(a.isFinishing());

		// The page spans y 18 to 1198, so a touch at 1210 lands beside it and shows the rotate
		// hint.
		touch(a.editorRoot, MotionEvent.ACTION_DOWN, 400, 1210); // below the page (y 18 to 1198)
		assertEquals(a.getString(R.string.rotate_to_landscape_msg), ShadowToast.getTextOfLatestToast());

		// With prevent_home_key, stopping the editor starts NotebooksListActivity with the
		// notebook's path and launched_from_widget, so the notebook can be reopened.
		controller.pause().stop();
		Intent relaunch = shadowOf(a).getNextStartedActivity();
		assertEquals(NotebooksListActivity.class.getName(), relaunch.getComponent().getClassName());
		assertEquals(a.notePath, relaunch.getStringExtra("note_path"));
		assertTrue(relaunch.getBooleanExtra("launched_from_widget", false));
		controller.restart().start().resume();
		// With nothing open, back finishes the editor.
		a.onBackPressed();
		assertTrue(a.isFinishing());
	}

	// ---- rules the jobs rest on ----

	@Test
	@Config(qualifiers = "w600dp-h960dp")
	public void backKeyDisabledLeftHandedAndNoLockScreenFlags() throws Exception {
		// disable_back_key makes back do nothing, and prevent_screen_lock false leaves
		// FLAG_SHOW_WHEN_LOCKED clear.
		defaults("disable_back_key", true);
		defaults("prevent_screen_lock", false);
		JotterActivity1 a = open(notebook("Back"), 600, 800);
		assertEquals(0, a.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		a.onBackPressed();
		assertFalse(a.isFinishing());
		controller.pause().stop().destroy();

		defaults("disable_back_key", false);
		defaults("left_handed_compatibility", true);
		JotterActivity1 b = open(new File(a.notePath), 600, 800);
		// Before the menu has been opened, the decrypt item is still visible.
		assertTrue(shadowOf(b).getOptionsMenu().findItem(R.id.option_decrypt).isVisible());
		b.onBackPressed();
		// The condition is never true; this only lets the looper run for 200 ms so the menu can
		// open.
		Jotter.idleUntil(() -> false, 200);
		assertFalse(b.isFinishing());
		// the menu opened: onMenuOpened hides the items of encrypted notebooks
		assertFalse(shadowOf(b).getOptionsMenu().findItem(R.id.option_decrypt).isVisible());
		assertTrue(shadowOf(b).getOptionsMenu().findItem(R.id.option_encrypt).isVisible());
	}

	@Test
	public void textSettingsAreKeptUnderTheirNotebooksPath() throws Exception {
		File first = notebook("First");
		JotterActivity1 a = open(first, 800, 1180);
		// The first click selects the text tool and the second opens its panel, as in the pen
		// test.
		a.textButton.performClick();
		a.textButton.performClick();
		a.settingContainer.getChildAt(0).findViewWithTag("size:32").performClick();
		a.settingContainer.getChildAt(0).findViewWithTag("color:#0000FF").performClick();
		// The settings are checked after pause, when the editor has written them, including pen
		// alpha and style.
		controller.pause();
		assertEquals(32f, prefs(a).getFloat("pref_key_text_size" + a.notePath, 0), 0);
		assertEquals(0xFF0000FF, prefs(a).getInt("pref_key_text_color" + a.notePath, 0));
		assertEquals(255, prefs(a).getInt("pen_alpha" + a.notePath, 0));
		assertTrue(prefs(a).contains("pen_style" + a.notePath));
		controller.stop().destroy();

		// root is already set, so Jotter.notebook is enough; a second notebook starts with the
		// defaults, 20 and black, showing the settings are not shared.
		JotterActivity1 b = open(Jotter.notebook(root, "Second"), 800, 1180);
		assertEquals(20f, b.canvasView.getSettingTextInfo().getTextSize(), 0);
		assertEquals(0xFF000000, b.canvasView.getSettingStrokeInfo().getStrokeColor());
		controller.pause().stop().destroy();

		JotterActivity1 c = open(first, 800, 1180);
		assertEquals(32f, c.canvasView.getSettingTextInfo().getTextSize(), 0);
		// The date stamp uses the notebook's text colour, so blue pixels on row 75 show the saved
		// setting was applied.
		c.findViewById(R.id.btnInsertDate).performClick();
		assertTrue(Jotter.idleUntil(() -> c.undoButton.isEnabled(), 2000));
		Bitmap page = c.canvasView.getBitmap(true);
		int blue = 0;
		for (int x = 50; x < 700; x++) {
			blue += (page.getPixel(x, 75) == 0xFF0000FF) ? 1 : 0;
		}
		assertTrue(blue > 10);
	}

	@Test
	public void renderBackgroundDrawsEachOfTheSeventeenPapersOverTheColour() {
		android.content.Context c = RuntimeEnvironment.getApplication();
		// The path need not exist; only the colour stored under it matters.
		JotterActivity1.setBgColor(c, "/n/b", 0xFF123456);
		int[] pixels = new int[400 * 590];
		for (int type = 0; type <= 16; type++) {
			// Every type gives a 400 × 590 bitmap from these arguments, with the boolean
			// alternating between types.
			Bitmap b = JotterActivity1.renderBackground(c, "/n/b", type, 0.5f, 400, 590, type % 2 == 0, 800, 1180).getBitmap();
			assertEquals(400, b.getWidth());
			assertEquals(590, b.getHeight());
			b.getPixels(pixels, 0, 400, 0, 0, 400, 590);
			// type 0 is the plain colour; every other type draws its paper over it
			assertEquals("type " + type, type != 0, java.util.Arrays.stream(pixels).anyMatch(p -> p != 0xFF123456));
		}
		// Type 17 is outside the range and returns null.
		assertNull(JotterActivity1.renderBackground(c, "/n/b", 17, 1f, 80, 118, false, 80, 118));
		// A path with no stored colour gets 0xFFFFF8DC.
		assertEquals(0xFFFFF8DC, JotterActivity1.getBgColor(c, "/other"));
	}

	@Test
	@Config(qualifiers = "w1280dp-h800dp")
	public void zoomOnALandscapeScreenFitsThePortraitPageByWidth() throws Exception {
		// On a landscape screen the portrait page is fitted by width, so only the fit-width button
		// is shown.
		JotterActivity1 a = open(notebook("Tall"), 800, 1180);
		int w = a.canvasContainer.getWidth();
		int h = a.canvasContainer.getHeight();
		assertEquals(View.VISIBLE, a.fitWidthButton.getVisibility());
		assertEquals(View.GONE, a.fitHeightButton.getVisibility());
		assertEquals((float) w / 800, a.fitScale, 1e-4);
		a.fitScreenButton.performClick();
		// Fit screen scales by height instead and centres horizontally: offsetX = (w − 800 · h /
		// 1180) / 2.
		assertEquals((float) h / 1180, a.canvasView.getScale(), 1e-4);
		assertEquals((w - 800f * h / 1180) / 2, a.offsetX, 1e-3);
		a.actualSizeButton.performClick();
		assertEquals(1f, a.canvasView.getScale(), 1e-4);
	}

	@Test
	public void imageResultsThatAreNoImageOrSquareOrCancelled() throws Exception {
		// Bad or cancelled image results must leave the page unchanged, and a square image must
		// fill exactly the 400-pixel square.
		JotterActivity1 a = open(notebook("Edge"), 800, 1180);
		File text = new File(root, "note.txt");
		java.nio.file.Files.write(text.toPath(), "not an image".getBytes());
		Gallery.path = text.getPath();
		Robolectric.setupContentProvider(Gallery.class, "media.test");
		a.findViewById(R.id.btnInsertImage).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
		Intent data = new Intent().setData(Uri.parse("content://media.test/2"));
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, data);
		// A file that does not decode shows the toast and adds nothing to the undo history.
		assertEquals("Invalid image path", ShadowToast.getTextOfLatestToast());
		assertFalse(a.undoButton.isEnabled());

		File square = new File(root, "square.png");
		png(square, 50, 50, 0xFF00A000);
		Gallery.path = square.getPath();
		// A cancelled result is ignored even though Gallery.path now names a valid image.
		shadowOf(a).receiveResult(pick, Activity.RESULT_CANCELED, data);
		assertFalse(a.undoButton.isEnabled());
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, data);
		// A 50 × 50 image scaled to 400 × 400 fills the square from (200, 408) to (600, 808);
		// (602, 810) lies just outside it.
		assertEquals(0xFF00A000, pixel(a, 202, 410));
		assertEquals(0xFF00A000, pixel(a, 598, 806));
		assertEquals(0, pixel(a, 602, 810));
	}
}
