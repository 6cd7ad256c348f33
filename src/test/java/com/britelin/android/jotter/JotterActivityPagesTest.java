/*
 * Robolectric tests for the editor's page handling. The helpers create notebooks whose pages each
 * carry a coloured bar in rows 100–180, draw strokes with touch events, read page files back by
 * number, answer alert dialogs and count widget refresh broadcasts. Each test opens a notebook,
 * waits through await until the page label and the thumbnails settle, acts through buttons, menu
 * items, thumbnail taps and drags, and then checks both the canvas and the PNG files, which must
 * stay numbered from 0000000.png upward without gaps.
 */
package com.britelin.android.jotter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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
import org.robolectric.shadows.DragEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h1280dp")
public class JotterActivityPagesTest {

	/**
	 * Three distinct colours tell pages apart by the pixel at (400, 140), which lies inside every
	 * page's bar.
	 */
	private static final int A = Color.RED, B = Color.GREEN, C = Color.BLUE;

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private JotterActivity1 open(File notebook) {
		return Jotter.editor(JotterActivity1.class, notebook).get();
	}

	/** A notebook whose pages carry a bar of one colour each, under the given file numbers. */
	private File notebook(int[] colors, int... numbers) throws Exception {
		File notebook = Jotter.notebook(Jotter.useStorageRoot(tmp.getRoot()), "Trip");
		for (int i = 0; i < colors.length; i++) {
			Bitmap page = Bitmap.createBitmap(800, 1200, Bitmap.Config.ARGB_8888);
			Paint paint = new Paint();
			paint.setColor(colors[i]);
			new Canvas(page).drawRect(100, 100, 700, 180, paint);
			// Without explicit numbers page i is file i; given numbers, gaps such as 0, 4, 9 can
			// be built.
			int n = numbers.length > 0 ? numbers[i] : i;
			// padLeft("4", 7) gives the name 0000004.png.
			Jotter.writePng(new File(notebook, FileUtils.padLeft("" + n, 7) + ".png"), page);
		}
		return notebook;
	}

	/** Idles until the label reads so and the selector holds one thumbnail per page. */
	private void await(JotterActivity1 a, String label) {
		// Waiting for both the label and one thumbnail per page, then one more second of looper
		// time, lets loading and thumbnail work finish before the asserts run.
		assertTrue(label, Jotter.idleUntil(() -> label.equals(a.pageLabel.getText().toString())
				&& a.pageSelector.getChildCount() == a.pageFiles.size(), 30000));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/** A finger stroke across the canvas at view height y; returns the page row it inks. */
	private int stroke(JotterActivity1 a, float y) {
		long t = SystemClock.uptimeMillis();
		// The stroke runs level from x 200 to x 600, so column 400 is always inked.
		a.canvasView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, y, 0));
		a.canvasView.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 400, y, 0));
		a.canvasView.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 600, y, 0));
		// offsetY is subtracted to turn the view height into a page row; y 700 with offsetY 40
		// inks row 660.
		return (int) (y - a.offsetY);
	}

	private static Bitmap png(File notebook, int page) {
		return BitmapFactory.decodeFile(new File(notebook, FileUtils.padLeft("" + page, 7) + ".png").getPath());
	}

	private static String[] pages(File notebook) {
		// Only PNG names count, sorted so the zero-padded numbers come out in page order.
		String[] names = notebook.list((dir, name) -> name.endsWith(".png"));
		Arrays.sort(names);
		return names;
	}

	private static boolean asksOrientation() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The orientation prompt is what a newly created blank page shows.
		return dialog != null && "New page orientation".equals(shadowOf(dialog).getTitle());
	}

	private static void clickItem(int item) {
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
	}

	private static void confirm() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	/** Widget refresh broadcasts sent once the 5 s delay has passed. */
	private static long widgetRefreshes() {
		// Moves the clock on five seconds first so that a delayed refresh has been sent; the count
		// covers every broadcast since the test began, so it only grows.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		return shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
				.filter(i -> "com.britelin.android.jotter.ACTION_UPDATE_WIDGET".equals(i.getAction())).count();
	}

	/** Long-presses thumbnail i and drops it at x of the selector, as the framework delivers it. */
	private static void drag(JotterActivity1 a, int i, float x) {
		View item = a.pageSelector.getChildAt(i);
		// The long press starts the drag and hides the item; the three events then play drag
		// start, drop at x and drag end against the selector root.
		assertTrue(item.findViewById(R.id.btnPagePreview).performLongClick());
		assertEquals(View.INVISIBLE, item.getVisibility());
		for (int action : new int[] {DragEvent.ACTION_DRAG_STARTED, DragEvent.ACTION_DROP, DragEvent.ACTION_DRAG_ENDED}) {
			a.pageSelectorRoot.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(action)
					.setX(x).setY(50).setLocalState(item).build());
		}
		// The item is visible again once the drag has ended.
		assertEquals(View.VISIBLE, item.getVisibility());
	}

	// Legacy graphics: Robolectric's native decodeFile leaves an empty file behind for a missing
	// path, which would stand in for the first page that this test waits for.
	@Test
	@GraphicsMode(GraphicsMode.Mode.LEGACY)
	public void emptyNotebookGetsItsFirstPageFile() {
		File notebook = Jotter.notebook(Jotter.useStorageRoot(tmp.getRoot()), "Math");
		JotterActivity1 activity = open(notebook);
		File first = new File(notebook, "0000000.png");
		// The editor writes the first page file by itself when the notebook is empty.
		assertTrue(Jotter.idleUntil(first::exists, 5000));
		assertNotNull(BitmapFactory.decodeFile(first.getPath()));
		assertEquals("1/1", activity.pageLabel.getText().toString());
	}

	@Test
	public void opensOnTheFirstPageOrTheLastOneSeen() throws Exception {
		File notebook = notebook(new int[] {A, B, C});
		ActivityController<JotterActivity1> first = Jotter.editor(JotterActivity1.class, notebook);
		JotterActivity1 a = first.get();
		await(a, "1/3");
		assertEquals(A, a.canvasView.getBitmap(true).getPixel(400, 140));
		a.nextPageButton.performClick();
		await(a, "2/3");
		// The last page seen is kept even with the preference off, so turning it on afterwards is
		// enough for the next editor to open at 2/3.
		first.pause().stop().destroy();

		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean("open_notebook_to_last_page", true).commit();
		// A second editor slot opens the same notebook.
		JotterActivity2 again = Jotter.editor(JotterActivity2.class, notebook).get();
		await(again, "2/3");
		assertEquals(B, again.canvasView.getBitmap(true).getPixel(400, 140));

		// Without a notebook the editor shows only its error, whose Close finishes it.
		ActivityController<JotterActivity3> bare = Robolectric.buildActivity(JotterActivity3.class).setup();
		AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(bare.get().getString(R.string.bad_note_path), shadowOf(error).getMessage());
		error.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(bare.get().isFinishing());
		bare.pause().stop().destroy();
	}

	@Test
	public void strokesAreSavedOnLeavingThePageAndOnStop() throws Exception {
		File notebook = notebook(new int[] {A, B});
		ActivityController<JotterActivity1> controller = Jotter.editor(JotterActivity1.class, notebook);
		JotterActivity1 a = controller.get();
		await(a, "1/2");
		int row = stroke(a, 700);
		assertTrue(a.dirty);
		a.nextPageButton.performClick();
		await(a, "2/2");
		// Leaving page one saved it: the black stroke and the original red bar are both in the
		// file.
		assertEquals(Color.BLACK, png(notebook, 0).getPixel(400, row));
		assertEquals(A, png(notebook, 0).getPixel(400, 140));

		row = stroke(a, 900);
		// Stopping the activity saves the open page without any page change.
		controller.pause().stop();
		assertEquals(Color.BLACK, png(notebook, 1).getPixel(400, row));
		assertEquals(B, png(notebook, 1).getPixel(400, 140));
	}

	@Test
	public void nextAppendsAPagePastTheEndAndPreviousGoesBack() throws Exception {
		File notebook = notebook(new int[] {A, B});
		JotterActivity1 a = open(notebook);
		await(a, "1/2");
		// Previous is disabled on the first page.
		assertFalse(a.previousPageButton.isEnabled());
		a.nextPageButton.performClick();
		await(a, "2/2");
		assertEquals(B, a.canvasView.getBitmap(true).getPixel(400, 140));
		// Next on the last page appends a blank page, which asks for its orientation.
		a.nextPageButton.performClick();
		await(a, "3/3");
		assertTrue(asksOrientation());
		clickItem(0);
		int row = stroke(a, 700);
		a.previousPageButton.performClick();
		await(a, "2/3");
		assertEquals(B, a.canvasView.getBitmap(true).getPixel(400, 140));
		// The appended page was saved as 0000002.png when it was left.
		assertArrayEquals(new String[] {"0000000.png", "0000001.png", "0000002.png"}, pages(notebook));
		assertEquals(Color.BLACK, png(notebook, 2).getPixel(400, row));

		// A page that can't be written stays open with its stroke through Previous, Next, a
		// thumbnail tap, Insert, Clone and Notebooks, each showing the error; once it can be
		// written, Previous saves it.
		File second = new File(notebook, "0000001.png");
		second.delete();
		// A folder under the page's file name makes every write of page two fail.
		second.mkdir();
		int row2 = stroke(a, 900);
		a.previousPageButton.performClick();
		assertTrue(Jotter.idleUntil(() -> errors() == 1, 5000));
		a.nextPageButton.performClick();
		assertTrue(Jotter.idleUntil(() -> errors() == 2, 5000));
		a.pageSelector.getChildAt(0).findViewById(R.id.btnPagePreview).performClick();
		assertTrue(Jotter.idleUntil(() -> errors() == 3, 5000));
		a.findViewById(R.id.btnInsert).performClick();
		assertTrue(Jotter.idleUntil(() -> errors() == 4, 5000));
		a.findViewById(R.id.btnClone).performClick();
		assertTrue(Jotter.idleUntil(() -> errors() == 5, 5000));
		shadowOf(a).clickMenuItem(R.id.option_notebooks);
		assertTrue(Jotter.idleUntil(() -> errors() == 6, 5000));
		assertFalse(a.isFinishing());
		assertEquals("2/3", a.pageLabel.getText().toString());
		assertTrue(a.previousPageButton.isEnabled() && a.nextPageButton.isEnabled());
		assertEquals(Color.BLACK, a.canvasView.getBitmap(true).getPixel(400, row2));
		// Removing the folder lets the next Previous save page two with its stroke.
		second.delete();
		a.previousPageButton.performClick();
		await(a, "1/3");
		assertEquals(Color.BLACK, png(notebook, 1).getPixel(400, row2));
	}

	private static long errors() {
		String message = RuntimeEnvironment.getApplication().getString(R.string.general_error_message);
		// Counts every general error dialog shown so far, dismissed or not, so the count only
		// grows by one per failure.
		return ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof AlertDialog
				&& message.equals(String.valueOf(shadowOf((AlertDialog) d).getMessage()))).count();
	}

	@Test
	public void goToShowsThumbnailsToTapAndToDragIntoANewOrder() throws Exception {
		File notebook = notebook(new int[] {A, B, C});
		JotterActivity1 a = open(notebook);
		await(a, "1/3");
		a.goToButton.performClick();
		assertTrue(Jotter.idleUntil(() -> a.toolbarVisible, 5000));
		// Go to opens the toolbar and puts the page selector at top margin 0.
		assertEquals(0, ((FrameLayout.LayoutParams) a.pageSelectorRoot.getLayoutParams()).topMargin);
		assertEquals(3, a.pageSelector.getChildCount());
		a.pageSelector.getChildAt(2).findViewById(R.id.btnPagePreview).performClick();
		await(a, "3/3");
		assertEquals(C, a.canvasView.getBitmap(true).getPixel(400, 140));
		// Only viewing another page sends no widget refresh.
		assertEquals(0, widgetRefreshes());

		a.goToButton.performClick();
		assertTrue(Jotter.idleUntil(() -> a.toolbarVisible, 5000));
		// Dropping C at x 1, before the first thumbnail, makes it page one; the open page follows
		// to 1/3 and the files become C, A, B.
		drag(a, 2, 1);
		await(a, "1/3");
		assertEquals(C, png(notebook, 0).getPixel(400, 140));
		assertEquals(A, png(notebook, 1).getPixel(400, 140));
		assertEquals(B, png(notebook, 2).getPixel(400, 140));
		// Page one's file changed, so one refresh is sent.
		assertEquals(1, widgetRefreshes());
	}

	@Test
	public void insertsClonesAndDeletesPages() throws Exception {
		File notebook = notebook(new int[] {A, B});
		JotterActivity1 a = open(notebook);
		await(a, "1/2");
		// Clone copies the open page byte for byte into a new page after it and opens the copy, so
		// B moves to file 2.
		a.findViewById(R.id.btnClone).performClick();
		await(a, "2/3");
		assertEquals("The page was cloned.", ShadowToast.getTextOfLatestToast());
		assertArrayEquals(Files.readAllBytes(new File(notebook, "0000000.png").toPath()),
				Files.readAllBytes(new File(notebook, "0000001.png").toPath()));
		assertEquals(B, png(notebook, 2).getPixel(400, 140));

		// Insert puts a blank page after the open one and opens it: 3/4, with B pushed to file 3.
		a.findViewById(R.id.btnInsert).performClick();
		await(a, "3/4");
		assertEquals("A blank page was inserted.", ShadowToast.getTextOfLatestToast());
		// A blank page is transparent, so the pixel at the bar is 0.
		assertEquals(0, png(notebook, 2).getPixel(400, 140));
		assertEquals(B, png(notebook, 3).getPixel(400, 140));

		a.findViewById(R.id.btnTrash).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Delete this page?", shadowOf(dialog).getMessage());
		// Deleting page 3 of 4 opens the page that followed it, now 3/3, and the files close the
		// gap.
		confirm();
		await(a, "3/3");
		assertArrayEquals(new String[] {"0000000.png", "0000001.png", "0000002.png"}, pages(notebook));
		assertEquals(B, png(notebook, 2).getPixel(400, 140));
		assertEquals(B, a.canvasView.getBitmap(true).getPixel(400, 140));
	}

	@Test
	public void pageOneAndItsBackgroundTellTheWidgetToRefresh() throws Exception {
		File notebook = notebook(new int[] {A, B});
		JotterActivity1 a = open(notebook);
		await(a, "1/2");
		shadowOf(a).clickMenuItem(R.id.option_background_color);
		ViewGroup colors = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.llColorSelRoot);
		((ViewGroup) colors.getChildAt(1)).getChildAt(0).performClick();
		assertEquals(1, widgetRefreshes());

		a.nextPageButton.performClick();
		await(a, "2/2");
		// Ink on page two sends nothing; ink on page one sends a refresh once that page is left.
		stroke(a, 700);
		a.previousPageButton.performClick();
		await(a, "1/2");
		assertEquals(1, widgetRefreshes());
		stroke(a, 700);
		a.nextPageButton.performClick();
		await(a, "2/2");
		assertEquals(2, widgetRefreshes());
	}

	@Test
	public void deletingRenumbersTheFilesWithoutGaps() throws Exception {
		// Files 0, 4 and 9 leave gaps in the numbering.
		File notebook = notebook(new int[] {A, B, C}, 0, 4, 9);
		JotterActivity1 a = open(notebook);
		await(a, "1/3");
		a.findViewById(R.id.btnTrash).performClick();
		confirm();
		await(a, "1/2");
		// Deleting page one renumbers the rest to 0 and 1 without gaps, and sends a refresh since
		// page one changed.
		assertArrayEquals(new String[] {"0000000.png", "0000001.png"}, pages(notebook));
		assertEquals(B, png(notebook, 0).getPixel(400, 140));
		assertEquals(C, png(notebook, 1).getPixel(400, 140));
		assertEquals(1, widgetRefreshes());

		// Insert after page one places a blank file 1, pushing C to file 2.
		a.findViewById(R.id.btnInsert).performClick();
		await(a, "2/3");
		assertEquals(C, png(notebook, 2).getPixel(400, 140));
	}

	@Test
	public void deletingTheOnlyPageLeavesAFreshFirstPage() throws Exception {
		// A single page stored as file 3.
		File notebook = notebook(new int[] {A}, 3);
		ActivityController<JotterActivity1> controller = Jotter.editor(JotterActivity1.class, notebook);
		JotterActivity1 a = controller.get();
		await(a, "1/1");
		a.findViewById(R.id.btnTrash).performClick();
		confirm();
		// Deleting the only page leaves a new blank page, which asks for its orientation.
		assertTrue(Jotter.idleUntil(() -> asksOrientation(), 5000));
		clickItem(0);
		int row = stroke(a, 700);
		controller.pause().stop();
		assertArrayEquals(new String[] {"0000000.png"}, pages(notebook));
		// The new page is file 0, with the stroke and no red bar where page A had one.
		assertEquals(Color.BLACK, png(notebook, 0).getPixel(400, row));
		assertEquals(0, png(notebook, 0).getPixel(400, 140));
	}

	@Test
	public void aReorderAfterAnUndrawnAppendedPageSavesIntoThePageShown() throws Exception {
		File notebook = notebook(new int[] {A, B, C});
		JotterActivity1 a = open(notebook);
		await(a, "1/3");
		// Next twice, then once more past the end, appends an undrawn fourth page.
		for (String label : new String[] {"2/3", "3/3", "4/4"}) {
			a.nextPageButton.performClick();
			await(a, label);
		}
		// Robolectric's native decodeFile left an empty file for the undrawn page; a device has none
		new File(notebook, "0000003.png").delete();
		// Answers the orientation prompt of the appended page.
		clickItem(0);
		a.previousPageButton.performClick();
		await(a, "3/4");
		// Insert at 3/4 places a blank page at position 4 and opens it.
		a.findViewById(R.id.btnInsert).performClick();
		await(a, "4/5"); // one thumbnail per page, the undrawn one too
		a.goToButton.performClick();
		assertTrue(Jotter.idleUntil(() -> a.toolbarVisible, 5000));
		// Moving A from the front to the end shifts the open page from 4/5 to 3/5.
		drag(a, 0, a.pageSelector.getWidth() - 1);
		await(a, "3/5");
		stroke(a, 700); // only closes the page selector
		int row = stroke(a, 700);
		a.previousPageButton.performClick();
		await(a, "2/5");
		// A now sits in file 4, and the stroke went into file 2, the page shown at 3/5.
		assertEquals(A, png(notebook, 4).getPixel(400, 140));
		assertEquals(Color.BLACK, png(notebook, 2).getPixel(400, row));
	}

	@Test
	public void draggedThumbnailsLandBetweenTheirNeighboursAndTheOpenPageFollows() throws Exception {
		File notebook = notebook(new int[] {A, B, C});
		JotterActivity1 a = open(notebook);
		await(a, "1/3");
		a.goToButton.performClick();
		assertTrue(Jotter.idleUntil(() -> a.toolbarVisible, 5000));
		// Dropping C at the left edge of thumbnail 1 lands it between A and B.
		drag(a, 2, a.pageSelector.getChildAt(1).getLeft());
		assertEquals(C, png(notebook, 1).getPixel(400, 140));
		assertEquals(B, png(notebook, 2).getPixel(400, 140));
		// Page one is unchanged, so no refresh is sent.
		assertEquals(0, widgetRefreshes());

		// Dropping A at the far right makes it last; the open page follows to 3/3 and the moved
		// thumbnail shows number 3.
		drag(a, 0, a.pageSelector.getWidth() - 1);
		await(a, "3/3");
		assertEquals(C, png(notebook, 0).getPixel(400, 140));
		assertEquals(A, png(notebook, 2).getPixel(400, 140));
		assertEquals("3", ((TextView) a.pageSelector.getChildAt(2).findViewById(R.id.tvPageNumber)).getText());
		// Page one now holds C, so one refresh is sent.
		assertEquals(1, widgetRefreshes());
	}
}
