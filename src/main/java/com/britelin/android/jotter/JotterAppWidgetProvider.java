/*
 * Draws and refreshes the notebook widget. updateWidget looks up the notebook saved for a widget
 * id, composes a preview of its first page over a rendered background with two shaded copies
 * behind it, writes the result as a PNG in private storage and points the widget at it, with a tap
 * opening NotebooksListActivity. onUpdate first deletes files accepted by PageFileFilter and then
 * redraws each id. onReceive also handles a single-id update and a custom broadcast that redraws
 * every instance of all five provider classes.
 */
package com.britelin.android.jotter;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.widget.RemoteViews;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;

public class JotterAppWidgetProvider extends AppWidgetProvider {

	/**
	 * Every failure is swallowed, so a widget whose update fails keeps its previous look.
	 */
	protected static void updateWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
		try {
			
			// Retrieve current widget key
			RemoteViews updateViews = new RemoteViews(context.getPackageName(), R.layout.appwidget);
			String widgetKey = "widget_notebook_" + appWidgetId;
			SharedPreferences prefs = context.getSharedPreferences("shared_pref", Context.MODE_PRIVATE);
			// An empty name means no notebook was chosen. hasNotebook is then false, and the plain
			// default resource image is written unchanged under an empty caption.
			String notebookName = prefs.getString(widgetKey, "");

			String notebookPath = StorageSettings.getNotebooksDir() + "/" + notebookName;
			int bgLineType = JotterActivity1.getBgLineType(context, notebookPath);

			Bitmap widgetBg = BitmapFactory.decodeResource(context.getResources(), R.drawable.widgetdefault);
			Bitmap widgetBgLandscape = BitmapFactory.decodeResource(context.getResources(), R.drawable.widgetdefault_landscape);
			boolean hasNotebook = !notebookName.equalsIgnoreCase("");
			if (hasNotebook) {

				// Only the page image named 0000000.png is used as the preview.
				File widgetFile = new File(StorageSettings.getNotebooksDir() + "/" + notebookName + "/0000000.png");
				Bitmap strokesBitmap;
				if (widgetFile.exists()
						&& (strokesBitmap = BitmapFactory.decodeFile(widgetFile.getAbsolutePath())) != null) {

					// Discern orientation based on page size
					boolean isWide = strokesBitmap.getWidth() > strokesBitmap.getHeight();

					// Render background according to notebook parameters
					int padding = 44;
					// The canvas is the page plus 44 px each way; an 800x1180 page gives 844x1224.
					// The background is drawn at offsets 44 and 22, each darkened by translucent
					// black (alpha 70, then 35), and finally at 0 with the strokes on top.
					Bitmap finalBitmap = Bitmap.createBitmap(strokesBitmap.getWidth() + padding, strokesBitmap.getHeight() + padding,
							strokesBitmap.getConfig());
					Canvas canvas = new Canvas(finalBitmap);
					Bitmap bgBitmap = JotterActivity1.renderBackground(context, notebookPath, bgLineType, 1.0f,
							strokesBitmap.getWidth(), strokesBitmap.getHeight(), isWide, strokesBitmap.getWidth(),
							strokesBitmap.getHeight()).getBitmap();
					canvas.drawBitmap(bgBitmap, padding, padding, new Paint());

					Rect shadow1Rect = new Rect(padding, padding, bgBitmap.getWidth() + padding, bgBitmap.getHeight() + padding);
					Paint p = new Paint();
					p.setColor(Color.BLACK);
					p.setAlpha(70);
					canvas.drawRect(shadow1Rect, p);

					canvas.drawBitmap(bgBitmap, 22, 22, new Paint());

					Rect shadow2Rect = new Rect(22, 22, bgBitmap.getWidth() + 22, bgBitmap.getHeight() + 22);
					p.setAlpha(35);
					canvas.drawRect(shadow2Rect, p);

					canvas.drawBitmap(bgBitmap, 0, 0, new Paint());

					// Draw written content
					canvas.drawBitmap(strokesBitmap, 0, 0, new Paint());

					// The decoded defaults are freed, and widgetBg is redirected to the composite,
					// which is the bitmap written out below.
					if (widgetBg != null)
						widgetBg.recycle();
					if (widgetBgLandscape != null)
						widgetBgLandscape.recycle();

					bgBitmap.recycle();
					strokesBitmap.recycle();

					widgetBg = finalBitmap;
				} else { // No readable page image: render the default widget image
					int padding = 44;
					// Scales the background from an 800x1180 page to the default image's height; a
					// height of 590 gives 0.5.
					float scaleFactor = widgetBg.getHeight() / 1180.0f;
					Bitmap finalBitmap = Bitmap.createBitmap(widgetBg.getWidth() + padding, widgetBg.getHeight() + padding,
							widgetBg.getConfig());
					Canvas canvas = new Canvas(finalBitmap);
					Bitmap bgBitmap = JotterActivity1.renderBackground(context, notebookPath, bgLineType, scaleFactor,
							800, 1180, false, 800, 1180).getBitmap();
					canvas.drawBitmap(bgBitmap, padding, padding, new Paint());

					Rect shadow1Rect = new Rect(padding, padding, bgBitmap.getWidth() + padding, bgBitmap.getHeight() + padding);
					Paint p = new Paint();
					p.setColor(Color.BLACK);
					p.setAlpha(70);
					canvas.drawRect(shadow1Rect, p);

					canvas.drawBitmap(bgBitmap, 22, 22, new Paint());

					Rect shadow2Rect = new Rect(22, 22, bgBitmap.getWidth() + 22, bgBitmap.getHeight() + 22);
					p.setAlpha(35);
					canvas.drawRect(shadow2Rect, p);

					canvas.drawBitmap(bgBitmap, 0, 0, new Paint());

					// Draw default widget image
					canvas.drawBitmap(widgetBg, -2, 0, new Paint());

					if (widgetBg != null)
						widgetBg.recycle();
					if (widgetBgLandscape != null)
						widgetBgLandscape.recycle();

					bgBitmap.recycle();
					widgetBg = finalBitmap;
				}
			}

			// Set widget "notebook" label
			updateViews.setTextViewText(R.id.tvWidgetCaption, notebookName);

			// Write the bitmap to a private file
			String imgFileName = "p_" + FileUtils.sha1Hex(notebookName + System.currentTimeMillis());
			File widgetImgFile = context.getFileStreamPath(imgFileName);
			// try-with-resources closes the stream even if the write throws.
			try (FileOutputStream widgetImgStream = context.openFileOutput(imgFileName, Context.MODE_WORLD_READABLE)) {
				widgetImgStream.write(FileUtils.bitmapToPngBytes(widgetBg));
			}

			// Set new image on widget
			updateViews.setImageViewUri(R.id.ivWidgetPreview, Uri.fromFile(widgetImgFile));

			// Make a PendingIntent for brand new activity
			int flags = PendingIntent.FLAG_CANCEL_CURRENT;

			// Random request code to keep each PendingIntent unique
			Random random = new Random(System.currentTimeMillis());
			// Extras don't count when PendingIntents are matched. A varying request code keeps
			// widgets that open different notebooks from sharing or cancelling one intent.
			int requestCode = random.nextInt();

			Intent intent = new Intent(context, NotebooksListActivity.class);
			intent.putExtra("launched_from_widget", true);
			intent.putExtra("notebook", notebookName);

			PendingIntent launchPending = PendingIntent.getActivity(context, requestCode, intent, flags);

			updateViews.setOnClickPendingIntent(R.id.btnWidget, launchPending);

			// Instruct the widget manager to update the widget
			appWidgetManager.updateAppWidget(appWidgetId, updateViews);

			// Freed only after updateAppWidget, once the PNG is already on disk.
			if (widgetBg != null)
				widgetBg.recycle();

		} catch (Exception ex) {
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The base class already turns the standard update carrying an id array into an onUpdate
		// call. The branch below covers an update carrying a single EXTRA_APPWIDGET_ID.
		super.onReceive(context, intent);
		try {
			Bundle bundle = intent.getExtras();
			if (bundle != null && intent.getAction().equals(AppWidgetManager.ACTION_APPWIDGET_UPDATE)) {
				int appWidgetId = bundle.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
				AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);

				updateWidget(context, appWidgetManager, appWidgetId);
			}

			// A null action throws here and is swallowed by the catch.
			if (intent.getAction().equals("com.britelin.android.jotter.ACTION_UPDATE_WIDGET")) {
				AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
				// Each call also repeats the file sweep in onUpdate before redrawing that class's
				// ids.
				onUpdate(context, appWidgetManager, appWidgetManager.getAppWidgetIds(new ComponentName(context,
						JotterAppWidgetProvider.class)));
				onUpdate(context, appWidgetManager, appWidgetManager.getAppWidgetIds(new ComponentName(context,
						JotterAppWidgetProvider2.class)));
				onUpdate(context, appWidgetManager, appWidgetManager.getAppWidgetIds(new ComponentName(context,
						JotterAppWidgetProvider3.class)));
				onUpdate(context, appWidgetManager, appWidgetManager.getAppWidgetIds(new ComponentName(context,
						JotterAppWidgetProvider4.class)));
				onUpdate(context, appWidgetManager, appWidgetManager.getAppWidgetIds(new ComponentName(context,
						JotterAppWidgetProvider5.class)));
			}

		} catch (Exception ex) {
		}
	}

	// Delete filtered files from the app's files dir, then redraw each widget
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		super.onUpdate(context, appWidgetManager, appWidgetIds);

		try {
			PageFileFilter filter = new PageFileFilter();
			// A null result from listFiles throws and is caught; the redraw loop after the try
			// still runs.
			File[] files = context.getFilesDir().listFiles(filter);
			for (File f : files) {
				f.delete();
			}
		} catch (Exception ex) {
		}
		for (int i = 0; i < appWidgetIds.length; i++) {
			updateWidget(context, appWidgetManager, appWidgetIds[i]);
		}

	}
}
