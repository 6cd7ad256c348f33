/*
 * Lists the notebook folders found in the notebooks directory and opens a chosen one in one of
 * seven notebook activities, JotterActivity1 to JotterActivity7. Each slot's notebook name is
 * recorded in the "shared_pref" preferences so that the same notebook maps back to the same
 * activity. onCreate sets the context fields and the list, then runs a StartupTask and handles a
 * widget launch. onResume reloads the list, dismisses any progress dialog, reports a failed
 * license and applies the forced English locale. Static helpers render page thumbnails, show a
 * filesystem error, start a backup cleanup task and run the license check, and a per-notebook
 * preference migration supports renames.
 */
package com.britelin.android.jotter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

public class NotebooksListActivity extends Activity {
	
	/**
	 * Application context used to build intents and to read default preferences; it stays null
	 * until onCreate runs.
	 */
	Context appContext = null;
	/**
	 * Carries the delayed posts: the menu key-up event and the scheduled list reloads.
	 */
	Handler handler = new Handler();
	ListView notebooksList = null;
	/**
	 * Filled in onCreate and used to look up the package's version for the about dialog.
	 */
	public String packageName = "";
	/**
	 * Dismissed in onResume whenever it is showing.
	 */
	ProgressDialog progressDialog = null;
    static final byte[] obfuscatorSalt = new byte[] {
		0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0
	};
	static String publicKey = "YOUR_BASE64_PUBLIC_KEY";
	/**
	 * Re-read from the "force_english_locale" preference on every onResume.
	 */
	private boolean forceEnglishLocale = false;
	/**
	 * Set to English only when onResume finds the preference on; onConfigurationChanged re-applies
	 * it whenever it is non-null.
	 */
	private Locale locale = null;
	/**
	 * Set true in onPause and false in onResume.
	 */
	boolean paused = false;
	/**
	 * While true, every onResume shows the license error dialog.
	 */
	boolean licenseFailed = false;
	/**
	 * Values are in hours, in ascending order; 168 is 7 × 24 and 744 is 31 × 24.
	 */
	static float[] backupBinHours = new float[] { 8.0f, 24.0f, 168.0f, 744.0f };


	
	/**
	 * The activity itself, assigned in onCreate; the error dialogs are built with it, so they need
	 * onCreate to have run first.
	 */
	Context context = null;
	
	/**
	 * checkLicense calls checkAccess only when both this callback and the checker are non-null,
	 * and onDestroy releases the checker.
	 */
	com.android.vending.licensing.LicenseCheckerCallback licenseCallback; 
	com.android.vending.licensing.LicenseChecker licenseChecker;
	
	/**
	 * Its background switches between the portrait and landscape leather drawables in onCreate and
	 * onConfigurationChanged.
	 */
	private FrameLayout rootLayout;
	

	
	//returns slot into which the newly launched/selected notebook is to be placed in shared prefs.
	private int findNotebookSlot(String notebookName) {
		// The loop variable is declared outside both for statements because its value afterwards
		// is the result: a break leaves it at the matching slot, and running off the end leaves it
		// at 8.
		int loop;
		int start = 1;
		SharedPreferences settings = getSharedPreferences("shared_pref", MODE_PRIVATE);
		// Slots run from 1 to 7, matching JotterActivity1 to 7 in openNotebook; this first pass
		// reuses the slot that already holds this name.
		for (loop = start; loop < 8; loop++) {
			// Key example: slot 3 reads "com.britelin.android.jotter.JotterActivity3_notebook", the
			// same format openNotebook writes. An empty name already matches the first empty slot
			// in this pass.
			String existingNotebook = settings.getString("com.britelin.android.jotter.JotterActivity" + loop + "_notebook", "");
			if (existingNotebook.equals(notebookName)) {
				break;
			}
		}
		if (loop == 8) { //that means the notebook being launched wasn't in prefs.  
			//so start looking for an empty slot.
			for (loop = start; loop < 8; loop++) {
				String existingNotebook = settings.getString("com.britelin.android.jotter.JotterActivity" + loop + "_notebook", "");
				// A key that was never written reads as "", so an unused slot counts as empty.
				if (existingNotebook.equals("")) {
					break;
				} //if no slot is empty we want to replace the first
			}
			// Example: all seven slots hold other names, so neither pass breaks, loop ends at 8
			// and is reset to 1, and slot 1's notebook gets replaced.
			if (loop == 8) {
				loop = start;
			}
		}
		
		// Always between 1 and 7.
		return loop;
	}

	
	/**
	 * Full-scale rendering with no encryptor, so the file is decoded directly as an image.
	 */
	protected static Bitmap loadThumbnail(Context context, File file) {
		return renderThumbnail(context, file, null, 1.0f);
	}

	
	/**
	 * Produces one of three results: a blank 800×1180 page with the notebook background when the
	 * file is missing, the decoded page drawn over its background when decoding works, or a 1×1
	 * bitmap after an exception or an undecodable file.
	 */
	protected static Bitmap renderThumbnail(Context context, File file, EncryptedStore encryptor, float scale) {
		Bitmap bmp;
		try {
			// Parent folder of the page file, e.g. "/sdcard/Jotter/Work/p1.png" gives
			// "/sdcard/Jotter/Work"; the per-notebook background settings are looked up by this
			// path.
			String notebookPath = file.getAbsolutePath().substring(0, file.getAbsolutePath().lastIndexOf('/'));
			// Read before branching because both the missing-file and existing-file paths need the
			// line type.
			int bgLineType = JotterActivity1.getBgLineType(context, notebookPath);
			if (!file.exists())  {
				// Example: scale 0.25 gives a 200×295 bitmap.
				bmp = Bitmap.createBitmap((int)(800.0f * scale), (int)(1180.0f * scale), Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(bmp);
				BitmapDrawable background = JotterActivity1.createBackground(context, notebookPath, bgLineType, scale);
				canvas.drawBitmap(background.getBitmap(), 0, 0, null);
				// The background's pixels have already been copied onto bmp, so its bitmap can be
				// recycled here.
				background.getBitmap().recycle();
				return bmp;
			} else {
				Bitmap source = null;
				if (encryptor == null) {
					source = BitmapFactory.decodeFile(file.getAbsolutePath());
				} else {
					byte[] encryptedData = encryptor.loadEncrypted(file.getAbsolutePath());
					// A null result leaves source null, which falls through to the 1×1 fallback.
					if (encryptedData != null) {
						source = BitmapFactory.decodeByteArray(encryptedData, 0, encryptedData.length);
					}
				}
				if (source != null) {
					// The flag passed as portrait is true when the source is wider than it is
					// tall.
					boolean portrait = source.getWidth() > source.getHeight();
					// Output size is the source size times scale, e.g. 800×1180 at 0.5 gives
					// 400×590.
					bmp = Bitmap.createBitmap((int)(source.getWidth() * scale), (int)(source.getHeight() * scale), Bitmap.Config.ARGB_8888);
					Canvas canvas = new Canvas(bmp);
					// Requests a collection before the background bitmap is allocated.
					System.gc();
					
					BitmapDrawable background = JotterActivity1.renderBackground(context, notebookPath, bgLineType, scale, source.getWidth(), source.getHeight(), portrait,
							source.getWidth(), source.getHeight());
					canvas.drawBitmap(background.getBitmap(), 0, 0, null);
					background.getBitmap().recycle();
					System.gc();
					// The scaled page is drawn over the background so its strokes land on top of
					// the lines.
					Bitmap newThumb = Bitmap.createScaledBitmap(source, (int)(source.getWidth() * scale), (int)(source.getHeight() * scale), true);
					canvas.drawBitmap(newThumb, 0, 0, null);
					// The source is no longer needed once its scaled copy has been drawn into bmp.
					source.recycle();
					return bmp;
				}
			} 
			
		} catch (Exception ignored) {
		}
		
		// Reached after any exception, or when an existing file decodes to null.
		bmp = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
		return bmp;
	}
	
	
	
	/**
	 * The dialog's OK listener receives both the dialog and the passed activity.
	 */
	public static void showFilesystemError(Activity context) {
		final AlertDialog adialog = new AlertDialog.Builder(context).create();
		adialog.setTitle(R.string.filesystem_error);
		adialog.setMessage(context.getResources().getString(R.string.no_file_access));
		adialog.setButton(context.getResources().getString(R.string.ok),
				new DismissAndFinishClickListener(adialog, context));
		adialog.show();
	}
	
	
	
	
	
    /**
     * The extra is cleared on the Intent object before opening, so handling the same object again
     * does not reopen the notebook.
     */
    private void handleLaunchIntent(Intent intent) {
		if (intent != null && intent.getBooleanExtra("launched_from_widget", false)) {
			intent.putExtra("launched_from_widget", false);
			openNotebook(intent.getStringExtra("notebook"));
		}
    }
    
    
	/**
	 * Runs two independent steps. On the ANDROID1 edition, when the license-check permission is
	 * denied, it starts a RandomDelayTask. Then, if both the checker and the callback exist, it
	 * asks the checker for access.
	 */
	static void checkLicense(NotebooksListActivity activity) {
		// "com.android.vending.CHECK_LICENSE"
		StringBuilder permission = new StringBuilder()
				.append(new char[]{'c', 'o', 'm', '.', 'a', 'n', 'd', 'r', 'o', 'i', 'd', '.', 'v', 'e', 'n', 'd', 'i',
				'n', 'g', '.', 'C', 'H', 'E', 'C', 'K', '_', 'L', 'I', 'C', 'E', 'N', 'S', 'E'});
		if (StorageSettings.getEdition(activity.getApplicationContext()) == AndroidVersion.ANDROID1
				&& activity.getApplication().getPackageManager()
						.checkPermission(permission.toString(), activity.getPackageName()) == PackageManager.PERMISSION_DENIED) {
			new RandomDelayTask(activity).execute();
		}
		if (activity.licenseChecker != null && activity.licenseCallback != null) {
			activity.licenseChecker.checkAccess(activity.licenseCallback);
		}
	}
    
    
    /**
     * Any exception while reading the storage state is reported as not mounted.
     */
    public static boolean isExternalStorageMounted() {
        boolean mounted = false;
        try {
            mounted = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        } catch(Exception ignored) {
        }
    	return mounted;
    }
    
    /**
     * Each call builds and starts a new cleanup task.
     */
    protected static void runStartupTask() {
    	final BackupCleanupTask cleanupTask = new BackupCleanupTask();
		cleanupTask.execute();
    }
    
    
    private boolean isLandscape() {
    	return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
    
	/*
	 * Opens the options panel by simulating a press of the menu key.
	 */
	final void openOptionsPanel() {
		// Any failure is swallowed, so the panel simply does not open.
		try {
			Window window = getWindow();
			KeyEvent ke1 = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU);
			KeyEvent ke2 = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU);
			// The key-down event opens the panel now; the matching key-up is posted 50 ms later
			// with the same window.
			window.openPanel(Window.FEATURE_OPTIONS_PANEL, ke1);
			handler.postDelayed(new OpenPanelRunnable(window, ke2), 50);
		} catch (Exception ignored) {
		}
	}
	
	
	
	/*
	 * Opens the specified notebook in the jotter activity.
	 */
	final void openNotebook(String notebookName) {
		try {
			// append the storage root to the name to form the new path.  then open
			Intent intent = null;
			// The storage-root-changed flag is cleared before the notebooks directory is read for
			// the path.
			StorageSettings.clearStorageRootChanged(this);
			// Example: notebooks dir "/sdcard/Jotter" and name "Work" give "/sdcard/Jotter/Work".
			File file = new File(StorageSettings.getNotebooksDir() + "/" + notebookName);
			// A missing path, or a plain file, only shows the error dialog; no slot is written and
			// no activity starts.
			if (!file.exists() || !file.isDirectory()) {
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setTitle(getResources().getString(R.string.error));
				builder.setMessage(getResources().getString(R.string.folder_does_not_exist));
				builder.setPositiveButton(R.string.ok , null);
				builder.show();
			} else {
				// Each slot from 1 to 7 maps to its own activity class, so up to seven notebooks
				// can have separate activities.
				int slotToUse = findNotebookSlot(notebookName);
				if (slotToUse == 1) {
					intent = new Intent(appContext, JotterActivity1.class);
				} else if (slotToUse == 2) {
					intent = new Intent(appContext, JotterActivity2.class);
				} else if (slotToUse == 3) {
					intent = new Intent(appContext, JotterActivity3.class);
				} else if (slotToUse == 4) {
					intent = new Intent(appContext, JotterActivity4.class);
				} else if (slotToUse == 5) {
					intent = new Intent(appContext, JotterActivity5.class);
				} else if (slotToUse == 6) {
					intent = new Intent(appContext, JotterActivity6.class);
				} else if (slotToUse == 7) {
					intent = new Intent(appContext, JotterActivity7.class);
				}
				// Recorded before starting, so the next findNotebookSlot call for this name finds
				// it in its first pass; commit writes it synchronously.
				String key = "com.britelin.android.jotter.JotterActivity" + slotToUse + "_notebook";
				SharedPreferences settings = getSharedPreferences("shared_pref", MODE_PRIVATE);
				SharedPreferences.Editor prefsEditor = settings.edit();
				prefsEditor.putString(key, notebookName);
				prefsEditor.commit();

				// now START the activity with the intent
				intent.putExtra("note_path", StorageSettings.getNotebooksDir() + "/" + notebookName);
				startActivity(intent);
			}
			
		} catch (Exception ignored) {
		}
	}

	/**
	 * Takes names relative to the notebooks dir and moves every per-notebook setting from the old
	 * path's key to the new one. For each setting it writes the old value, or a default when none
	 * exists, under the new key, then removes the old key. Background keys replace '/' with '_',
	 * e.g. "bg_line__sdcard_Jotter_Work"; the other keys append the raw path, e.g.
	 * "pen_width/sdcard/Jotter/Work".
	 */
	final void renameNotebookPrefs(String oldNotePath, String newNotePath) {
		try {
			oldNotePath = StorageSettings.getNotebooksDir() + "/" + oldNotePath;
			newNotePath = StorageSettings.getNotebooksDir() + "/" + newNotePath;

			SharedPreferences prefs = getSharedPreferences("shared_pref", MODE_PRIVATE);
			SharedPreferences.Editor prefsEditor = prefs.edit();
			//translate bg line style
			String key1 = "bg_line_" +
					oldNotePath.replace('/', '_');
			// When the old key is absent the new key still receives the default, so the renamed
			// notebook always ends up with an explicit entry.
			prefsEditor.putInt("bg_line_" +
							newNotePath.replace('/', '_'),
					prefs.getInt(key1, JotterActivity1.BG_LINE_NONE));
			prefsEditor.remove(key1);

			//translate bg color
			int defaultColor = getResources().getColor(R.color.cornsilk);
			key1 = "bg_color_" + oldNotePath.replace('/', '_');
			prefsEditor.putInt("bg_color_" +
							newNotePath.replace('/', '_'),
					prefs.getInt(key1, defaultColor));
			prefsEditor.remove(key1);
			
			//translate pen style
			key1 = StorageSettings.penStyleKey + oldNotePath;
			prefsEditor.putInt(StorageSettings.penStyleKey + newNotePath,
					prefs.getInt(key1, 0));
			prefsEditor.remove(key1);
			
			//translate pen width
			key1 = "pen_width" + oldNotePath;
			prefsEditor.putFloat("pen_width" + newNotePath, prefs.getFloat(key1, 6));
			prefsEditor.remove(key1);
			
			//translate erase width
			key1 = "eraser_width" + oldNotePath;
			prefsEditor.putInt("eraser_width" + newNotePath, prefs.getInt(key1, 10));
			prefsEditor.remove(key1);
			
			//translate pen color
			key1 = "pen_color" + oldNotePath;
			prefsEditor.putInt("pen_color" + newNotePath, prefs.getInt(key1, Color.BLACK));
			prefsEditor.remove(key1);
			
			key1 = StorageSettings.penAlphaKey + oldNotePath;
			prefsEditor.putInt(StorageSettings.penAlphaKey + newNotePath, prefs.getInt(key1, 255));
			prefsEditor.remove(key1);
			
			key1 = "pref_key_text_alignment" + oldNotePath;
			prefsEditor.putInt("pref_key_text_alignment" + newNotePath, prefs.getInt(key1, 0));
			prefsEditor.remove(key1);
			
			// Exceptions while copying the text settings, such as a stored value of a different
			// type, are swallowed so that the commit below still writes what was queued.
			try {
				key1 = "pref_key_text_alignment" + oldNotePath;
				prefsEditor.putInt("pref_key_text_alignment" + newNotePath, prefs.getInt(key1, 0));
				prefsEditor.remove(key1);
				key1 = "pref_key_text_color" + oldNotePath;
				prefsEditor.putInt("pref_key_text_color" + newNotePath, prefs.getInt(key1, Color.BLACK));
				prefsEditor.remove(key1);
				key1 = "pref_key_text_font" + oldNotePath;
				prefsEditor.putString("pref_key_text_font" + newNotePath, prefs.getString(key1, ""));
				prefsEditor.remove(key1);
				key1 = "pref_key_text_size" + oldNotePath;
				prefsEditor.putFloat("pref_key_text_size" + newNotePath, prefs.getFloat(key1, 1.0f));
				prefsEditor.remove(key1);
				key1 = "pref_key_text_style" + oldNotePath;
				prefsEditor.putInt("pref_key_text_style" + newNotePath, prefs.getInt(key1, 1));
				prefsEditor.remove(key1);
				
			} catch (Exception ignored) {
			}
			
			// A single commit applies all the puts and removes together; an exception earlier in
			// the outer try skips it, so nothing is saved.
			prefsEditor.commit();
			
		} catch (Exception ignored) {
		}
	}
	
	
	
	/**
	 * Rebuilds the adapter from the subfolders of the notebooks dir, sorted by the
	 * "notebooks_list_sort_order" preference.
	 */
	final void loadNotebookList() {
		// When storage is unmounted, only the error dialog is shown and the current list is left
		// as it is.
		if (!isExternalStorageMounted()) {
			NotebooksListActivity.showFilesystemError(this);
		} else {
			try {
				SharedPreferences prefs =
						PreferenceManager.getDefaultSharedPreferences(appContext);
				// Matched case-insensitively against the alphabetical and date_last_modified
				// labels; any other value, including the unset default R.string.date, just
				// reverses the listFiles order.
				String order = prefs.getString("notebooks_list_sort_order", getResources().getString(R.string.date));
				File storageDir = new File(StorageSettings.getNotebooksDir());
				// listFiles returns null for an unreadable or missing directory; the loop then
				// throws, the catch swallows it and the list stays unchanged.
				File[] fileList = storageDir.listFiles();
				ArrayList<File> unsortedFiles = new ArrayList<File>();
				for (File file : fileList) {
					// Only subdirectories count as notebooks; plain files are skipped.
					if (file.isDirectory()) {
						unsortedFiles.add(file);
					}
				}
				if (order.compareToIgnoreCase(getResources().getString(R.string.alphabetical)) == 0) {
					Collections.sort(unsortedFiles, new NameComparator());
				} else if (order.compareToIgnoreCase(getResources().getString(R.string.date_last_modified)) == 0) {
					Collections.sort(unsortedFiles, new ReverseModifiedTimeComparator());
				} else {
					Collections.reverse(unsortedFiles);
				}
				ArrayList<String> sortedNotes = new ArrayList<String>();
				for (int i=0; i < unsortedFiles.size(); i++) {
					sortedNotes.add(unsortedFiles.get(i).getName());
				}
				// An empty result schedules another load in 3000 ms, while the empty adapter is
				// still installed now.
				if (sortedNotes.size() == 0) {
					handler.postDelayed(new ReloadListRunnable(this), 3000);
				}
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.noteslist_item, sortedNotes);
				notebooksList.setAdapter(adapter);
				// The listener receives the same list the adapter shows, so a clicked position
				// maps directly to a notebook name.
				notebooksList.setOnItemClickListener(new NotebookItemClickListener(this, this, sortedNotes));
			} catch (Exception ignored) {
			}
		}
	}
	
	
	/**
	 * Requires the context field, which onCreate sets.
	 */
	final void showGeneralError() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(getResources().getString(R.string.error));
		builder.setMessage(getResources().getString(R.string.general_error_message));
		builder.setPositiveButton(R.string.ok , null);
		builder.show();
	}
	
	/**
	 * The OK button is wired to an ExitClickListener that is given this activity and the alert.
	 */
	final void showLicenseError() {
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.license_error);
		builder.setMessage(R.string.bad_license_msg);
		final AlertDialog alert = builder.create();
		alert.setButton(getResources().getString(R.string.ok), new ExitClickListener(this, alert));
		alert.show();
	}	
	
	
	/**
	 * The new configuration carries the system locale, so a forced locale set by onResume is
	 * written back into it and into the base resources.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (isLandscape()) {
			rootLayout.setBackgroundResource(R.drawable.brown_leather2_landscape);
		} else {
			rootLayout.setBackgroundResource(R.drawable.brown_leather2);
		}
		
		//force english locale
		if (locale != null) {
			newConfig.locale = locale;
			Locale.setDefault(locale);
			getBaseContext().getResources().updateConfiguration(newConfig, 
			getBaseContext().getResources().getDisplayMetrics());
		}
	}
    
	
	/**
	 * Item id 0, Delete, is reported as consumed; ids 1 and 2 go to the superclass.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		switch(item.getItemId()) {
			case 0: {
				return true;
			}
			default: return super.onContextItemSelected(item);
		}
	}
	
	
	
	/**
	 * appContext and context are set before handleLaunchIntent runs, because openNotebook builds
	 * its intents and dialogs from them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.noteslist);
		packageName = getApplicationContext().getPackageName();		
		
		appContext = getApplicationContext();
		context = this;
		
		notebooksList = (ListView) findViewById(R.id.lvNotesList);
		// Registering the list makes a long press on a row call onCreateContextMenu.
		registerForContextMenu(notebooksList);
		notebooksList.setBackgroundColor(getResources().getColor(R.color.cornsilk));
		notebooksList.setTextFilterEnabled(true);
		
		rootLayout = (FrameLayout) findViewById(R.id.flRoot);
		if (isLandscape()) {
			rootLayout.setBackgroundResource(R.drawable.brown_leather2_landscape);
		} else {
			rootLayout.setBackgroundResource(R.drawable.brown_leather2);
		}
		
		StartupTask startupTask = new StartupTask(this);
		startupTask.execute();
		handleLaunchIntent(getIntent());
	}
	
	

	
	/**
	 * Adds Export to PDF (id 2, order NONE = 0), Rename (id 1, order 1) and Delete (id 0, order
	 * 2), so they appear in that order. Each listener receives the AdapterContextMenuInfo so it
	 * can find the pressed row.
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
        if (v.getId() == R.id.lvNotesList) { 
        	AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        	menu.setHeaderTitle((String) notebooksList.getAdapter().getItem(info.position));
			MenuItem exportPdfMenuItem = menu.add(0, 2, Menu.NONE, getResources().getString(R.string.export_to_pdf));
			exportPdfMenuItem.setIcon(android.R.drawable.ic_menu_share);
			exportPdfMenuItem.setOnMenuItemClickListener(new ExportPdfMenuListener(this,info));
        	
			MenuItem deleteMenuItem = menu.add(0, 0, 2, getResources().getString(R.string.delete));
			deleteMenuItem.setIcon(android.R.drawable.ic_menu_delete);
			deleteMenuItem.setOnMenuItemClickListener(new DeleteMenuItemListener(this,this,info));
        	
			MenuItem renameMenuItem = menu.add(0, 1, 1, getResources().getString(R.string.rename));
			renameMenuItem.setIcon(R.drawable.ic_menu_edit);
			renameMenuItem.setOnMenuItemClickListener(new RenameMenuItemListener(this,info));
        	
        }
	}
	
	
	/**
	 * Only id 0, the about box, gets content; any other id returns an empty Dialog.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = new Dialog(this);
		switch (id) {
			case 0: {
				dialog.setContentView(R.layout.dialog_about);
				dialog.setTitle(getResources().getString(R.string.about));
				Button btnAbout = (Button) dialog.findViewById(R.id.btnAbout);
				PackageManager pm = getPackageManager();
				try {
					// If the package lookup fails, the button text and the version label keep
					// their layout values.
					PackageInfo pi = pm.getPackageInfo(packageName, 0);
					btnAbout.setText(R.string.RateJotter);
					TextView tvVersion = (TextView) dialog.findViewById(R.id.tvVersion);
					tvVersion.setText("v" + pi.versionName);
				} catch (PackageManager.NameNotFoundException ignored) {
				}
				
				btnAbout.setOnClickListener(new RateAppClickListener(this));
				Button btnCloseAbout = (Button) dialog.findViewById(R.id.btnCloseAbout);
				btnCloseAbout.setOnClickListener(new DismissDialogClickListener(dialog));
				break;
			}
		}
		return dialog;
	}
	
	

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.noteslist_menu, menu);
        return super.onCreateOptionsMenu(menu);
	}
	
	
	
	/**
	 * The checker is released after the superclass has finished its own teardown.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			if (licenseChecker != null) {
				licenseChecker.onDestroy();
			}
		} catch (Exception ignored) {
		}
	}
	

	/**
	 * A re-delivered intent goes through the same widget check as the launch intent.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		handleLaunchIntent(intent);
	}
	
	
	/**
	 * Returns true for the settings, new-notebook and about items, and false for unknown ids or
	 * when an exception escapes the switch.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
		try {
			switch(item.getItemId()) {
				case R.id.option_settings:
				{
					startActivity(new Intent(appContext, SettingsActivity.class));
					break;
				}
				case R.id.option_newnotebook:
				{
					try {
						//prompt for name and create the new notebook
						AlertDialog.Builder alert = new AlertDialog.Builder(this);
						alert.setTitle(getResources().getString(R.string.new_notebook));
						alert.setMessage(getResources().getString(R.string.new_note_prompt));
						final EditText input = new EditText(this);
						alert.setView(input);
						// The listener is given the EditText so it can read the typed name when OK
						// is pressed.
						alert.setPositiveButton(R.string.ok, new CreateNotebookClickListener2(this,this,input));
						alert.setNegativeButton(R.string.cancel, new NoOpClickListener2());
						alert.show();
					} catch (Exception ignored) {
					}
					break;
				}
				case R.id.option_about:
				{
					showDialog(0);
					break;
				}
				default: {
					return false;
				}
			}
		} catch(Exception ignored) {
			return false;
		}
		
		return true;
	}
	
	
	
	@Override
	protected void onPause() {
		super.onPause();
		paused = true;
	}
	
	
	
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		super.onPrepareDialog(id, dialog);
	}
	
	
	
	/**
	 * On every resume, the list reloads unless the current intent still flags a widget launch. A
	 * progress dialog is dismissed, the license error is shown again while licenseFailed holds,
	 * and the English locale is applied when the preference is on.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		
		// Posted on every resume, so repeated resumes queue one reload each.
		handler.postDelayed(new StaticReloadRunnable(), 8000);
		
		paused = false;
		//launched_from_widget is still true if we are responding to launching from a widget icon
		Intent callingIntent = getIntent();
		if (callingIntent != null && !callingIntent.getBooleanExtra("launched_from_widget", false)) {
			if (!paused) {
				try {
					loadNotebookList();
				} catch (Exception ignored) {
				}
			}
		}
		try {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		} catch (Exception ignored) {
		}
		if (licenseFailed) {
			showLicenseError();
		}
		
		SharedPreferences prefs =
			PreferenceManager.getDefaultSharedPreferences(appContext);
		forceEnglishLocale = prefs.getBoolean("force_english_locale",false);
		Configuration config = getBaseContext().getResources().getConfiguration();
		if (forceEnglishLocale) {
			locale = Locale.ENGLISH;
			Locale.setDefault(locale);
			config.locale = locale;
			getBaseContext().getResources().updateConfiguration(config, 
			getBaseContext().getResources().getDisplayMetrics());
		}
		
	}
}
