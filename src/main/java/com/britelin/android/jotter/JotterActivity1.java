/*
 * Runs the notebook editor screen. It opens the folder named by the note_path extra and lists its
 * zero-padded PNG page files into pageFiles, then shows one page at a time on an SCanvasView laid
 * over a rendered paper background. Saving writes the canvas bitmap back to the current page file,
 * either directly or through the EncryptedStore when cipher is set. A successful save schedules a
 * preview reload and, for the first page, a delayed widget update. Page inserts, moves and
 * renumbering rename files through a random temporary prefix, and keep pageFiles, currentPage and
 * the page selector views in step. Background line type and colors are stored per notebook in the
 * shared_pref preferences, and every listener built in the constructor receives this activity.
 */
package com.britelin.android.jotter;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.samsung.samm.common.SObjectImage;
import com.samsung.samm.common.SObjectText;
import com.samsung.sdraw.SDrawLibrary;
import com.samsung.sdraw.SettingView;
import com.samsung.spen.settings.SettingStrokeInfo;
import com.samsung.spen.settings.SettingTextInfo;
import com.samsung.spensdk.SCanvasView;
import com.samsung.spensdk.applistener.SPenTouchListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Random;

public class JotterActivity1 extends Activity {
	
	/* IDs for dialogs */
	final static int DIALOG_ABOUT = 0;
	
	/* Activity request codes for related requests */
	final static int ACTIVITY_REQUEST_DIRECT_IMAGE = 1;
	/**
	 * Matched in onActivityResult, where this case reads the picture from the imageFile field
	 * instead of from the returned Intent.
	 */
	final static int ACTIVITY_REQUEST_IMAGE_SHARE_CAMERA = 2;
	
	/**
	 * Filled in onCreate from the application context. onCreateDialog uses it to look up the
	 * version name shown in the about dialog.
	 */
	public String packageName = "";
	
	/* Shared preferences key values for storing certain preferences */
	final static String SHARED_PREF_KEY = "shared_pref";
	/**
	 * Global fallback for notebooks that have no bg_color_ key of their own. When this key is
	 * unset too, getDefaultBgColor falls back to the cornsilk color resource.
	 */
	final static String DEFAULT_BG_COLOR_PREF_KEY = "default_bg_color";
	/**
	 * Per-notebook keys append the note path with each '/' replaced by '_'. For example, the path
	 * /a/b gives the key bg_color__a_b.
	 */
	final static String BG_COLOR_PREF_KEY_PREFIX = "bg_color_";
	final static String DEFAULT_BG_TYPE_PREF_KEY = "default_bg_type";
	/**
	 * Per-notebook line type key, built with the same suffix as the color key. The stored value is
	 * one of the BG_ constants, with BG_LINE_NONE as the fallback.
	 */
	final static String BG_LINE_PREF_KEY_PREFIX = "bg_line_";
	
	/**
	 * Appended to the class name to form the key that onDestroy removes from the shared
	 * preferences.
	 */
	final static String LAST_NOTEBOOK_KEY_SUFFIX = "_notebook";
	
	/**
	 * Followed by the note path with '/' turned into '_'. showPage stores the index of the shown
	 * page here, and loadNotebook reads it back when open_notebook_to_last_page is on.
	 */
	final static String NOTEBOOK_LAST_PAGE_KEY_PREFIX = "notebook_last_page";
	
	/**
	 * Intent extra holding the notebook folder. onCreate takes the notebook name from the text
	 * after its last '/'.
	 */
	final static String NOTE_PATH_KEY = "note_path";
	
	static String sharedPagePath = "";
	
	/* The dialog for setting the background color */
	AlertDialog colorDialog = null;

	/**
	 * Static because renderBackground is static. Holding it means only one full-size ARGB
	 * background bitmap is built at a time, across every caller and instance.
	 */
	private static Object bitmapLock = new Object();
	/**
	 * Current page size in canvas pixels. showPage sets it from the decoded image, and
	 * applyOrientation sets it from the stored or measured editor size. The zoom and padding math
	 * divides by these values.
	 */
	int canvasWidth;
	int canvasHeight;
	
	int progressDelay = 800;
	
	/* The path and name of the notebook we are editing */
	String notePath = "";
	/**
	 * Last path segment of notePath, sent as the notebook extra in the intent that returnToWidget
	 * starts.
	 */
	String notebookName = "";
	
	/* Store for the encrypted notebook, null when the notebook is not encrypted */
	EncryptedStore cipher = null;
	
	/* Forces the background to be drawn on the first page load */
	private boolean firstLoad = true;
	
	/**
	 * Application context captured in onCreate. The default preferences holding the stored device
	 * sizes and the editor options are read through it.
	 */
	private Context appContext = null;

	/**
	 * Main-thread handler for every delayed step: canvas reloads, widget updates, configuration
	 * follow-ups, the rotate hint follow-up and the broadcast receiver's callbacks.
	 */
	Handler uiHandler = new Handler();
	
	/* For palm rejection */
	boolean palmRejection = false;
	
	/* Whether or not to show the editor over the lock screen */
	private boolean preventScreenLock = true;
	
	/* Whether or not to turn off the hardware back key */
	private boolean disableBackKey = false;
	
	/* Whether or not to keep the application in the foreground */
	private boolean preventHomeKey = false;
	
	/* Whether or not to activate pinch and zoom on the canvas */
	boolean pinchZoom = false;
	
	/* Whether or not to activate left-handed compatibility */
	private boolean leftHanded = false;
	
	/* Whether or not the back key has been pressed - used in left-handed compat
	 * mode
	 */
	private boolean backKeyPressed = false;
	
	/* Whether or not the application menu is open (used to prevent left-handed 
	 * compat mode from grabbing the back key exclusively during the closing of
	 * the menu.)
	 */
	private boolean menuOpen = false;
	
	/* Orientation for new pages */
	private String newPageOrientation = "";
	
	/* If we need to force English */
	private boolean forceEnglish = false;
	
	/* If the settings activity is open */
	private boolean settingsOpen = false;
	
	/* The page image files of the notebook, in page order */
	ArrayList<File> pageFiles = new ArrayList<File>();
	
	/**
	 * Index into pageFiles of the page shown on the canvas. savePage writes to this entry, so the
	 * value must be adjusted whenever pages are inserted or moved.
	 */
	int currentPage = 0;
	
	/**
	 * Root of the editor layout. Its measured size is what saveCanvasSize stores and what
	 * applyOrientation falls back to. It stays null when onCreate got no note path, and onResume
	 * checks for that.
	 */
	FrameLayout editorRoot;
	
	Activity activity = null;
	
	Button undoButton;
	Button redoButton;
	
	Button nextPageButton;
	Button previousPageButton;
	Button magnifyDownButton;
	Button magnifyUpButton;
	Button toolbarToggleButton;
	Button fitScreenButton;
	Button actualSizeButton;
	Button fitWidthButton;
	Button fitHeightButton;
	Button goToButton;
	
	private Button trashButton;
	private Button insertButton;
	private Button insertDateButton;
	private Button insertImageButton;
	
	TextView pageLabel;
	
	RelativeLayout settingContainer;
	
	RelativeLayout toolbar;
	LinearLayout pageSelector;
	LinearLayout pageSelectorRoot;
	/**
	 * setToolbarVisible moves the page selector up by this many pixels, and both slide animations
	 * run between 0 and its negative value.
	 */
	int toolbarHeight = 1000;
	/**
	 * While true, a back press calls setToolbarVisible(true), whose animation moves the page
	 * selector from 0 to -toolbarHeight, instead of finishing the activity.
	 */
	boolean toolbarVisible = true;
	
	RelativeLayout canvasContainer;
	
	private HorizontalScrollView pageSelectorScroll;
	
	FrameLayout penColorFrame;

	SettingView settingView;
	
	/* Location at which the canvas is rendering, which may be shifted
	 * based on zoom.
	 */
	float offsetX = 0;
	/**
	 * Vertical counterpart of offsetX. updatePadding sets it to half the gap left around the
	 * scaled canvas, or 0 when the canvas is at least as tall as the editor.
	 */
	float offsetY = 0;
	
	/* Used for forcing a redraw of the background image */
	private boolean forceRedraw = false;
	
	/* A hashtable for cached background bitmaps */
	protected Hashtable bitmapCache = new Hashtable();
	
	/* Whether or not we are finishing this activity */
	boolean finishing = false;
	
	/**
	 * True when the current page is taller than it is wide; this is not the device orientation.
	 * The zoom methods compare it with isLandscape() to detect a page lying across the screen.
	 */
	boolean portrait = false;

	/**
	 * Overlay shown when a page file exists but can neither be decoded nor decrypted. onCreate
	 * gives it a TouchBlocker so touches on it do not reach the editor.
	 */
	private FrameLayout unableToLoadFrame;
	
	Button pointerButton;
	Button penButton;
	Button eraseButton;
	Button textButton;
	
	/* Whether or not the rotate hint is currently shown */
	boolean rotateHintShown;

    /**
     * The drawing surface. showPage replaces its data for each page, and savePage reads its bitmap
     * back to write the page file.
     */
    SCanvasView canvasView;

    private Button cloneButton;
	
	/**
	 * Screen zoom level when in Fit to Screen mode.
	 */
	float fitScale = 1.0f;
	
	/**
	 * Base zoom level of the canvas.
	 */
	float baseScale = 1.0f;
	
	/**
	 * If we have unsaved changes.
	 */
	boolean dirty = false;
	
	/**
	 * The image file inserted when returning from the camera request.
	 */
	File imageFile = null;
	
	/**
	 * Whether or not the canvas settings are being restored from the prefs.
	 */
	private boolean restoringSettings = false;
	
	/**
	 * Whether or not the canvas settings have changed
	 */
	boolean settingsChanged = false;
	
	/**
	 * Marker for a canvas size that could not be determined
	 */
	private int invalidSize = -1000;
	
	/* Current canvas zoom level */
	float currentZoom = 1.0f;
	
	/**
	 * Last orientation setting
	 */
	private boolean lastPortrait = false;
	
	/**
	 * Set to English by onResume when force_english_locale is on. onConfigurationChanged writes it
	 * back into each new configuration, so the change survives a rotation.
	 */
	private Locale forcedLocale = null;
	
	/* When the horizontal scroll view was last scrolled while dragging pages */
    private Calendar lastScrollTime = Calendar.getInstance();
    
	/**
	 * Image object built in onActivityResult from the chosen picture and handed to the canvas for
	 * insertion.
	 */
	private SObjectImage pendingImage;
	
	/**
	 * Progress dialog created and shown by startBackgroundTask before it starts LoadPagesTask.
	 */
	ProgressDialog progressDialog = null;
	
	/**
	 * startBackgroundTask runs only while this is true, and clears it before starting
	 * LoadPagesTask, so a second call does not start another task.
	 */
	private boolean taskIdle = true;
	
	/**
	 * Records that onResume registered screenReceiver, so onPause unregisters it only then;
	 * unregistering a receiver that is not registered throws.
	 */
	private boolean receiverRegistered = false;
	
	/**
	 * The running preview loader. reloadPageSelector and onDestroy detach and cancel it before it
	 * is replaced or dropped.
	 */
	private LoadPagePreviewsTask pageLoadTask = null;
	
	/**
	 * While true, scheduleCanvasLoad posts nothing. reloadPageSelector and onDestroy reset it to
	 * false.
	 */
	protected boolean reloading = false;
	
	/**
	 * Rotate prompt opened by applyOrientation when no landscape size is stored. saveCanvasSize
	 * cancels it once a size is recorded, and onConfigurationChanged enables its button only in
	 * landscape.
	 */
	private AlertDialog landscapeDialog;
	
	/**
	 * Portrait counterpart of landscapeDialog. Its button is enabled only while the screen is not
	 * landscape.
	 */
	private AlertDialog portraitDialog;
	
	/**
	 * Shared by all the zoom buttons. applyOrientation also calls it directly with fitWidthButton
	 * or fitHeightButton, as if that button had been pressed.
	 */
	private View.OnClickListener zoomClickListener = new ZoomClickListener(this);
	
	SPenTouchListener penTouchListener = new SPenTouchHandler(this);
	
	private View.OnClickListener goToClickListener;
	
	private View.OnDragListener dragListener;
	
	View.OnLongClickListener pageLongClickListener;
	
	View.OnClickListener pageClickListener;
	
	private View.OnClickListener trashClickListener;
	
	private View.OnClickListener insertImageListener;
	
	DialogInterface.OnClickListener dialogChoiceListener;
	
	private View.OnClickListener insertDateListener;
	
	private View.OnClickListener cloneListener;
	
	private View.OnClickListener insertPageListener;
	
	private View.OnClickListener toolbarToggleListener;
	
	private View.OnClickListener nextPageListener;
	
	private View.OnClickListener previousPageListener;
	
	View.OnClickListener actionClickListener;
	
	private View.OnClickListener colorPickListener;
	
	/**
	 * Posted by scheduleWidgetUpdate with a 5000 ms delay after the first page changes or moves.
	 */
	private Runnable widgetUpdateTask;
	
	/* Touches beside the page: hide the toolbar and show the rotate hint */
	private View.OnTouchListener editorTouchListener;
	
	/**
	  * Receiver registered while this activity is resumed
	  */
	private final BroadcastReceiver screenReceiver;
	
	/* Undo/redo button listener */
	private View.OnClickListener undoRedoListener;

	/* Tool mode button listener */
	private View.OnClickListener toolModeListener;
	
	/**
	 * Builds every listener with a reference to this activity, before onCreate runs, so onCreate
	 * can attach them to views. The final screenReceiver field has to be assigned here.
	 */
	public JotterActivity1() {
		editorTouchListener = new TouchDismissListener(this);
		goToClickListener = new DisableAndRunListener(this);
		dragListener = new DragListener(this);
		pageLongClickListener = new PageLongClickListener(this);
		pageClickListener = new MovePageClickListener(this);
		trashClickListener = new DeletePageClickListener(this);
		insertImageListener = new InsertImageClickListener(this);
		dialogChoiceListener = new ImageSourceDialogListener(this);
		insertDateListener = new DelayedActionClickListener(this);
		cloneListener = new ClonePageClickListener(this);
		insertPageListener = new InsertPageClickListener(this);
		toolbarToggleListener = new ToggleSelectionClickListener(this);
		nextPageListener = new SafeTaskClickListener(this);
		previousPageListener = new TaskClickListener(this);
		actionClickListener = new PaperStyleClickListener(this);
		colorPickListener = new PenColorClickListener(this);
		widgetUpdateTask = new WidgetUpdateTask(this);
		screenReceiver = new ActivityBroadcastReceiver(this);
		undoRedoListener = new UndoRedoClickListener(this);
		toolModeListener = new ToolbarClickListener(this);
	}

    /**
     * Reads the global default color, with the cornsilk resource as the fallback when no default
     * has been stored.
     */
    public static int getDefaultBgColor(Context c) {
		int defaultBgColor = c.getResources().getColor(R.color.cornsilk);
		SharedPreferences settings = c.getSharedPreferences(SHARED_PREF_KEY, MODE_PRIVATE);
		return settings.getInt(DEFAULT_BG_COLOR_PREF_KEY, defaultBgColor);
    }
    
    /**
     * Clears the selector's views and starts a fresh LoadPagePreviewsTask. Any earlier task is
     * detached and then cancelled with cancel(false), which does not interrupt it. reloading is
     * reset so scheduleCanvasLoad can post again.
     */
    final void reloadPageSelector() {
		
		if (this.pageSelector != null) {
			pageSelector.removeAllViews();
		}
		if (this.pageLoadTask != null) {
			pageLoadTask.detach();
			if (!pageLoadTask.isCancelled()) {
				pageLoadTask.cancel(false);
			}
		}
		
		reloading = false;
		pageLoadTask = null;
		pageLoadTask = new LoadPagePreviewsTask(this, this.pageSelector, uiHandler);
		pageLoadTask.execute();
	}
	
	/**
	 * Posts a PageIndicatorUpdater instead of updating the views directly, so the update runs on
	 * the main thread after the current work. A failure to post is ignored.
	 */
	final void refreshView() {
		try {
			uiHandler.post(new PageIndicatorUpdater(this));
		} catch (Exception ex) {
			// Do nothing
		}
	}
	
	/**
	 * Acts only when the first child of the setting container is a SettingView. An empty container
	 * or any other child leaves everything unchanged.
	 */
	final void closeSettingView() {
		if (settingContainer != null && settingContainer.getChildCount() > 0) {
            View child = settingContainer.getChildAt(0);
            if (!(child instanceof SettingView)) return;

            ((SettingView)child).closeView();
		}
	}
	
	/**
	 * Inserts a blank page right after the current one and makes it current. The current page is
	 * saved first, because the renames below move its file and the canvas is cleared afterwards.
	 * A page that can't be saved stays open, and false is returned.
	 */
	private boolean addPage() {
		try {
			if (!savePage(false)) {
				return false;
			}
			/* Re-index all the files above this page */
			try {
				// Renaming takes two passes. First every file gets a random temporary prefix, then
				// each file gets its final number, so no final name is still held by a file that
				// has not been renamed yet.
				Random rand = new Random();
				int rnd = rand.nextInt(9999);
				String tempPrefix = "" + rnd + "_"; // we first add a random 
				// extension
				/* Rename the existing files first since we are inserting
				 * a page
				 */
				for (int i = 0; i < pageFiles.size(); i++) {
					String newFullPath = this.notePath + "/" + tempPrefix
							+ FileUtils.padLeft("" + i, 7) + ".png";
					if (pageFiles.get(i).exists()) {
						pageFiles.get(i).renameTo(new File(newFullPath));
					}
					// The list entry is replaced even when no file exists yet, so a page that was
					// never saved still gets its new path.
					pageFiles.set(i, new File(newFullPath));
				}
				for (int i = 0; i < pageFiles.size(); i++) {
					int ind = i;
					// Pages after the current one move up by one to leave a gap. For example, with
					// 3 pages and currentPage 0, the files become 0000000, 0000002 and 0000003,
					// and the new page takes 0000001.
					if (i > this.currentPage) {
						ind = i + 1;
					}
					String newFullPath = this.notePath + "/" + 
					FileUtils.padLeft("" + ind, 7) + 
							".png";
					if (pageFiles.get(i).exists()) {
						pageFiles.get(i).renameTo(new File(newFullPath));
					}
					pageFiles.set(i, new File(newFullPath));
				}
			} catch (Exception ioex) {
				// do nothing
			}
			// The new page's path points at the gap. The file itself is created by the forced save
			// inside clearAndReload, after the canvas has been cleared.
			String fullPath = this.notePath + "/" + FileUtils.padLeft("" + (this.currentPage + 1), 7) + ".png";
			this.currentPage = this.currentPage + 1;
			pageFiles.add(this.currentPage, new File(fullPath));
			
			clearAndReload();
			refreshView();

			reloadPageSelector();
		} catch (Exception ex) {
		}
		return true;
	}

	/**
	 * Each color button gets the dialog as its tag, so colorPickListener can reach the dialog.
	 * colorDialog keeps a reference so onStop can dismiss it while it is showing.
	 */
	private void showBackgroundColorDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.pick_color_msg1);
		LayoutInflater inflater = this.getLayoutInflater();
		View view = inflater.inflate(R.layout.background_color_chooser, null);
		builder.setView(view);
		final AlertDialog dialog = builder.create();
		colorDialog = dialog;
		LinearLayout colorSelections = (LinearLayout) view.findViewById(R.id.llColorSelRoot);
		// Expects every child of llColorSelRoot to be a FrameLayout whose first child is a Button;
		// any other layout makes the casts throw.
		for (int i = 0; i < colorSelections.getChildCount(); i++) {
			FrameLayout layout = (FrameLayout) colorSelections.getChildAt(i);
			Button child = (Button) layout.getChildAt(0);
			child.setOnClickListener(colorPickListener);
			child.setTag(dialog);
		}
		dialog.show();
	}
	
	/**
	 * Compares views by identity. It returns -1 when the view is not a child, and also when
	 * pageSelector is null, because that exception is caught.
	 */
	private int indexOfPageView(View pageView) {
		try {
			for (int i = 0; i < pageSelector.getChildCount(); i++) {
				View v = pageSelector.getChildAt(i);
				if (v == pageView) {
					return i;
				}
			}
		} catch (Exception ex) {
			// do nothing
		}
		return -1;
	}
	
	/**
	 * Builds a square centered in the canvas view, with sides half as long as the shorter view
	 * side. For example, an 800x1200 view gives sizeRef 200 and the rect from (200,400) to
	 * (600,800).
	 */
	private RectF getInsertRect() {
		int viewportWidth = this.canvasView.getWidth();
		int viewportHeight = this.canvasView.getHeight();
		int sizeRef;
		if (viewportWidth > viewportHeight) {
			sizeRef = viewportHeight / 4;
		} else {
			sizeRef = viewportWidth / 4;
		}
		int midX = viewportWidth / 2;
		int midY = viewportHeight / 2;
		return new RectF(midX - sizeRef, midY - sizeRef, midX + sizeRef, midY + sizeRef);
	}
	
	/**
	 * Moves a page from one place to another in the position list.
	 * 
	 * @param sourceIndex
	 *            The index where the page that is being moved previously held.
	 * @param destIndex
	 *            The index where the page that has been moved currently holds.
	 * 
	 */
	private void movePage(int sourceIndex, int destIndex) {
		try {
			// Also returns when destIndex is past the end of the list, so neither the list nor the
			// files change.
			if (sourceIndex == destIndex || pageFiles.size() <= destIndex) {
				return;
			}
			
			// The list is reordered first. Both renaming passes then give each file the name of
			// its new index, and the temporary prefix keeps swapped names from meeting.
			File temp = pageFiles.remove(sourceIndex);
			pageFiles.add(destIndex, temp);
			
			/* Re-index all the files */
			Random rand = new Random();
			int rnd = rand.nextInt(9999);
			String tempPrefix = "" + rnd + "_"; // we first add a random extension
			/* Rename the existing files first due to insertion */
			for (int i = 0; i < pageFiles.size(); i++) {
				String newFullPath = this.notePath + "/" + tempPrefix
						+ FileUtils.padLeft("" + i, 7) + ".png";
				if (pageFiles.get(i).exists()) {
					pageFiles.get(i).renameTo(new File(newFullPath));
				}
				pageFiles.set(i, new File(newFullPath));
			}
			for (int i = 0; i < pageFiles.size(); i++) {
				String newFullPath = this.notePath + "/" + FileUtils.padLeft("" + i, 7) + ".png";
				if (pageFiles.get(i).exists()) {
					pageFiles.get(i).renameTo(new File(newFullPath));
				}
				pageFiles.set(i, new File(newFullPath));
				// Expects the selector's children to be in the new order already; dragPage moves
				// the view before it calls this method.
				View v = this.pageSelector.getChildAt(i);
				/* Update the tags to match the new page order */
				TextView pageNum = (TextView) v.findViewById(R.id.tvPageNumber);
				pageNum.setText("" + (i + 1));
				Button preview = (Button) v.findViewById(R.id.btnPagePreview);
				preview.setTag(pageFiles.get(i));
			}
			/* We now change the index of the page */
			if (sourceIndex == this.currentPage) {
				this.currentPage = destIndex;
			} else if (sourceIndex < this.currentPage && destIndex >= this.currentPage) {
				this.currentPage--;
				if (this.currentPage < 0) {
					this.currentPage = 0;
				}
			} else if (sourceIndex > this.currentPage && destIndex <= this.currentPage) {
				this.currentPage++;
				if (this.currentPage > pageFiles.size()) {
					this.currentPage = pageFiles.size() - 1;
				}
			}
			previousPageButton.setEnabled(this.currentPage > 0);
			// The first page drives the widget update, so moving a page into or out of index 0
			// schedules one.
			if (sourceIndex == 0 || destIndex == 0) {
				scheduleWidgetUpdate();
			}
			refreshView();
		} catch (Exception ex) {
			
		}
	}
	
	/**
	 * ORs in full alpha so a color given without an alpha byte is still opaque. For example,
	 * 0x00ff0000 becomes 0xffff0000.
	 */
	final void setPenColorBar(int rgb) {
		penColorFrame.setBackgroundColor((0xff000000 | rgb));
	}
	
	/**
	 * For different line spacing options when not in diary, graph, to-do list,
	 * etc. modes
	 */
	final static int BG_LINE_NONE = 0;
	final static int BG_LINE_TIGHT = 1;
	final static int BG_LINE_MIDDLE = 2;
	final static int BG_LINE_WIDE = 3;
	/**
	 * renderBackground also matches BG_DIARY1 + 1 through BG_DIARY1 + 12. Each of these, like the
	 * values here except BG_LINE_NONE, has a portrait and a landscape drawable.
	 */
	final static int BG_DIARY1 = 4;

	/**
	 * For getting the default background color rendered in renderBackground
	 * 
	 * @param c
	 *            Context
	 * @param notePath
	 *            path to notebook
	 * @return background color
	 */
	static int getBgColor(Context c, String notePath) {
		// Checks the notebook's own key first, then the global default, then the cornsilk
		// resource.
		SharedPreferences settings = c.getSharedPreferences(SHARED_PREF_KEY, MODE_PRIVATE);
		int defaultBgColor = getDefaultBgColor(c);
		return settings.getInt(BG_COLOR_PREF_KEY_PREFIX + notePath.replace('/', '_'), 
				defaultBgColor);
	}
	
	/**
	 * Looks the background up in bitmapCache by a key that joins the notebook path with every
	 * type, scale, size and flag argument, so a change in any of them renders a new bitmap. The
	 * result is stored only when cache is true, and any exception yields null.
	 */
	private BitmapDrawable buildBackground(int fileType, float scale, int width, 
			int height, boolean mod, boolean cache, int cacheWidth, 
			int cacheHeight) {
		try {
			BitmapDrawable result = null;
			String key = this.notePath + fileType + scale + width +
			height+ 0 + mod + cacheWidth + cacheHeight + 0 + 0;
			
			if (bitmapCache.get(key) != null) {
				result = (BitmapDrawable) bitmapCache.get(key);
			} else {
				result = JotterActivity1.renderBackground(this, this.notePath, 
						fileType,scale, width, height, mod, cacheWidth, 
						cacheHeight);
				if (cache) {
					bitmapCache.put(key, result);
				}
			}
			return result;
		} catch (Exception ex) {
			return null;
		}
	}
	
	/**
	 * Renders a standard background
	 * 
	 * @param c
	 *            a Context to work with
	 * @param scale
	 *            what sort of scaling we will be using
	 */
	protected static BitmapDrawable createBackground(Context c, String notePath, int fileType, 
			float scale) {
		// Uses a fixed 800x1180 size for both the pattern and the output bitmap, multiplied by
		// scale, and always picks the portrait drawables.
		return JotterActivity1.renderBackground(c, notePath, fileType, scale, 800, 1180, false, 
				800, 1180);
	}

	/**
	 * The output bitmap is exportWidth x exportHeight times scale, filled with the notebook's
	 * color. The pattern drawable is stretched to width x height times scale and drawn at the
	 * top-left, so a smaller pattern leaves a plain colored margin. modifier picks the landscape
	 * variant of each pattern.
	 */
	protected static BitmapDrawable renderBackground(final Context c, final String notePath, 
			final int fileType, final float scale, int width, final int height,
			final boolean modifier, final int exportWidth, final int exportHeight) {
		synchronized (bitmapLock) {
		/* Clear up some memory before rendering to avoid out of memory
		 * exceptions.
		 */
		System.gc();
		Bitmap canvasBitmap = Bitmap.createBitmap((int) (exportWidth * scale), 
				(int) (exportHeight * scale),
				Bitmap.Config.ARGB_8888);			
		BitmapDrawable result = null;
		try {
			int bgColor = getBgColor(c, notePath);
			Canvas canvas = new Canvas(canvasBitmap);
			// The color is painted first, so any transparent pixels of the pattern show the
			// notebook color.
			canvas.drawColor(bgColor);
			
			Bitmap sourceBitmap = null;
			
			if (fileType == BG_LINE_TIGHT) {
				if (modifier) {
					sourceBitmap = BitmapFactory.decodeResource(c.getResources(), R.drawable.bg_line_tight_landscape);
				} else {
					sourceBitmap = BitmapFactory.decodeResource(c.getResources(), R.drawable.bg_line_tight);
				}
			} else if (fileType == BG_LINE_MIDDLE) {
				if (modifier) {
					sourceBitmap = BitmapFactory.decodeResource(c.getResources(), R.drawable.bg_line_mid_landscape);
				} else {
					sourceBitmap = BitmapFactory.decodeResource(c.getResources(), R.drawable.bg_line_mid);
				}
			} else if (fileType == BG_LINE_WIDE) {
				if (modifier) {
					sourceBitmap = BitmapFactory.decodeResource(c.getResources(), R.drawable.bg_line_wide_landscape);
				} else {
					sourceBitmap = BitmapFactory.decodeResource(c.getResources(), R.drawable.bg_line_wide);
				}
			} else if (fileType == BG_LINE_NONE) {
				// BG_LINE_NONE has no landscape variant; the same transparent drawable serves both
				// orientations.
				sourceBitmap = BitmapFactory.decodeResource(c.getResources(), R.drawable.transparent);
			} else if (fileType == BG_DIARY1) {
				if (modifier) {
					sourceBitmap = BitmapFactory.decodeResource(c.getResources(), R.drawable.bg_diary1_landscape);
				} else {
					sourceBitmap = BitmapFactory.decodeResource(c.getResources(), R.drawable.bg_diary1);
				}
			} else if (fileType == JotterActivity1.BG_DIARY1 + 1) {
				if (modifier) {
					sourceBitmap = BitmapFactory.decodeResource(c.getResources(), R.drawable.bg_diary2_landscape);
				} else {
					sourceBitmap = BitmapFactory.decodeResource(c.getResources(), R.drawable.bg_diary2);
				}
			} else if (fileType == JotterActivity1.BG_DIARY1 + 2) {
				if (modifier) {
					sourceBitmap = BitmapFactory.decodeResource(c.getResources(), R.drawable.bg_graph1_landscape);
				} else {
					sourceBitmap = BitmapFactory.decodeResource(c.getResources(), R.drawable.bg_graph1);
				}
			} else if (fileType == JotterActivity1.BG_DIARY1 + 3) {
				if (modifier) {
					sourceBitmap = BitmapFactory.decodeResource(c.getResources(), R.drawable.bg_task1_landscape);
				} else {
					sourceBitmap = BitmapFactory.decodeResource(c.getResources(), R.drawable.bg_task1);
				}
			} else if (fileType == JotterActivity1.BG_DIARY1 + 4) {
				if (modifier) {
					sourceBitmap = BitmapFactory.decodeResource(c.getResources(), R.drawable.bg_graypaper1_landscape);
				} else {
					sourceBitmap = BitmapFactory.decodeResource(c.getResources(), R.drawable.bg_graypaper1);
				}
			}
			else if (fileType == JotterActivity1.BG_DIARY1 + 5) {
				if (modifier) {
					sourceBitmap = BitmapFactory.decodeResource(c.getResources(), R.drawable.bg_brownpaper1_landscape);
				} else {
					sourceBitmap = BitmapFactory.decodeResource(c.getResources(), R.drawable.bg_brownpaper1);
				}
			} else if (fileType == JotterActivity1.BG_DIARY1 + 6) {
				if (modifier) {
					sourceBitmap = BitmapFactory.decodeResource(c.getResources(), R.drawable.bg_vintagepaper1_landscape);
				} else {
					sourceBitmap = BitmapFactory.decodeResource(c.getResources(), R.drawable.bg_vintagepaper1);
				}
			} else if (fileType == JotterActivity1.BG_DIARY1 + 7) {
				if (modifier) {
					sourceBitmap = BitmapFactory.decodeResource(c.getResources(), R.drawable.bg_vintagepaper2_landscape);
				} else {
					sourceBitmap = BitmapFactory.decodeResource(c.getResources(), R.drawable.bg_vintagepaper2);
				}
			} else if (fileType == JotterActivity1.BG_DIARY1 + 8) {
				if (modifier) {
					sourceBitmap = BitmapFactory.decodeResource(c.getResources(), R.drawable.bg_vintagepaper3_landscape);
				} else {
					sourceBitmap = BitmapFactory.decodeResource(c.getResources(), R.drawable.bg_vintagepaper3);
				}
			} else if (fileType == JotterActivity1.BG_DIARY1 + 9) {
				if (modifier) {
					sourceBitmap = BitmapFactory.decodeResource(c.getResources(), R.drawable.bg_line_tight_light_landscape);
				} else {
					sourceBitmap = BitmapFactory.decodeResource(c.getResources(), R.drawable.bg_line_tight_light);
				}
			} else if (fileType == JotterActivity1.BG_DIARY1 + 10) {
				if (modifier) {
					sourceBitmap = BitmapFactory.decodeResource(c.getResources(), R.drawable.bg_line_mid_light_landscape);
				} else {
					sourceBitmap = BitmapFactory.decodeResource(c.getResources(), R.drawable.bg_line_mid_light);
				}
			} else if (fileType == JotterActivity1.BG_DIARY1 + 11) {
				if (modifier) {
					sourceBitmap = BitmapFactory.decodeResource(c.getResources(), R.drawable.bg_line_wide_light_landscape);
				} else {
					sourceBitmap = BitmapFactory.decodeResource(c.getResources(), R.drawable.bg_line_wide_light);
				}
			} else if (fileType == JotterActivity1.BG_DIARY1 + 12) {
				if (modifier) {
					sourceBitmap = BitmapFactory.decodeResource(c.getResources(), R.drawable.bg_spiral1_landscape);
				} else {
					sourceBitmap = BitmapFactory.decodeResource(c.getResources(), R.drawable.bg_spiral1);
				}
			}
			
			Bitmap scaledBitmap = Bitmap.createScaledBitmap(sourceBitmap, 
					(int) (width * scale), 
					(int) (height * scale), true);
			
			Paint pen = new Paint();
			canvas.drawBitmap(scaledBitmap, 0.0f, 0.0f, pen);
			// Only the decoded source is recycled. The scaled copy has already been drawn into
			// canvasBitmap, and only canvasBitmap is returned.
			if (sourceBitmap != null) {
				sourceBitmap.recycle();
			}

			result = new BitmapDrawable(canvasBitmap);
		} catch (Exception ex) {
			// do nothing
		}
		return result;
		}
	}
	
	/**
	 * Passes the canvas size as both the pattern size and the output size, so the pattern fills
	 * the whole bitmap.
	 */
	final BitmapDrawable getBackground(int type, float scale, int canWidth, 
			int canHeight, boolean modifier, boolean makeCache) {
		return this.buildBackground(type, scale, canWidth, canHeight, 
				modifier, makeCache, canWidth, canHeight);
	}
	
	final BitmapDrawable getBackgroundScaled(int type, int canWidth, 
			int canHeight, boolean modifier) {
		// Scale is fixed at 1 and the result is always cached, so repeated page loads of the same
		// size reuse one bitmap.
		return getBackground(type, 1, canWidth, canHeight, modifier, true);
	}
	
	/**
	 * When the configuration says landscape but the editor still measures taller than wide, the
	 * two sides are swapped so the background is rendered landscape. The flag becomes
	 * renderBackground's modifier, which picks the landscape drawables.
	 */
	final BitmapDrawable getBackgroundForOrientation(boolean landscape) {
		int canWidth;
		if (isLandscape() && this.editorRoot.getHeight() > this.editorRoot.getWidth()) {
			canWidth = this.editorRoot.getHeight();
		} else {
			canWidth = this.editorRoot.getWidth();
		}
		// The height comes from getViewportSize, which returns the editor width in the same
		// swapped case, so both sides swap together. For example, a 600x1000 editor in landscape
		// renders 1000x600.
		int canHeight = this.getViewportSize();
		return this.getBackgroundScaled(this.getBgLine(), canWidth, canHeight, landscape);
	}

	/**
	 * commit writes synchronously, so the new default is on disk before the method returns.
	 */
	public static void setDefaultBgColor(Context c, int color) {
		SharedPreferences settings = c.getSharedPreferences(SHARED_PREF_KEY, 
				MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt(DEFAULT_BG_COLOR_PREF_KEY, color);
		editor.commit();
	}
	
	/**
	 * Writes to the same per-notebook key that getBgColor reads, so renderBackground uses this
	 * color in later renders.
	 */
	static void setBgColor(Context c, String notePath, int color) {
		SharedPreferences settings = c.getSharedPreferences(SHARED_PREF_KEY, 
				MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt(BG_COLOR_PREF_KEY_PREFIX + notePath.replace('/', '_'),
				color);
		editor.commit();
	}
	
	/**
	 * Writes one float to the shared_pref file with a synchronous commit. saveCanvasSettings calls
	 * this once for each float setting.
	 */
	private void putFloatPref(String key, float value) {
		SharedPreferences settings = getSharedPreferences(SHARED_PREF_KEY, 
		MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putFloat(key, value);
		editor.commit();
	}
	
	/**
	 * Int counterpart of putFloatPref, with its own edit and commit for each call.
	 */
	private void putIntPref(String key, int value) {
		SharedPreferences settings = getSharedPreferences(SHARED_PREF_KEY, 
		MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt(key, value);
		editor.commit();
	}
	
	/**
	 * Given an image path, find out what the width and height of the image are.
	 * If unable to decode the bounds, return false and do not modify the int
	 * array passed in (if any). Otherwise, populate data into the array as
	 * follows:
	 * [0] Width
	 * [1] Height
	 * @param imagePath
	 * @param bounds
	 * @return
	 */
	static private boolean readImageSize(String imagePath, int[] bounds) {
		if (imagePath != null) {
			BitmapFactory.Options opt = new BitmapFactory.Options();
			// inJustDecodeBounds reads only the image header and allocates no pixels. outMimeType
			// stays null when the file is not a decodable image, and the check below relies on
			// that.
			opt.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(imagePath, opt);
			if (opt.outMimeType != null) {
				// A bounds array whose length is not 2 is left untouched, but true is still
				// returned.
				if (bounds != null && bounds.length == 2) {
					bounds[0] = opt.outWidth;
					bounds[1] = opt.outHeight;
				}
				return true;
			}
		}
		return false;
	}
	
	/**
	 * When we want to just save the page with the cached current image to the
	 * PNG file. 
	 * @return if the save was successful
	 */
	private boolean savePage(boolean force) {
		
		try {
			// Storage is checked before anything else, so an unmounted card returns false and
			// leaves dirty as it was.
			if (!NotebooksListActivity.isExternalStorageMounted()) {
				NotebooksListActivity.showFilesystemError(this);
				return false;
			}
			/* If not dirty for some reason, do nothing here */
			if (force || dirty) {
				// dirty is cleared before writing and set again when encoding or writing fails, so
				// the page stays marked unsaved after such a failure.
				dirty = false;
				byte[] pngBytes = null;
				forceRedraw = false;
				
				Bitmap cached = this.canvasView.getBitmap(true);
				pngBytes = FileUtils.bitmapToPngBytes(cached);
				if (pngBytes == null) {
					// A page that failed to save stays dirty, so the next save tries it again.
					dirty = true;
					return false;
				}
				
				/* If PNG was successfully  rendered, persist it to the file */
				if (cipher != null) {
					/* Encrypted notebooks are saved through the cipher */
					String path = this.pageFiles.get(currentPage).getAbsolutePath();
					boolean result = cipher.saveEncrypted(pngBytes, path);
					if (result) {
						File notebook = new File(this.notePath);
						notebook.setLastModified(System.currentTimeMillis());
						// After a successful write it schedules a PagePreviewLoader for this page
						// with a 100 ms delay, unless reloading is set.
						scheduleCanvasLoad(this.currentPage);
						// Compares only the file name; under the seven-digit naming, 0000000.png
						// is the first page.
						if (pageFiles.get(currentPage).getName().equals("0000000.png")) {
							/* If we have just updated the first page, refresh
							 * the widget after a time.
							 */
							scheduleWidgetUpdate();
						}
					}
					// A failed encrypted save marks the page dirty again, so the next save retries
					// it.
					dirty |= !result;
					return result;
				} else {
					boolean isWritten = FileUtils.writeBytes(this.pageFiles.get(currentPage).getAbsolutePath(), pngBytes);
					if (isWritten) {
						File notebook = new File(this.notePath);
						notebook.setLastModified(System.currentTimeMillis());
						scheduleCanvasLoad(this.currentPage);
						if (pageFiles.get(currentPage).getName().equals("0000000.png")) {
							/* If we have just updated the first page, refresh
							 * the widget after a time.
							 */
							scheduleWidgetUpdate();
						}
					}
					dirty |= !isWritten;
					return isWritten;
				}
			} else {
				return true;
			}
		} catch (Exception ex) {
			return false;
		}
	}
	
	/**
	 * Same per-notebook key as getBgLineType, read for this activity's notePath.
	 */
	private int getBgLine() {
		SharedPreferences settings = getSharedPreferences(SHARED_PREF_KEY, 
				MODE_PRIVATE);
		return settings.getInt(BG_LINE_PREF_KEY_PREFIX + notePath.replace('/', '_'), 
				BG_LINE_NONE);
	}
	
	/**
	 * The default background type for new notebooks.
	 * @param context The Context!
	 * @return
	 */
	public static int getDefaultBgType(Context context) {
		SharedPreferences settings = context.getSharedPreferences(SHARED_PREF_KEY, 
				MODE_PRIVATE);
		// The default is stored globally, so it applies to every notebook that has no line type of
		// its own.
		return settings.getInt(DEFAULT_BG_TYPE_PREF_KEY, BG_LINE_NONE);
	}
	
	static int getBgLineType(Context context, String notePath) {
		SharedPreferences settings = context.getSharedPreferences(SHARED_PREF_KEY, 
				MODE_PRIVATE);
		return settings.getInt(BG_LINE_PREF_KEY_PREFIX + 
				notePath.replace('/', '_'), BG_LINE_NONE);
	}
	
	/**
	 * The default background type for each new notebook.
	 * 
	 * @param c
	 * @param type
	 */
	public static void setDefaultBgType(Context c, int type) {
		SharedPreferences settings = c.getSharedPreferences(SHARED_PREF_KEY, 
				MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt(DEFAULT_BG_TYPE_PREF_KEY, type);
		editor.commit();
	}
	
	/**
	 * Writes the key that getBgLine and getBgLineType read, so the next background render for this
	 * notebook uses the new type.
	 */
	static void setBgLineType(Context c, String notePath, int type) {
		SharedPreferences settings = c.getSharedPreferences(SHARED_PREF_KEY, 
				MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt(BG_LINE_PREF_KEY_PREFIX + notePath.replace('/', '_'), 
				type);
		editor.commit();
	}
	
	private void applyNewPageOrientation(String newOrientation)  {
    	// Matches the preference text against localized strings. The ask value opens a chooser
    	// that cannot be cancelled, landscape applies a landscape page, and any other value is
    	// treated as portrait.
    	if (newOrientation.equalsIgnoreCase(getResources().getString(R.string.ask))) {
    		/* Prompt the user for a choice */
    		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
    		builder.setCancelable(false);
    		builder.setTitle(getResources().getString(R.string.new_page_orientation));
    		// The chooser's list has no ask entry; BooleanChoiceClickListener receives the choice.
    		builder.setItems(R.array.new_page_orientation_without_ask_array, new BooleanChoiceClickListener(this));
    		builder.show();
    	} else if (newOrientation.equalsIgnoreCase(getResources().getString(R.string.landscape))) {
    		applyOrientation(false);
    	} else {
    		applyOrientation(true);
    	}
    }
	
	/**
	 * Static helper that lets other classes set finishing. While it is set, returnToWidget does
	 * not relaunch the app from onStop.
	 */
	static void markFinishing(JotterActivity1 activity) {
		activity.finishing = true;
	}
	
	/**
	 * Selects the tool button matching the current canvas mode and shows the
	 * pen color bar only in pen mode.
	 */
	static void updateToolButtons(JotterActivity1 activity) {
		if (activity.canvasView != null && activity.penButton != null && activity.eraseButton != null) {
			int canvasMode = activity.canvasView.getCanvasMode();
			// Each of the three buttons is selected only when getCanvasMode returns the value
			// paired with it here. Any other mode leaves all three unselected and hides the color
			// bar.
			activity.penButton.setSelected(canvasMode == 10);
			activity.eraseButton.setSelected(canvasMode == 11);
			activity.textButton.setSelected(canvasMode == 12);
			if (activity.penButton.isSelected()) {
				activity.penColorFrame.setVisibility(View.VISIBLE);
			} else {
				activity.penColorFrame.setVisibility(View.INVISIBLE);
			}
		}
	}
	
	private void startPasswordTask(boolean currentLocked) {
		try {
			// Builds a progress dialog that cannot be cancelled and hands it to ProgressPostTask
			// together with whether the notebook is encrypted now. Both the encrypt and
			// change-password menu items come through here.
			ProgressDialog progress = new ProgressDialog(activity);
			progress.setTitle(getResources().getString(R.string.working_with_ellipsis));
			progress.setMessage(getResources().getString(R.string.working_please_wait));
			progress.setIndeterminate(true);
			progress.setCancelable(false);
			
			ProgressPostTask encryptTask = new ProgressPostTask(this, progress, currentLocked);
			encryptTask.execute();
		} catch (Exception ex) {
			// do nothing
		}
	}
	
	static boolean isDebugEnabled() {
		return false;
	}
	
	/**
	 * Adds a page selector item for every page that has no view yet.
	 */
	static void addMissingPageViews(JotterActivity1 activity) {
		// Compares each list index with the child count, so only pages past the existing views get
		// a new view. For example, 5 pages and 3 views add views numbered 4 and 5. Each new
		// preview starts as a plain block of the notebook color.
		try {
			LayoutInflater inflater = activity.getLayoutInflater();
			int bgColor = getBgColor(activity.getApplicationContext(), activity.notePath);
			for (int i = 0; i < activity.pageFiles.size(); i++) {
				if (i + 1 > activity.pageSelector.getChildCount()) {
					File file = activity.pageFiles.get(i);
					View pageView = inflater.inflate(R.layout.page_selector_item, null);
					ImageView previewImage = (ImageView) pageView.findViewById(R.id.ivPagePreview);
					TextView pageNum = (TextView) pageView.findViewById(R.id.tvPageNumber);
					Button preview = (Button) pageView.findViewById(R.id.btnPagePreview);
					previewImage.setBackgroundColor(bgColor);
					pageNum.setText("" + (i + 1));
					preview.setTag(file);
					preview.setOnClickListener(activity.pageClickListener);
					preview.setOnLongClickListener(activity.pageLongClickListener);
					activity.pageSelector.addView(pageView);
				}
			}
		} catch (Exception ex) {
			// do nothing
		}
	}
	
	private boolean returnToWidget() {
		try {
			// Acts only while prevent_home_key is on, the activity is not finishing and settings
			// are not open. It then starts the app's launch intent with CLEAR_TOP, this notebook's
			// path and name, and launched_from_widget set, and returns false; otherwise it returns
			// true.
			if (!this.finishing && !this.settingsOpen && preventHomeKey) {
				Intent intent = getBaseContext().getPackageManager()
		        .getLaunchIntentForPackage(
		        getBaseContext().getPackageName());
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("note_path", this.notePath);
				intent.putExtra("launched_from_widget", true);
				intent.putExtra("notebook", this.notebookName);
				startActivity(intent);
				return false;
			}
			return true;
		} catch (Exception ex) {
			return true;
		}
	}
	
	static void markSettingsChanged(JotterActivity1 activity) {
		activity.settingsChanged = true;
	}
	
	static void resetRotateHint(JotterActivity1 activity) {
		activity.rotateHintShown = false;
	}
	
	public static void cleanTempFiles() {
		try {
			File tmpDir = new File(StorageSettings.getStorageRoot() + "/tmp");
			if (tmpDir.isDirectory()) {
				File[] tmpFiles = tmpDir.listFiles();
				for (File f : tmpFiles) {
					// Deletes files in the storage root's tmp folder that were last modified more
					// than 30 minutes ago (1000 * 60 * 30 is 1,800,000 ms).
					if (f.lastModified() + 1000 * 60 * 30 < System.currentTimeMillis()) {
						f.delete();
					}
				}
			}
			return;
		} catch (Exception ex) {
			// do nothing
		}
	}
	
	/**
	 * Shows the license error dialog.
	 */
	final void showLicenseError() {
		AlertDialog.Builder builder = new AlertDialog.Builder(JotterActivity1.this);
		builder.setTitle(R.string.license_error);
		builder.setMessage(R.string.bad_license_msg);
		final AlertDialog dialog = builder.create();
		// Both the dialog and this activity go to DismissAndExitListener, so its OK button can act
		// on both.
		dialog.setButton(getResources().getString(R.string.ok), new DismissAndExitListener(JotterActivity1.this, dialog));
		dialog.show();
	}
	
	final void updatePenColorBar() {
		// Does nothing when the canvas or its stroke info is not ready yet. The stroke color is
		// forced opaque the same way setPenColorBar does it.
		if (this.canvasView != null) {
			if (this.canvasView.getSettingStrokeInfo() != null) {
				int rgb = this.canvasView.getSettingStrokeInfo().getStrokeColor();
				rgb = rgb | 0xff000000;
				penColorFrame.setBackgroundColor(rgb);
			}
		}
	}
	
	final float getCurrentScale() {
		// Multiplies the two scales. updateZoom sets baseScale to 1 before it uses this value.
		return fitScale * baseScale;
	}

	final void applyOrientation(boolean portrait) {
		// Sets up a blank page in the requested orientation. The size comes from the device size
		// stored for that orientation. If none is stored, a square editor is used as it is;
		// otherwise a dialog asks the user to rotate, and the method stops with the canvas already
		// cleared.
		forceRedraw = true;
		try {
			this.canvasView.clearScreen(false);
			
					if (portrait) {
						Point canSize = new Point();
						
						SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
						
						/* Use the stored portrait size if there is one */
						int storedPortraitWidth = prefs.getInt("pref_key_device_portrait_width", 0);
						int storedPortraitHeight = prefs.getInt("pref_key_device_portrait_height", 0);
						
						// A stored 0 on either side means no size has been measured yet;
						// saveCanvasSize writes these keys.
						if (storedPortraitWidth == 0 || storedPortraitHeight== 0) {
							/* A square editor can be used in either orientation */
							if (editorRoot.getWidth() == editorRoot.getHeight()) {
								canSize.x =  editorRoot.getWidth();
								canSize.y = editorRoot.getWidth();
							} else {
								AlertDialog dialog = new AlertDialog.Builder(activity).create();
								dialog.setMessage(getResources().getString(R.string.rotate_to_portrait_msg2));
								dialog.setButton(AlertDialog.BUTTON_POSITIVE, getResources().getString(R.string.cancel), new NoOpDialogListenerAlt());
								dialog.show();
								portraitDialog = dialog;
								canSize.x = invalidSize;
								canSize.y = invalidSize;
							}
						} else {
							canSize.x = storedPortraitWidth;
							canSize.y = storedPortraitHeight;
						}
						
						// The invalidSize marker stops the method here, before the canvas size,
						// zoom or background change.
						if (canSize.x == invalidSize) {
							return;
						}
						
						canvasWidth = canSize.x;
						canvasHeight = canSize.y;
					} else {
						Point canSize = new Point();
						
						SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
						
						/* Use the stored landscape size if there is one */
						int storedLandscapeWidth = prefs.getInt("pref_key_device_landscape_width", 0);
						int storedLandscapeHeight = prefs.getInt("pref_key_device_landscape_height", 0);
						
						if (storedLandscapeWidth == 0 || storedLandscapeHeight == 0) {
							/* A square editor can be used in either orientation */
							if (editorRoot.getWidth() == editorRoot.getHeight()) {
								canSize.x =  editorRoot.getWidth();
								canSize.y = editorRoot.getWidth();
							} else {
								AlertDialog dialog = new AlertDialog.Builder(activity).create();
								dialog.setMessage(getResources().getString(R.string.rotate_to_landscape_msg2));
								dialog.setButton(AlertDialog.BUTTON_POSITIVE, getResources().getString(R.string.cancel), new NoOpDialogListener());
								dialog.show();
								landscapeDialog = dialog;
								canSize.x = invalidSize;
								canSize.y = invalidSize;
							}
						} else {
							canSize.x = storedLandscapeWidth;
							canSize.y = storedLandscapeHeight;
						}
						
						if (canSize.x == invalidSize) {
							return;
						}
						
						canvasWidth = canSize.x;
						canvasHeight = canSize.y;
					}
			
			this.canvasView.setCanvasSize(canvasWidth, canvasHeight);
			
			// portrait is derived from the chosen size, not from the argument, so a square size
			// counts as landscape.
			this.portrait = (this.canvasHeight > this.canvasWidth);
			this.updateZoom();
			
			// Fits the page to the width on a landscape screen and to the height on a portrait
			// one, by running the zoom listener as if that button had been pressed.
			if (isLandscape()) {
				zoomClickListener.onClick(fitWidthButton);
			} else {
				zoomClickListener.onClick(fitHeightButton);
			}
			
			// Passing !portrait makes renderBackground pick the landscape drawables for a wide
			// page.
			BitmapDrawable background = getBackgroundForOrientation(!portrait);
			
			this.canvasView.setBackgroundImageExpress(background.getBitmap());
			// New pages of the two diary types get the current date and time stamped on them.
			if (this.getBgLine() == BG_DIARY1 || this.getBgLine() == BG_DIARY1 + 1) {
				this.insertDateTime();
			}
			
			this.refreshView();
			undoButton.setEnabled(false);
		} catch (Exception ex) {
			
		}
	}
	
	final boolean isLandscape() {
		return (getResources().getConfiguration().orientation == 
			Configuration.ORIENTATION_LANDSCAPE);
	}
	
	final boolean loadEncryptedPage(String fileName) {
		try {

			// Decrypts the file with cipher and shows it. When there is no cipher, the data or
			// image can't be produced, or memory runs out, it falls through to a password prompt
			// and returns false. The prompt's OK goes to CreateNotebookClickListener with the file
			// name, and Cancel goes to DismissAndFinishListener.
			if (this.cipher != null) {
				byte[] data = cipher.loadEncrypted(fileName);
				if (data != null) {
					Bitmap bmp = BitmapFactory.decodeByteArray(data, 0,
							data.length);
					if (bmp != null) {
						boolean result = this.showPage(bmp.getWidth(), 
								bmp.getHeight(), data, fileName);
						if (bmp != null) {
							bmp.recycle();
						}
						return result;
					}
				}
			}

		} catch (OutOfMemoryError ooe) {
			
		}
		
		/* The page could not be decrypted, so ask for the password */
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    builder.setTitle(this.getResources().getString(R.string.attempt_decryption));
	    builder.setMessage(this.getResources().getString(
	    		R.string.enter_password));
	    EditText editText = new EditText(this);
	    editText.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD 
				 | InputType.TYPE_CLASS_TEXT);
	    builder.setView(editText);
	    AlertDialog dialog = builder.create();
	    dialog.setButton(this.getResources().getString(R.string.ok), new CreateNotebookClickListener(this, this, editText, fileName));
	    dialog.setButton2(this.getResources().getString(R.string.cancel), new DismissAndFinishListener(this, dialog));
	    dialog.show();
		
		return false;
	}
	
	final float getFitScale() {
		// Returns 1 when the page orientation matches the screen. Otherwise it is the container
		// side across the screen divided by the matching page side. For example, a 1000-wide
		// landscape page in an 800-wide portrait container gives 0.8.
		if (isLandscape() && !portrait || !isLandscape() && portrait ) {
			return 1.0f;
		} else {
			if (isLandscape()) {
				return (float) canvasContainer.getHeight() / canvasHeight;
			} else {
				return (float) canvasContainer.getWidth() / canvasWidth;
			}
		}
	}
	
	final void updateFitButtons() {
		// Only the fit button that matches the screen orientation is shown; applyOrientation
		// triggers the same choice.
		if (isLandscape()) {
			fitWidthButton.setVisibility(View.VISIBLE);
			fitHeightButton.setVisibility(View.GONE);
		} else {
			fitWidthButton.setVisibility(View.GONE);
			fitHeightButton.setVisibility(View.VISIBLE);
		}
	}
	
	final float getZoomFactor() {
		// Uses the same ratio as getFitScale, divided by the stored fitScale, so it is 1 right
		// after updateZoom has set fitScale from the same container size.
		float zoomFactor = 1.0f;
		
		if (isLandscape() && !portrait ||
				!isLandscape() && portrait) {
			zoomFactor = 1.0f;
		} else {
			if (isLandscape()) {
				zoomFactor = (float) canvasContainer.getHeight() / canvasHeight / fitScale;
			} else {
				zoomFactor = (float) canvasContainer.getWidth() / canvasWidth / fitScale;
			}
		}
		
		return zoomFactor;
	}
	
	/**
	 * Updates the padding of the canvas view based on the canvas size and
	 * current scale.
	 */
	final void updatePadding() {
		// Centers the scaled canvas by padding each side with half of the leftover space. For
		// example, editor width 1000 and canvas width 800 at scale 0.5 give offsetX (1000 - 400) /
		// 2 = 300.
		if (canvasWidth < editorRoot.getWidth()) {
			offsetX = (editorRoot.getWidth() - canvasWidth * this.canvasView.getScale()) / 2;
		} else {
			offsetX = 0;
		}
		if (canvasHeight < editorRoot.getHeight()) {
			offsetY = (editorRoot.getHeight() - canvasHeight * this.canvasView.getScale()) / 2;
		} else {
			offsetY = 0;
		}
		
		int moveX = (int) offsetX;
		int moveY = (int) offsetY;
		
		// The same amount goes on opposite sides, so the canvas stays centered; the offsets are
		// truncated to whole pixels.
		this.canvasView.setPadding(moveX, moveY, moveX, moveY);
	}
	
	final void showPasswordDialog(boolean currentPassword) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
		LayoutInflater inflater = getLayoutInflater();
		View v;
		EditText notebookPassword;
		EditText confirmPassword;
		EditText currentPasswordEdit = null;
		
		// With currentPassword true, the change-password layout adds a field for the current
		// password. Otherwise currentPasswordEdit stays null when it is passed to
		// RenameClickListener.
		if (currentPassword) {
			v = inflater.inflate(R.layout.change_notebook_password_dialog, null);
			builder.setView(v);
			builder.setTitle(R.string.change_password);
			currentPasswordEdit = (EditText) v.findViewById(R.id.etCurrentPassword);
			notebookPassword = (EditText) v.findViewById(R.id.etNewPassword);
			confirmPassword = (EditText) v.findViewById(R.id.etConfirmPassword);
		} else {
			v = inflater.inflate(R.layout.encrypt_notebook_dialog, null);
			builder.setView(v);
			builder.setTitle(R.string.encrypt_notebook);
			notebookPassword = (EditText) v.findViewById(R.id.etNewPassword);
			confirmPassword = (EditText) v.findViewById(R.id.etConfirmPassword);
		}
		
		builder.setPositiveButton(R.string.ok, new RenameClickListener(this, currentPassword, currentPasswordEdit, notebookPassword));
		builder.setNegativeButton(R.string.cancel, null);
		
		final AlertDialog dialog = builder.create();
		// Both text watchers and the show listener receive the dialog together with the two
		// password fields they compare.
		notebookPassword.addTextChangedListener(new PasswordMatchWatcher(dialog, notebookPassword, confirmPassword));
		confirmPassword.addTextChangedListener(new PasswordConfirmWatcher(dialog, notebookPassword, confirmPassword));
		dialog.setOnShowListener(new DisableOkOnShowListenerTwo(dialog));
		dialog.show();
	}
	
	public final boolean saveNoteForReplacement() {
		// Public entry to savePage without force, so it writes only when the page is dirty.
		return this.savePage(false);
	}
	
	final void closeSettingViewAndSave() {
	}
	
	public final boolean loadImageFile(String path) {
		try {
			try {
				// Tries a plain decode first. A file that exists but won't decode is treated as
				// encrypted, and an empty or missing file clears the canvas and returns false. The
				// unable-to-load overlay appears only when decryption fails.
				if (!NotebooksListActivity.isExternalStorageMounted()) {
					NotebooksListActivity.showFilesystemError(this);
					return false;
				}

				try {
					Bitmap bitmap = BitmapFactory.decodeFile(path);
					if (bitmap != null) {
						unableToLoadFrame.setVisibility(View.GONE);
						// The decoded bitmap is encoded to PNG bytes, because showPage hands page
						// data to the canvas as bytes.
						return showPage(bitmap.getWidth(), bitmap.getHeight(), 
								FileUtils.bitmapToPngBytes(bitmap), path);
					} else {
						File checkFile = new File(path);
						if (checkFile.exists() && !checkFile.isDirectory()) {
							if (checkFile.length() == 0) {
								this.canvasView.clearAll(false);
							} else {
								boolean result = loadEncryptedPage(path);
								if (!result) {
									unableToLoadFrame.setVisibility(View.VISIBLE);
								} else {
									unableToLoadFrame.setVisibility(View.GONE);
								}
								return result;
							}
							
						} else {
							this.canvasView.clearAll(false);
						}
					}
					
				} catch (OutOfMemoryError ex) {
					// do nothing
				}
				return false;
			} catch (Exception ex) {
				return false;
			}
		} catch (OutOfMemoryError ooe) {
			return false;
		}
	}
	
	/**
	 * Shows the given page data on the canvas and remembers the page as the
	 * last opened page of the notebook.
	 */
	final boolean showPage(int width, int height, byte[] data, String path) {
		try {
			this.canvasWidth = width;
			this.canvasHeight = height;
			this.portrait = width < height;
			this.canvasView.setVisibility(View.VISIBLE);
			this.canvasView.setCanvasSize(width, height);
			this.canvasContainer.requestLayout();
			// The background bitmap is rebuilt only on the first load, after forceRedraw, or when
			// the page orientation differs from the last page shown.
			if (forceRedraw || firstLoad || lastPortrait != portrait) {
				forceRedraw = false;
				this.canvasView.setBackgroundImageExpress(getBackgroundForOrientation(!portrait).getBitmap());
			}
			lastPortrait = portrait;
			this.canvasView.setData(data);
			this.updateZoom();
			this.canvasView.invalidate();
			// Zoom and pan are reset for every page shown, so a new page always opens at the
			// top-left with the fitted scale.
			this.canvasView.panTo(0.0f, 0.0f);
			dirty = false;
			refreshView();
			undoButton.setEnabled(false);
			redoButton.setEnabled(false);
			firstLoad = false;
			// The index is -1 when path is not in pageFiles, and -1 is stored as it is;
			// loadNotebook treats it as no saved page.
			int pageIndex = -1;
			for (File f : pageFiles) {
				if (f.getAbsolutePath().equals(path)) {
					pageIndex = pageFiles.indexOf(f);
					break;
				}
			}
			SharedPreferences settings = getApplicationContext().getSharedPreferences(SHARED_PREF_KEY, MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			editor.putInt(NOTEBOOK_LAST_PAGE_KEY_PREFIX + this.notePath.replace('/', '_'), pageIndex);
			editor.commit();
			unableToLoadFrame.setVisibility(View.GONE);
			return true;
		} catch (OutOfMemoryError | Exception ex) {
			return false;
		}
	}
	
	final boolean loadPage(int pageNumber) {
		boolean loaded = false;
		try {
			// currentPage is set even when pageNumber is past the end. In that case nothing loads
			// and false is returned.
			this.currentPage = pageNumber;
			if (pageNumber > pageFiles.size() - 1) {
				loaded = false;
			} else {
				loaded = loadImageFile(pageFiles.get(pageNumber).getAbsolutePath());
			}
		} catch (Exception ex) {
			// do nothing
		}
		return loaded;
	}
	
	final void startBackgroundTask() {
    	if (taskIdle) {
			taskIdle = false;
			
			progressDialog = new ProgressDialog(this);
			progressDialog.setTitle(getResources().getString(R.string.working_with_ellipsis));
			progressDialog.setMessage(getResources().getString(R.string.working_please_wait));
			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(false);
			progressDialog.show();
	    	
			LoadPagesTask task = new LoadPagesTask(this);
			task.execute();
		}
	}
	
	@Override
	public void finish() {
		super.finish();
	}
	
	/** 
	 * Shows the seek bars to indicate the closest page insertion point when 
	 * moving a page.
	 */
	final void updatePageHighlights(float xm) {
		try {
			// xm is relative to the scroll view, so adding the scroll offset gives a position in
			// the selector's own coordinates, matching getLeft.
			final float x = pageSelectorScroll.getScrollX() + xm;
			
			hidePageBars();
			
			for (int i = 0; i < pageSelector.getChildCount(); i++) {
				View v = pageSelector.getChildAt(i);
				if (i == 0 && x < v.getLeft() + v.getWidth() / 2) {
					v.findViewById(R.id.leftBar).setVisibility(View.VISIBLE);
				}
				
				// The left bar lights when x is within half a page width of a view's left edge,
				// and the right bar when it is within half a width of its right edge. Two
				// neighbouring views can both light for the same gap.
				if (x <= v.getLeft() + v.getWidth() / 2 && 
						x >= v.getLeft() - v.getWidth() / 2) {
					v.findViewById(R.id.leftBar).setVisibility(View.VISIBLE);
				} 
				if (x >= v.getLeft() + v.getWidth() / 2 && 
						x < v.getLeft() + v.getWidth() + v.getWidth() / 2) {
					v.findViewById(R.id.rightBar).setVisibility(View.VISIBLE);
				} 
				// Past the middle of the last page, the last view's right bar marks the end of the
				// list.
				if (i == pageSelector.getChildCount() - 1 &&
						x > v.getLeft() + v.getWidth() / 2) {
					v.findViewById(R.id.rightBar).setVisibility(View.VISIBLE);
				}
				
				Calendar compareTime = Calendar.getInstance();
				compareTime.add(Calendar.SECOND, -1);
				
				/* Do not allow the view to scroll more than once a second */
				if (lastScrollTime.before(compareTime)) {
					
					/* Scroll the horizontal scroll view by one page when moving
					 * near its right-most or left-most boundary.
					 */
					int leftScrollThreshold = v.getWidth() + v.getWidth() / 2;
					// The thresholds lie one and a half page widths in from each edge. For
					// example, 100-wide pages in a 600-wide scroll view scroll right past 450 and
					// left below 150, each at most once a second.
					int rightScrollThreshold = pageSelectorScroll.getWidth() - v.getWidth() - v.getWidth() / 2;
					
					if (xm > rightScrollThreshold) {
						pageSelectorScroll.smoothScrollBy(v.getWidth(), 0);
						lastScrollTime = Calendar.getInstance();
					} else if (xm < leftScrollThreshold) {
						pageSelectorScroll.smoothScrollBy(-v.getWidth(), 0);
						lastScrollTime = Calendar.getInstance();
					}
				}
			}
		} catch (Exception ex) {
			// do nothing
		}
	}
	
	/**
	 * Schedule the canvas to be reloaded with a slight delay
	 */
	final void scheduleCanvasLoad(int pageNumber) {
		// Waits 100 ms before loading. No loader is posted at all while a reload is in progress.
		Runnable addPage = new PagePreviewLoader(this, pageNumber);
		
		/* Don't run too many tasks at the same time */
		if (!reloading) {
			uiHandler.postDelayed(addPage, 100);
		}
	}
	
	final void dragPage(View v, float rawX) {
		try {
			// Finds the gap nearest the drop point, using the same half-width bands as
			// updatePageHighlights, and moves the dragged view there. It then calls movePage with
			// the view's original index so the files follow.
			float x = rawX + pageSelectorScroll.getScrollX();
			int destination = Integer.MAX_VALUE;
			
			int currentIndex = indexOfPageView(v);
			
			for (int i = 0; i < pageSelector.getChildCount(); i++) {
				View pv = pageSelector.getChildAt(i);
				// Dropping before the middle of the first page moves the view to the front.
				if (i == 0 && x < pv.getLeft() + pv.getWidth() / 2) {
					pageSelector.removeView(v);
					
					pageSelector.addView(v, 0);
					movePage(currentIndex, i);
					return;
				}
				if (x <= pv.getLeft() + pv.getWidth() / 2 && x >= pv.getLeft() - pv.getWidth() / 2) {
					// When the bands of neighbouring pages overlap, the lowest matching index
					// wins.
					if (i < destination) {
						destination = i;
					}
				}
				if (x >= pv.getLeft() + pv.getWidth() / 2 && x < pv.getLeft() + pv.getWidth() + pv.getWidth() / 2) {
					if (i < destination) {
						destination = i;
					}
				}
				// Dropping past the middle of the last page moves the view to the end, and
				// movePage gets the last index.
				if (i == pageSelector.getChildCount() - 1) {
					int pvLeft = pv.getLeft();
					int threshold = pv.getWidth() / 2;
					if (x > pvLeft + threshold) {
						pageSelector.removeView(v);
						pageSelector.addView(v);
						movePage(currentIndex, i);
						return;
					}
				}
			}
			if (destination < Integer.MAX_VALUE &&
					indexOfPageView(v) > -1) {
				int tempIndex = indexOfPageView(v);
				pageSelector.removeView(v);
				// A view coming from the right of the found page is inserted after it. For
				// example, dragging the view at index 4 into page 1's band places it at index 2.
				if (tempIndex > destination) {
					destination++;
				}
				if (destination > pageSelector.getChildCount() - 1) {
					pageSelector.addView(v);
				} else {
					pageSelector.addView(v, destination);
				}
				movePage(currentIndex, destination);
			}
		} catch (Exception ex) {
			// do nothing
		}
	}
	
	final void encryptNotebook(String password) {
		// Trims the password, then shows a horizontal progress bar whose maximum is the page
		// count, and passes both to EncryptPagesWithCacheTask.
		password = password.trim();
		
		ProgressDialog progressDialog = new ProgressDialog(this);
		progressDialog.setTitle(getResources().getString(R.string.encrypting_files));
		progressDialog.setMessage(getResources().getString(R.string.working_please_wait));
		progressDialog.setIndeterminate(false);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		
		try {
			progressDialog.setMax(this.pageFiles.size());
		} catch (Exception ex) {
			// do nothing
		}
		progressDialog.setCancelable(false);
		progressDialog.show();
		
		EncryptPagesWithCacheTask task = new EncryptPagesWithCacheTask(this);
		task.execute(progressDialog, password);
	}
	
	final void changePassword(String oldPassword, String newPassword) {
		// Both passwords are trimmed, like in encryptNotebook. EncryptPagesTask gets the progress
		// dialog, the old password and the new one, in that order.
		oldPassword = oldPassword.trim();
		newPassword = newPassword.trim();
		
		ProgressDialog progressDialog = new ProgressDialog(this);
		progressDialog.setTitle(getResources().getString(R.string.encrypting_files));
		progressDialog.setMessage(getResources().getString(R.string.working_please_wait));
		progressDialog.setIndeterminate(false);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setCancelable(false);
		try {
			progressDialog.setMax(this.pageFiles.size());
		} catch (Exception ex) {
			// do nothing
		}
		progressDialog.show();
		
		EncryptPagesTask task = new EncryptPagesTask(this);
		task.execute(progressDialog, oldPassword, newPassword);
	}
	
	final void setToolbarVisible(boolean visible) {
		// false places the page selector at -toolbarHeight at once and enables the go-to button.
		// true animates the top margin from 0 to -toolbarHeight over 400 ms. onCreate calls it
		// with false.
		if (!visible) {
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) pageSelectorRoot.getLayoutParams();
			params.topMargin = -toolbarHeight;
			params.gravity = Gravity.TOP;
			pageSelectorRoot.setLayoutParams(params);

			toolbarVisible = false;
			goToButton.setEnabled(true);
		} else {
			ValueAnimator animator = ValueAnimator.ofInt(0, -toolbarHeight);
			animator.setRepeatCount(0);
			animator.setDuration(400);
			animator.addUpdateListener(new ToolbarMarginAnimator(this));
			animator.addListener(new SlideInAnimatorListener(this));
			animator.start();
		}
	}
	
	final void slideToolbarIn() {
		// Runs the reverse of setToolbarVisible(true), from -toolbarHeight to 0 over 400 ms, with
		// SlideUpdateListener applying each value.
		ValueAnimator animator = ValueAnimator.ofInt(-toolbarHeight, 0);
		animator.setRepeatCount(0);
		animator.setDuration(400);
		animator.addUpdateListener(new SlideUpdateListener(this));
		animator.addListener(new SlideOutAnimatorListener(this));
		animator.start();
	}
	
	final File getNextFreeFile() {
		/* Get the next page file that does not exist yet */
		int index = this.currentPage;
		// Probes upward from the current page. For example, if 0000002 and 0000003 exist and
		// currentPage is 2, it returns 0000004.png.
		File result = new File(this.notePath + "/" + FileUtils.padLeft("" + index, 7) + ".png");
		while (result.exists()) {
			index++;
			result = new File(this.notePath + "/" + FileUtils.padLeft("" + index, 7) + ".png");
		}
		return result;
	}
	
	final void hidePageBars() {
		try {
			// Every page view must contain leftBar and rightBar. A missing one ends the loop
			// through the caught exception and leaves the rest unchanged.
			for (int i = 0; i < pageSelector.getChildCount(); i++) {
			View v = pageSelector.getChildAt(i);
				v.findViewById(R.id.leftBar).setVisibility(View.INVISIBLE);
				v.findViewById(R.id.rightBar).setVisibility(View.INVISIBLE);
			}
		} catch (Exception ex) {
			
		}
	}
	
	final void saveCanvasSize() {
		try {
			// Records the editor's measured size for the current orientation only when none is
			// stored yet; a stored size is never replaced here. Storing it cancels the matching
			// rotate dialog that applyOrientation opened.
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
			SharedPreferences.Editor editPrefs = prefs.edit();
			if (isLandscape()) {
				int lastLandscapeWidth = prefs.getInt("pref_key_device_landscape_width", 0);
				int lastLandscapeHeight = prefs.getInt("pref_key_device_landscape_height", 0);
				if (lastLandscapeWidth <= 0 || lastLandscapeHeight <= 0) {
					editPrefs.putInt("pref_key_device_landscape_width", editorRoot.getWidth());
					
					editPrefs.putInt("pref_key_device_landscape_height", editorRoot.getHeight());
					editPrefs.commit();
					
					if (this.landscapeDialog != null) {
						this.landscapeDialog.cancel();
					}
				}
			} else {
				int lastPortraitWidth = prefs.getInt("pref_key_device_portrait_width", 0);
				int lastPortraitHeight = prefs.getInt("pref_key_device_portrait_height", 0);
				if (lastPortraitWidth <= 0 || lastPortraitHeight <= 0) {
					editPrefs.putInt("pref_key_device_portrait_width", editorRoot.getWidth());
					
					editPrefs.putInt("pref_key_device_portrait_height", editorRoot.getHeight());
					editPrefs.commit();
					if (this.portraitDialog != null) {
						this.portraitDialog.cancel();
					}
				}
			}
		} catch (Exception ex) {
			// do nothing
		}
	}
	
	protected final void scheduleWidgetUpdate() {
		try {
			// Removing the pending task first restarts the 5000 ms timer instead of stacking a
			// second update.
			uiHandler.removeCallbacks(widgetUpdateTask);
		} catch (Exception ex) {
			
		}
		uiHandler.postDelayed(widgetUpdateTask, 5000);
	}

	/**
	 * Saves the current page, inserts a blank page after it with addPage, then copies the saved
	 * file over that blank. Returns false when the current page has no file yet, or can't be saved
	 * (which shows the error).
	 */
	final boolean duplicatePage() {
		try {
			InputStream inputStream = null;
			if (!savePage(false)) {
				showGeneralError();
				return false;
			}
			// A page that was never written can't be copied, so the method returns before
			// inserting anything.
			if (!this.pageFiles.get(this.currentPage).exists()) {
				return false;
			}
			/* Appends a new file at the current page and copies all data */
			int duplicateIndex = this.currentPage;
			/* Append a new page with respect to the cursor position */
			addPage();
			
			/* Copy old contents to new file */
			File duplicateFile = pageFiles.get(duplicateIndex);
			// After addPage, currentPage is the new blank page, while duplicateIndex still names
			// the original, because only later pages were renumbered.
			File targetFile = pageFiles.get(currentPage);
			OutputStream outputStream = null;
			try {
				inputStream = new FileInputStream(duplicateFile);
				outputStream = new FileOutputStream(targetFile);
				// Copies the raw file bytes, so an encrypted page stays encrypted in its copy.
				FileUtils.copyStream(inputStream, outputStream);
			} catch (Exception ex) {
				// do nothing
			}
			
			try {
				if (inputStream != null) {
					inputStream.close();
				}
				if (outputStream != null) {
					outputStream.flush();
					outputStream.close();
				}
			} catch (Exception ex) {
				// do nothing
			}

			/* Show the new copy */
			loadPage(currentPage);
			
			return true;
		} catch (Exception ex) {
			return false;
		}
	}

	final void slideToolbarOut() {
		setToolbarVisible(true);
	}
	
	/**
	 * Called when we return to this activity from an image request.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		
		// Results other than OK are ignored for both requests.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case ACTIVITY_REQUEST_DIRECT_IMAGE:
					if (resultCode != RESULT_OK && data != null) {
						break;
					}
					try {
						Uri image = data.getData();
						// The _data column gives a file path. path stays empty when the cursor is
						// null or has no rows, and readImageSize then reports failure.
						String [] proj={"_data"};
						Cursor cursor = this.getContentResolver().query(image, proj, null, null, null);
						String path = "";
						if (cursor != null) {
							try {
								int column_index = cursor.getColumnIndexOrThrow("_data");
								cursor.moveToFirst();
								if (cursor.getCount() > 0) {
									path = cursor.getString(column_index);
								}
							} finally {
								cursor.close();
							}
			   		    }
						
						int[] bounds = new int[2];
						boolean read = JotterActivity1.readImageSize(path, bounds);
						if (!read) {
							 Toast.makeText(JotterActivity1.this, "Invalid image path", Toast.LENGTH_LONG).show();
							 break;
						}
						int width = bounds[0];
						int height = bounds[1];
						
						this.pendingImage = new SObjectImage();
						
						// The insert square is narrowed to keep the image's aspect ratio. For
						// example, a 1600x800 image in a 400-pixel square keeps width 400 and gets
						// height 800 * (400 / 1600) = 200.
						RectF rect = this.getInsertRect();
						if (width > height) {
 							rect.bottom = rect.top + height * (rect.width() / width);
						} else if (width < height) {
							rect.right = rect.left + width * (rect.height() / height);
						}
						
						this.pendingImage.setRect(rect);
	                    pendingImage.setStyle(2);
	                    pendingImage.setImagePath(path);
	                    this.canvasView.insertSAMMImage(pendingImage, true);
					} catch (Exception ex) {
						
					}
					break;
				// Reads the picture from the imageFile field; the returned Intent is not consulted
				// here.
				case ACTIVITY_REQUEST_IMAGE_SHARE_CAMERA:
					try {
						if (this.imageFile != null && this.imageFile.exists()) {
							String path = this.imageFile.getAbsolutePath();
							int[] bounds = new int[2];
							boolean read = JotterActivity1.readImageSize(path, bounds);
							if (!read) {
								 Toast.makeText(JotterActivity1.this, "Invalid image path", Toast.LENGTH_LONG).show();
								 break;
							}
							int width = bounds[0];
							int height = bounds[1];
							
							this.pendingImage = new SObjectImage();
							
							RectF rect = this.getInsertRect();
							if (width > height) {
	 							rect.bottom = rect.top + height * (rect.width() / width);
							} else if (width < height) {
								rect.right = rect.left + width * (rect.height() / height);
							}
							
							this.pendingImage.setRect(rect);
		                    pendingImage.setStyle(2);
		                    pendingImage.setImagePath(path);
		                    this.canvasView.insertSAMMImage(pendingImage, true);
						}
					} catch (Exception ex) {
						
					}
					break;
				default:
					break;
			}
		}
	}

    @Override
    public void onBackPressed() {
    	// In left-handed mode, the back key opens the options menu by sending a synthetic menu key
    	// down now and the matching key up 50 ms later. backKeyPressed tells onMenuOpened that the
    	// open came from back.
    	if (leftHanded) {
    		backKeyPressed = true;
			Window window = getWindow();
    		KeyEvent downEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU);
    		KeyEvent upEvent = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU);
			window.openPanel(Window.FEATURE_OPTIONS_PANEL, downEvent);
			/* Release the menu key after a short delay */
			uiHandler.postDelayed(new OpenPanelTask(window, upEvent), 50);
		} else if (toolbarVisible) {
			setToolbarVisible(true);
		} else {
			if (!disableBackKey) {
				finish();
			}
		}
	}

     @Override
     public void onConfigurationChanged(Configuration newConfig) {
         try {

	         // Enables the rotate dialog's button only once the device is in the orientation that
	         // dialog asked for.
	         if (portraitDialog != null) {
	        	 portraitDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(!isLandscape());
	         } else if (landscapeDialog != null) {
	        	 landscapeDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(isLandscape());
	         }
	         
	         // These run later rather than here, ResetViewRunnable after 100 ms and
	         // ActivityRunnable2 after 300 ms, so both follow super's handling of the new
	         // configuration.
	         Runnable activityRunnable = new ActivityRunnable2(this);
	         uiHandler.postDelayed(activityRunnable, 300);
	         
	         Runnable resetViewRunnable = new ResetViewRunnable(this);
	         uiHandler.postDelayed(resetViewRunnable, 100);

         } catch (Exception ex) {
        	 // do nothing
         }
         super.onConfigurationChanged(newConfig);

	    try { 
	    	// A forced locale is written back into each new configuration, since the configuration
	    	// passed in carries the device language.
	    	if (forcedLocale != null) {
		        // Update the config with language setting.
	        	 newConfig.locale = forcedLocale;
	            Locale.setDefault(forcedLocale);
	            getBaseContext().getResources().updateConfiguration(newConfig, getBaseContext().getResources().getDisplayMetrics());
	    	}
	    } catch (Exception ex) {
	    	// do nothing
	    }
		
     }
	
	 @Override
	 public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    appContext = getApplicationContext();
	    setContentView(R.layout.editor);
	    activity = this;
	    packageName = this.getApplicationContext().getPackageName();
	     
	    Intent intent = getIntent();
	    // Without the note_path extra, only an error dialog is shown and none of the views are
	    // wired (onResume leaves them alone).
	    if (intent == null || intent.getStringExtra(NOTE_PATH_KEY) == null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getResources().getString(R.string.error));
			builder.setMessage(getResources().getString(R.string.bad_note_path));
			builder.setNegativeButton("Close", new FinishOnClickListener(this));
			builder.show();
	    } else {
	    
		    // For example, the path /notes/Work gives the notebook name Work.
		    notePath = intent.getStringExtra(NOTE_PATH_KEY);
		    notebookName = notePath.substring(notePath.lastIndexOf('/') + 1);
		    
		    unableToLoadFrame = (FrameLayout) findViewById(R.id.flUnableToLoad);
		    
		    /* Initialize all the toolbar buttons */
		    
		    nextPageButton = (Button) findViewById(R.id.btnNextPage);
		    nextPageButton.setOnClickListener(nextPageListener);
		    
		    previousPageButton = (Button) findViewById(R.id.btnPreviousPage);
		    
		    trashButton = (Button) findViewById(R.id.btnTrash);
		    trashButton.setOnClickListener(trashClickListener);
		    
		    insertButton = (Button) findViewById(R.id.btnInsert);
		    insertButton.setOnClickListener(insertPageListener);
		    
		    insertDateButton = (Button) findViewById(R.id.btnInsertDate);
		    insertDateButton.setOnClickListener(insertDateListener);
		    
		    insertImageButton = (Button) findViewById(R.id.btnInsertImage);
		    insertImageButton.setOnClickListener(insertImageListener);
		    
		    magnifyDownButton = (Button) findViewById(R.id.btnMagnificationDown);
		    magnifyUpButton = (Button) findViewById(R.id.btnMagnificationUp);
		    magnifyDownButton.setOnClickListener(zoomClickListener);
		    magnifyUpButton.setOnClickListener(zoomClickListener);
		    fitScreenButton = (Button) findViewById(R.id.btnFitToScreen);
		    fitScreenButton.setOnClickListener(zoomClickListener);
		    actualSizeButton = (Button) findViewById(R.id.btnActualSize);
		    actualSizeButton.setOnClickListener(zoomClickListener);
		    fitWidthButton = (Button) findViewById(R.id.btnFitWidth);
		    fitWidthButton.setOnClickListener(zoomClickListener);
		    fitHeightButton = (Button) findViewById(R.id.btnFitHeight);
		    fitHeightButton.setOnClickListener(zoomClickListener);
		    goToButton = (Button) findViewById(R.id.btnGoTo);
		    goToButton.setOnClickListener(goToClickListener);
		    
		    previousPageButton.setOnClickListener(previousPageListener);
		    
		    toolbar = (RelativeLayout) findViewById(R.id.toolbar);
		    
		    toolbarToggleButton = (Button) findViewById(R.id.btnShowHideToolbar);
		    toolbarToggleButton.setOnClickListener(toolbarToggleListener);
		    pageLabel = (TextView) findViewById(R.id.lblPage);
		    findViewById(R.id.svToolbar);
		    pageSelector = (LinearLayout) findViewById(R.id.llPageSelector);
		    pageSelectorRoot = (LinearLayout) findViewById(R.id.llPageSelectorRoot);
		    pageSelectorRoot.setOnDragListener(dragListener);
		    pageSelectorScroll = (HorizontalScrollView) findViewById(R.id.hsvPageSelector);
		    
		    // Starts with the page selector moved out of view without animation.
		    setToolbarVisible(false);
		    this.unableToLoadFrame.setOnTouchListener(new TouchBlocker());
		    editorRoot = (FrameLayout) findViewById(R.id.flEditorRoot);
		    editorRoot.setOnTouchListener(editorTouchListener);
		    canvasContainer = (RelativeLayout) findViewById(R.id.canvas_container);
            settingContainer = (RelativeLayout) findViewById(R.id.canvas_setting_container);

		    penColorFrame = (FrameLayout) findViewById(R.id.flPenColor);
		    
		    canvasView = (SCanvasView) findViewById(R.id.scanvasview);
		    canvasView.requestLayout();
		    // CanvasInitListener is registered for the canvas's initialization callback.
		    canvasView.setSCanvasInitializeListener( new CanvasInitListener(this));
		    
		    /* Initialize all the tool bar buttons */
		    penButton = (Button) findViewById(R.id.penBtn);
		    penButton.setOnClickListener(toolModeListener);
		    penButton.setSelected(true);
		    eraseButton = (Button) findViewById(R.id.eraseBtn);
		    eraseButton.setOnClickListener(toolModeListener);
		    textButton = (Button) findViewById(R.id.textBtn);
		    textButton.setOnClickListener(toolModeListener);
		    pointerButton = (Button) findViewById(R.id.pointerBtn);
		    pointerButton.setOnClickListener(toolModeListener);
		    undoButton = (Button) findViewById(R.id.undoBtn);
		    undoButton.setOnClickListener(undoRedoListener);
		    redoButton = (Button) findViewById(R.id.redoBtn);
		    redoButton.setOnClickListener(undoRedoListener);
		    // The undo and redo buttons start out matching the canvas's own undo and redo state.
		    undoButton.setEnabled(canvasView.isUndoable());
		    redoButton.setEnabled(canvasView.isRedoable());
		    
		    cloneButton = (Button) findViewById(R.id.btnClone);
		    cloneButton.setOnClickListener(cloneListener);

		    updateFitButtons();
	    }
	 }

	 @Override
	 protected Dialog onCreateDialog(int id) {
		 // Only DIALOG_ABOUT gets content; any other id returns an empty dialog. If the package
		 // info can't be found, the version text and the button label stay unset.
		 Dialog dialog = new Dialog(this);

	    switch(id) {
	    case DIALOG_ABOUT:
	        dialog.setContentView(R.layout.dialog_about);
	        dialog.setTitle(getResources().getString(R.string.about));
	        Button aboutButton = (Button) dialog.findViewById(R.id.btnAbout);
	        PackageManager pm = getPackageManager();
	        try {
    			PackageInfo info = pm.getPackageInfo(this.packageName, 0);

		        aboutButton.setText(R.string.RateJotter);
		    	TextView tvVersion = (TextView) dialog.findViewById(R.id.tvVersion);
		        tvVersion.setText("v" + info.versionName);
	        } catch (PackageManager.NameNotFoundException nnfex) {
	        	
	        }
	        
	        aboutButton.setOnClickListener(new OpenStoreListener(this));
	        Button closeButton = (Button) dialog.findViewById(R.id.btnCloseAbout);
	        closeButton.setOnClickListener(new DismissClickListener(dialog));
	        break;
	    default:
	        break;
	    }
	    return dialog;
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    // Inflate the menu; this adds items to the action bar if it is present.
	    getMenuInflater().inflate(R.menu.jotter_menu, menu);
	    return super.onCreateOptionsMenu(menu);
	}
   
    /**
	 * Releases the resources held by this activity.
	 */
	@Override
	protected void onDestroy() {
		// Cancels the preview loader, removes the last-notebook key, releases the preview bitmaps,
		// and recycles every cached background before closing the canvas view.
		super.onDestroy();
		try {
			reloading = false;
			if (this.pageLoadTask != null) {
				this.pageLoadTask.detach();
				if (!this.pageLoadTask.isCancelled()) {
					this.pageLoadTask.cancel(false);
				}
			}
		} catch (Exception ex) {
			// do nothing
		}
		
		/* Delete the last opened extra */
		try {
			SharedPreferences settings = getSharedPreferences(SHARED_PREF_KEY, 
					MODE_PRIVATE);
			// This key is built from the runtime class name, the same way as the last-notebook key
			// it removes.
			String notebookKey = getClass().getName() + LAST_NOTEBOOK_KEY_SUFFIX;
			SharedPreferences.Editor editor = settings.edit();
			editor.remove(notebookKey);
			editor.commit();
		} catch (Exception ex) {
				
		}
		/* Free up bitmap resources */
		if (this.pageSelector != null) {
			for (int i = 0; i < this.pageSelector.getChildCount(); i++) {
				View pageView = this.pageSelector.getChildAt(i);
				ImageView previewImage = (ImageView) pageView.findViewById(R.id.ivPagePreview);
				if (previewImage != null) {
					previewImage.setImageBitmap(null);
				}
			}
		}
		
		// Recycled bitmaps must never be drawn again, so the cache is cleared right after this
		// loop.
		Enumeration keys = bitmapCache.keys();
		while (keys.hasMoreElements()) {
		    String key = (String) keys.nextElement();
		    BitmapDrawable bd = (BitmapDrawable) bitmapCache.get(key);
		    if (bd != null && bd.getBitmap() != null) {
		    	bd.getBitmap().recycle();
		    }
		}
		bitmapCache.clear();
		if (this.cipher != null) {
			this.cipher = null;
		}
		System.gc();
		
		try {
			if(this.canvasView != null) this.canvasView.closeSCanvasView();
		} catch(Exception e) {}
	}
   
    @Override
    public void onLowMemory() {
    	// Drops the cache references without recycling, unlike onDestroy, because a cached
    	// background may still be set on the canvas.
    	this.bitmapCache.clear();
    	System.gc();
    	super.onLowMemory();
	}
     
    @Override
    public boolean onMenuOpened(int id, Menu menu) {
		/* If the back key has been pressed during left-handed compatibility
		 * mode, close the application.
		 */
		boolean result = false;
		// In left-handed mode, a menu open that is not flagged by the back key, while no menu is
		// open, is treated as the back action. It hides the page selector if it is shown and
		// finishes unless back is disabled, returning false so the menu is not displayed.
		if (leftHanded && !backKeyPressed && !menuOpen) {
			if (this.toolbarVisible) {
				setToolbarVisible(true);
			}
			if (!disableBackKey) {
				finish();
			}
		} else {
			menuOpen = true;
			backKeyPressed = false;
			if (menu == null) {
				result = super.onMenuOpened(id, menu);
			} else {
				// Items are matched by title text against localized strings. Whether cipher is set
				// decides if encrypt is shown, or change password and decrypt are shown instead.
				if (cipher == null) {
					/* Notebook is not encrypted */
					for (int i = 0; i < menu.size(); i++) {
						MenuItem item = menu.getItem(i);
						if (item.getTitle().toString().equalsIgnoreCase(this.getResources().getString(R.string.encrypt))) {
							item.setVisible(true);
						}
						if (item.getTitle().toString().equalsIgnoreCase(this.getResources().getString(R.string.change_password))) {
							item.setVisible(false);
						}
						if (item.getTitle().toString().equalsIgnoreCase(this.getResources().getString(R.string.decrypt))) {
							item.setVisible(false);
						}
					}
				} else {
					/* Notebook is encrypted */
					for (int i = 0; i < menu.size(); i++) {
						MenuItem item = menu.getItem(i);
						if (item.getTitle().toString().equalsIgnoreCase(this.getResources().getString(R.string.encrypt))) {
							item.setVisible(false);
						}
						if (item.getTitle().toString().equalsIgnoreCase(this.getResources().getString(R.string.change_password))) {
							item.setVisible(true);
						}
						if (item.getTitle().toString().equalsIgnoreCase(this.getResources().getString(R.string.decrypt))) {
							item.setVisible(true);
						}
					}
				}
				
				result = super.onMenuOpened(id, menu);
			}
		}
		return result;
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		super.onPrepareDialog(id, dialog);
	}
	
	/**
	 * Searching is disabled in the editor
	 */
	@Override
	public boolean onSearchRequested() {
		return false;
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Runs on every pause, but saveCanvasSettings writes only when settingsChanged is set.
		saveCanvasSettings();
		if (this.receiverRegistered) {
			this.unregisterReceiver(screenReceiver);
			receiverRegistered = false;
		}
	} 
	
	/**
	 * Reads the preferences again each time the activity is resumed.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (editorRoot == null) {
			// No notebook was given: onCreate showed only its error dialog.
			return;
		}
		
		ActivityRunnable r = new ActivityRunnable(this);
		// ActivityRunnable runs one second after every resume.
		uiHandler.postDelayed(r, 1000);
		FileUtils.createNoMedia(new File(notePath));
		this.settingsOpen = false;
		
		// A changed storage root clears its flag and finishes the activity without reading any
		// preferences.
		if (StorageSettings.isStorageRootChanged(this)) {
			StorageSettings.clearStorageRootChanged(this);
			this.finish();
		} else if (!NotebooksListActivity.isExternalStorageMounted()) {
			NotebooksListActivity.showFilesystemError(this);
		} else {

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.appContext);
        this.forceEnglish = prefs.getBoolean("force_english_locale", false);
		this.preventScreenLock = prefs.getBoolean("prevent_screen_lock", true);
		this.disableBackKey = prefs.getBoolean("disable_back_key", false);
		
		/* For palm rejection */
		this.palmRejection = prefs.getBoolean("hundred_percent_palm_rejection", false);
		if (!SDrawLibrary.isSupportedModel()) {
			/* If this feature is on for an unsupported model, turn it off */
			palmRejection = false;
		}
			
		this.preventHomeKey = prefs.getBoolean("prevent_home_key", false);
		this.leftHanded = prefs.getBoolean("left_handed_compatibility", false);
		this.pinchZoom = prefs.getBoolean("pinch_and_zoom", false);
		this.newPageOrientation = prefs.getString("new_page_orientation", getResources().getString(R.string.ask));
		/* If pinch and zoom is now off, we must set the max zoom back to the base scale */
		if (this.canvasView != null) {
			// Without pinch zoom, min and max are both baseScale, which locks the zoom. With it,
			// the range runs from 1 to 3.
			if (!this.pinchZoom) {
				this.canvasView.setMinZoom(this.baseScale);
				this.canvasView.setMaxZoom(this.baseScale);
			} else {
				this.canvasView.setMinZoom(1.0f);
				this.canvasView.setMaxZoom(3.0f);
			}
		}
		this.editorRoot.setBackgroundColor(getBgColor(this, notePath));
		this.editorRoot.invalidate();

		// The flags are only ever added here, so turning the option off does not remove flags
		// already on the window.
		if (preventScreenLock) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | 
				WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		}
		
		IntentFilter filter = new IntentFilter();
		filter.addAction("_const1");
		// The receiver's callbacks run on uiHandler's thread, and onPause unregisters it.
		registerReceiver(screenReceiver, filter, null, uiHandler);
		receiverRegistered = true;
		
	    // Check the current language configuration.
        Configuration config = getBaseContext().getResources().getConfiguration();
       
        if (forceEnglish) {
        	// Set the forced locale for English
        	forcedLocale = Locale.ENGLISH;
        	// Set the locale to be the default.
            Locale.setDefault(forcedLocale);
            // Update the config with language setting.
            config.locale = forcedLocale;
            getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
        }
        
		System.gc();
		}
	}
	
	@Override
	protected void onStart() {
	    super.onStart();
    }
	 
	@Override
	protected void onStop() {
		// Saves a dirty page first, then may relaunch the app through returnToWidget, dismisses
		// the color dialog if it is showing, and deletes old temp files.
		this.savePage(false);
	    this.returnToWidget();
		if (this.colorDialog != null && this.colorDialog.isShowing()) {
			this.colorDialog.dismiss();
		}
	    cleanTempFiles();
	    super.onStop();
	}

	final void showRotateHint() {
		// Shown once until resetRotateHint clears the flag. ActivityPageTask follows 2000 ms
		// later.
		if (!rotateHintShown) {
			rotateHintShown = true;
			if (isLandscape()) {
				Toast.makeText(getApplicationContext(), 
					R.string.rotate_to_portrait_msg, Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(getApplicationContext(), 
					R.string.rotate_to_landscape_msg, Toast.LENGTH_LONG).show();
			}
			
			uiHandler.postDelayed(new ActivityPageTask(this), 2000);
		}
	}
	
	/**
	 * Returns the editor width in landscape when the editor is taller than
	 * wide, otherwise the editor height.
	 */
	final int getViewportSize() {
		if (isLandscape() && 
			this.editorRoot.getHeight() > this.editorRoot.getWidth()) {
			return this.editorRoot.getWidth();
		} else {
			return this.editorRoot.getHeight();
		}
	}
	
	final SettingView getSettingView() {
		// Remembers the SettingView it finds in settingView, so a later call with an empty
		// container returns the earlier view, or null if none was ever found.
		if (settingContainer != null && settingContainer.getChildCount() > 0) {
			View child = settingContainer.getChildAt(0);
			if (child instanceof SettingView) {
				settingView = (SettingView) child;
			}
		}
		return settingView;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
        switch (item.getItemId()) {
    	case R.id.option_notebooks:
    		// Clears preventHomeKey before opening the notebook list, so returnToWidget in onStop
    		// does not relaunch the app.
    		preventHomeKey = false;
    		(new LoadNotebookTask2(JotterActivity1.this)).execute();
            return true;
    	case R.id.option_encrypt: 
    		// Encrypt and change password share one path; cipher != null tells ProgressPostTask
    		// which case applies.
    		startPasswordTask(cipher != null);
            return true;
    	case R.id.option_change_password: 
    		startPasswordTask(cipher != null);
            return true;
    	case R.id.option_decrypt: 
    		
    		try {
    			ProgressDialog progress = new ProgressDialog(activity);
				progress.setTitle(getResources().getString(R.string.working_with_ellipsis));
				progress.setMessage(getResources().getString(R.string.working_please_wait));
				progress.setIndeterminate(true);
				progress.setCancelable(false);
				
				DelayedRefreshTask delayedTask = new DelayedRefreshTask(JotterActivity1.this, progress);
				delayedTask.execute();
    		} catch (Exception ex) {
    			// do nothing
    		}
            return true;
    	case R.id.option_share_page: {
    		try {
    			ProgressDialog progress = new ProgressDialog(activity);
				progress.setTitle(getResources().getString(R.string.working_with_ellipsis));
				progress.setMessage(getResources().getString(R.string.working_please_wait));
				progress.setIndeterminate(true);
				progress.setCancelable(false);
				
				ShareNotebookPageTask shareTask = new ShareNotebookPageTask(JotterActivity1.this, progress);
				shareTask.execute();
    		} catch (Exception ex) {
    			// do nothing
    		}
            return true;
		}

    	case R.id.option_background_color:
    		showBackgroundColorDialog();
    		return true;

    	case R.id.option_background_lines:
    		(new LineSpacingChooserTask(JotterActivity1.this)).execute();
    		
            return true;
    	case R.id.option_settings: {
    		// settingsOpen stops returnToWidget while the settings screen is in front; onResume
    		// clears it again.
    		this.settingsOpen = true;
    		Intent settingsIntent = new Intent(this.appContext, SettingsActivity.class);
	    	settingsIntent.putExtra("default_bg_color", JotterActivity1.getBgColor(this, notePath));
	    	settingsIntent.putExtra("default_bg_type", JotterActivity1.getBgLineType(this, notePath));
	    	this.startActivity(settingsIntent);
    		return true;
		}

    	case R.id.option_about:
    	showDialog(DIALOG_ABOUT);
        return true;
        default:
            return false;
        }
	}

	@Override
	public void onOptionsMenuClosed(Menu menu) {
		super.onOptionsMenuClosed(menu);
		// Lets left-handed mode treat the next menu open as a back press again.
		menuOpen = false;
	}
	
	/**
	 * Reads the page files of the notebook again, in page order.
	 */
	final void reloadPageList() {
		// Rebuilds pageFiles from the folder listing, filtered by PngExtensionFilter and sorted
		// with FileNameCaseComparator. If the folder can't be listed, listFiles returns null and
		// the loop throws.
		pageFiles.clear();
		PngExtensionFilter pngFilter = new PngExtensionFilter();
		for (File f : new File(notePath).listFiles(pngFilter)) {
			if (!f.isDirectory()) {
				pageFiles.add(f);
			}
		}
		Collections.sort(pageFiles, new FileNameCaseComparator());
	}
	
	/**
	 *  Renumbers all the pages and puts them in the correct order.
	 */
	final void renumberPages() {
		// Renames in two passes. First every page gets a random prefix and a consecutive number in
		// sorted order, then the files are renamed from 0000000.png upward. This closes gaps; for
		// example, 0000000 and 0000003 become 0000000 and 0000001.
		try {

			PngFileFilterLocale pngFilterAll = new PngFileFilterLocale();
			ArrayList<File> tempList = new ArrayList<File>();
			File[] pngFiles = new File(notePath).listFiles(pngFilterAll);
			for (File f : pngFiles) {
				if (!f.isDirectory()) {
					tempList.add(f);
				}
			}
			Collections.sort(tempList, new FileNameSortComparator());
			
			Random rand = new Random();
			int rnd = rand.nextInt(9999);
			String tempPrefix = "" + rnd + "_"; // we first add a random extension

			try {
				int j = 0;
				for (File f : tempList) {
					String newFullPath = 
						this.notePath + "/" + tempPrefix + FileUtils.padLeft("" + j, 7) + ".png";
					File newFile = new File(newFullPath);
					// Skips any number whose prefixed name already exists, so a leftover file with
					// the same prefix is not overwritten.
					while (newFile.exists()) {
						j++;
						newFullPath = 
							this.notePath + "/" + tempPrefix + FileUtils.padLeft("" + j, 7) + ".png";
						newFile = new File(newFullPath);
					}
					f.renameTo(newFile);
					j++;
				}
			} catch (Exception ex) {
				// do nothing
			}
			
			tempList.clear();
			// The folder is listed again because every file now has a new name.
			pngFiles = new File(notePath).listFiles(pngFilterAll);
			for (File f : pngFiles) {
				if (!f.isDirectory()) {
					tempList.add(f);
				}
			}
			Collections.sort(tempList, new FileNameOrderComparator());
			int pageNumber = 0;
			for (File f : tempList) {
				String fullPath = notePath + "/" + FileUtils.padLeft("" + pageNumber, 7) + ".png";
				File destination = new File(fullPath);
				f.renameTo(destination);
				pageNumber++;
			}
		} catch (Exception ex) {
			
		}
	}
	
	/**
	 * Restore the canvas settings from the prefs
	 */
	final void loadCanvasSettings() {
		try {
			// restoringSettings blocks saveCanvasSettings while values are applied. Each value
			// falls back to the canvas's current setting, except pen color and alpha, which fall
			// back to black and 255. The keys append the raw notePath, without the '/'
			// replacement.
			restoringSettings = true;
			
			SharedPreferences prefs = getSharedPreferences(SHARED_PREF_KEY, MODE_PRIVATE);
			SettingStrokeInfo strokeInfo = this.canvasView.getSettingStrokeInfo();
			strokeInfo.setStrokeStyle(prefs.getInt(StorageSettings.penStyleKey 
					+ notePath, this.canvasView.getSettingStrokeInfo().getStrokeStyle()));
			try {
				strokeInfo.setStrokeWidth(prefs.getFloat("pen_width" 
						+ notePath, this.canvasView.getSettingStrokeInfo().getStrokeWidth()));
			} catch (Exception ex) {
				
			}
			strokeInfo.setStrokeColor(prefs.getInt("pen_color" 
					+ notePath, Color.BLACK));
			strokeInfo.setStrokeAlpha(prefs.getInt(StorageSettings.penAlphaKey 
					+ notePath, 255));
			this.canvasView.setSettingStrokeInfo(strokeInfo);
			
			/* Restore text settings also */
			SettingTextInfo textInfo = this.canvasView.getSettingTextInfo();
			textInfo.setTextAlign(prefs.getInt("pref_key_text_alignment" + notePath, 
					this.canvasView.getSettingTextInfo().getTextAlignment()));
			textInfo.setTextColor(prefs.getInt("pref_key_text_color" + notePath, 
					this.canvasView.getSettingTextInfo().getTextColor()));
			textInfo.setTextFont(prefs.getString("pref_key_text_font" + notePath, 
					this.canvasView.getSettingTextInfo().getTextFont()));
			textInfo.setTextSize(prefs.getFloat("pref_key_text_size" + notePath, 
					this.canvasView.getSettingTextInfo().getTextSize()));
			textInfo.setTextStyle(prefs.getInt("pref_key_text_style" + notePath, 
					this.canvasView.getSettingTextInfo().getTextStyle()));
			
			try {
				this.canvasView.setSettingTextInfo(textInfo);
			} catch (Exception ex) {
				
			}
			
			this.updatePenColorBar();
			restoringSettings = false;
		} catch (Exception ex) {
			// do nothing
		}
	}
	
	/**
	 * Saves the canvas' current settings
	 */
	final void saveCanvasSettings() {
		if (!restoringSettings) {
			if (settingsChanged) {
				try {
					// Reads the setting view's stroke and text info rather than the canvas's, and
					// stores each value under its key plus the raw notePath, matching
					// loadCanvasSettings.
					SettingStrokeInfo si = this.canvasView.getSettingViewStrokeInfo();
					putIntPref(StorageSettings.penStyleKey + notePath, si.getStrokeStyle());
					this.putFloatPref("pen_width" + notePath, si.getStrokeWidth());
					this.putIntPref("pen_color" + notePath, si.getStrokeColor());
					this.putIntPref(StorageSettings.penAlphaKey + notePath, si.getStrokeAlpha());
					
					SettingTextInfo ti = this.canvasView.getSettingViewTextInfo();
					this.putIntPref("pref_key_text_color" + notePath, ti.getTextColor());
					this.putIntPref("pref_key_text_alignment" + notePath, ti.getTextAlignment());
					
					// The font is a string, so it gets its own editor instead of the int and float
					// helpers.
					String fontKey = "pref_key_text_font" + notePath;
					String textFont = ti.getTextFont();
					SharedPreferences settings = getSharedPreferences(SHARED_PREF_KEY, 
				    		MODE_PRIVATE);
					SharedPreferences.Editor editor = settings.edit();
					editor.putString(fontKey, textFont);
					editor.commit();
					this.putFloatPref("pref_key_text_size" + notePath, ti.getTextSize());
					this.putIntPref("pref_key_text_style" + notePath, ti.getTextStyle());
				} catch (Exception ex) {
					// Do nothing
				}
			}
		}
	}

	/**
	 * Slides the toolbar up and marks the toggle button as selected.
	 */
	final void showToolbar() {
		
		// The new params with top margin -66 are handed to ToolbarAnimationListener, while the
		// 66-pixel translate with setFillAfter holds the moved position.
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(toolbar.getLayoutParams());
		lp.topMargin = -66;
		lp.gravity = Gravity.TOP;
		
		TranslateAnimation ta = new TranslateAnimation(0, 0, 0, -66);
		ta.setDuration(300);
		ta.setFillAfter(true);
		toolbar.startAnimation(ta);
		toolbarToggleButton.setSelected(true);
		ta.setAnimationListener(new ToolbarAnimationListener(this, lp));
	}
	
	/**
	 * Slides the toolbar back down and clears the toggle button selection.
	 */
	final void hideToolbar() {
		
		// Mirror of showToolbar. The translate goes down 66 pixels, and params with top margin 0
		// are handed to PanelAnimationListener.
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(toolbar.getLayoutParams());
		lp.topMargin = 0;
		lp.gravity = Gravity.TOP;
		
		TranslateAnimation ta = new TranslateAnimation(0, 0, 0, 66);
		ta.setDuration(300);
		ta.setFillAfter(true);
		toolbar.startAnimation(ta);
		toolbarToggleButton.setSelected(false);
		ta.setAnimationListener(new PanelAnimationListener(this, lp));
	}
	 
	 final void updateZoom() {
		// A page whose orientation differs from the screen is scaled by the container side across
		// the screen over the matching page side. For example, a 600-wide portrait page in a
		// 900-wide landscape container gives 1.5.
		this.baseScale = 1.0f;
		if (isLandscape()) {
			if (!portrait) {
				this.fitScale = 1.0f;
			} else {
				this.fitScale = ((float) canvasContainer.getWidth() / canvasWidth);
			}
		} else {
			if (portrait) {
				this.fitScale = 1.0f;
			} else {
				this.fitScale = ((float) canvasContainer.getHeight() / canvasHeight);
			}
		}

		this.currentZoom = getCurrentScale();
		// The minimum zoom is pinned to the fitted scale. The maximum equals it without pinch
		// zoom, or is double it with pinch zoom.
		this.canvasView.setMinZoom(this.currentZoom);
		if (!this.pinchZoom) {
			this.canvasView.setMaxZoom(this.getCurrentScale());
		} else {
			this.canvasView.setMaxZoom(this.getCurrentScale() * 2.0f);
		}
		this.canvasView.zoomTo(this.getCurrentScale());
		updatePadding();
	 }

	 final void createNewPage() {
		// Uses the new_page_orientation value that onResume read from the default preferences.
		applyNewPageOrientation(this.newPageOrientation);
	}

	final boolean addPageAction() {
		return addPage();
	}
	
	final void insertDateTime() {
		try {
			SObjectText text = new SObjectText();
			// Stamps the current date in medium format and the time in short format, in the
			// default locale, into a 650x50 text box at (50,50).
			Calendar cal = Calendar.getInstance();
			DateFormat df = DateFormat.getDateInstance(DateFormat.MEDIUM);
			DateFormat tf = DateFormat.getTimeInstance(DateFormat.SHORT);
			text.setText(df.format(cal.getTime()) + " " + tf.format(cal.getTime()));
			RectF rect = new RectF();
			rect.left = 50;
			rect.top = 50;
			rect.right = 50 + 650;
			rect.bottom = 50 + 50;
			text.setRect(rect);
			this.canvasView.insertSAMMText(text, true);
		} catch (Exception ex) {
			
		}
	}
	
	final void clearAndReload() {
		// Clears the canvas and force-saves, which writes the blank page to the current file even
		// though nothing is dirty.
		this.canvasView.clearAll(false);
		savePage(true);
	}
	
	final void showGeneralError() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
		builder.setTitle(getResources().getString(R.string.error));
		builder.setMessage(getResources().getString(R.string.general_error_message));
		builder.setPositiveButton(R.string.ok, null);
		builder.show();
	}
	
	final void showDecryptDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.decrypt_notebook);
		LayoutInflater inflater = getLayoutInflater();
		View v = inflater.inflate(R.layout.decrypt_notebook_dialog, null);
		builder.setView(v);
		EditText currentPassword = (EditText) v.findViewById(R.id.etCurrentPassword);
		
		// OK passes the password field to DecryptPromptClickListener. The watcher on that field
		// and the show listener both receive the dialog.
		builder.setPositiveButton(R.string.ok, new DecryptPromptClickListener(this, this, currentPassword));
		builder.setNegativeButton(R.string.cancel, null);
		final AlertDialog dialog = builder.create();
		currentPassword.addTextChangedListener(new NonEmptyTextWatcher(dialog, currentPassword));
		dialog.setOnShowListener(new DisableOkOnShowListener(dialog));
		dialog.show();
	}
	
	final void openNotebookList() {
		try {
			Intent intent = new Intent(this, NotebooksListActivity.class);
			// REORDER_TO_FRONT brings an existing notebook list to the front instead of stacking a
			// new one.
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			intent.putExtra("launched_from_widget", false);
			this.startActivity(intent);
		} catch (Exception ex) {
			
		}
	}
	
	final void loadNotebook() {
    	try {

    		// Fills pageFiles from the folder, picks the page to open, and posts LoadNotebookTask
    		// with its path. pageFiles is appended to, not cleared, so this expects an empty list.
    		this.portrait = getResources().getConfiguration().orientation == 
    				Configuration.ORIENTATION_PORTRAIT;
    		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.appContext);
    		boolean openNotebookToLastPage = prefs.getBoolean("open_notebook_to_last_page", false);
    		File[] pngFiles = null;
    		
			PngFileFilter pngFilter = new PngFileFilter();
			pngFiles = new File(notePath).listFiles(pngFilter);
			for (File f : pngFiles) {
				if (!f.isDirectory()) {
					pageFiles.add(f);
				}
			}
			Collections.sort(pageFiles, new FileNameComparator2());
			
			// The first-page path is the default target, and it also becomes the only entry when
			// the folder has no pages.
			String pageToLoadPath = this.notePath + "/" + FileUtils.padLeft("0", 7) + ".png"; 
            if (openNotebookToLastPage) {
            	/* Load user's last page if possible */
            	if (pageFiles.size() > 0) {
            		SharedPreferences settings = this.
            				getApplicationContext().
	            	getSharedPreferences(SHARED_PREF_KEY, MODE_PRIVATE);
            		int lastPage = settings.getInt(NOTEBOOK_LAST_PAGE_KEY_PREFIX + 
            				this.notePath.replace('/', '_'), -1);
            		// An out-of-range index opens the last page. For example, with 5 pages a saved
            		// index of 7 or -1 opens index 4.
            		if (lastPage > -1 && lastPage < pageFiles.size()) {
            			this.currentPage = lastPage;
            		} else {
            			this.currentPage = pageFiles.size() - 1;
            		}
            		pageToLoadPath = 
            				pageFiles.get(
    						this.currentPage).getAbsolutePath();
            	} else {
    				pageFiles.add(new File(pageToLoadPath));
    				// With last-page opening, the ask preference may prompt for an orientation.
    				// The branch below uses the screen orientation without asking.
    				createNewPage();
    			}
            } else {
            	/* Just load the first page */
        		if (pageFiles.size() > 0) {
            		this.currentPage = 0;
            		pageToLoadPath = 
            				pageFiles.get(
    						this.currentPage).getAbsolutePath();
            	} else {
    				pageFiles.add(new File(pageToLoadPath));
    				if (isLandscape()) {
    					applyNewPageOrientation(getResources().getString(R.string.landscape));
    				} else {
    					applyNewPageOrientation(getResources().getString(R.string.portrait));
    				}
    				
    			}
        		
            }
            
            LoadNotebookTask runnable = new LoadNotebookTask(this, pageToLoadPath);
    		// Posted so the task runs on the main thread after this method returns.
    		uiHandler.post(runnable);
    	} catch (Exception ex) {
    		
    	}
	}
		
}
