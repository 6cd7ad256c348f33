// Stand-in for the pen SDK (the drawing canvas view), written for this app.
package com.samsung.spensdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.samsung.samm.common.SObjectImage;
import com.samsung.samm.common.SObjectText;
import com.samsung.sdraw.SettingView;
import com.samsung.spen.settings.SettingFillingInfo;
import com.samsung.spen.settings.SettingStrokeInfo;
import com.samsung.spen.settings.SettingTextInfo;
import com.samsung.spensdk.applistener.ColorPickerColorChangeListener;
import com.samsung.spensdk.applistener.HistoryUpdateListener;
import com.samsung.spensdk.applistener.SCanvasInitializeListener;
import com.samsung.spensdk.applistener.SCanvasModeChangedListener;
import com.samsung.spensdk.applistener.SPenTouchListener;
import com.samsung.spensdk.applistener.SettingStrokeChangeListener;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A page bitmap (transparent ARGB_8888) drawn over a stretched background, with pen and eraser
 * drawing, whole-page undo/redo snapshots, zoom and pan. Methods that background threads call
 * only use postInvalidate(), and the page state is guarded by a lock. After pickColor() the next
 * touch reads the colour shown at its point (the page over its background) and draws nothing.
 * Page point of a touch: (x / scale + panX, y / scale + panY).
 */
public class SCanvasView extends View {
	private static final int MODE_PEN = 10;
	private static final int MODE_ERASER = 11;
	private static final int MAX_HISTORY = 20;
	private static final int STYLUS_BUTTONS = MotionEvent.BUTTON_STYLUS_PRIMARY
			| MotionEvent.BUTTON_SECONDARY;

	private final Object lock = new Object();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private Bitmap page;
	private Canvas pageCanvas;
	private Bitmap background;
	private final ArrayList<Bitmap> undoStack = new ArrayList<Bitmap>();
	private final ArrayList<Bitmap> redoStack = new ArrayList<Bitmap>();

	private int mode = MODE_PEN;
	private float scale = 1f, minZoom = 1f, maxZoom = 1f, panX, panY;
	private final SettingStrokeInfo stroke = new SettingStrokeInfo();
	private final SettingTextInfo text = new SettingTextInfo();
	private final SettingFillingInfo filling = new SettingFillingInfo();
	private int eraserWidth = 10;

	// the stroke being drawn: the pen path is shown live and committed on release,
	// the eraser clears the page directly
	private Path livePath;
	private int liveMode;
	private Paint livePaint;
	private Bitmap liveSnapshot;
	private float lastX, lastY;
	private int lastButtons;
	private boolean picking;

	private boolean initPosted;
	private SCanvasInitializeListener initListener;
	private HistoryUpdateListener historyListener;
	private SCanvasModeChangedListener modeListener;
	private ColorPickerColorChangeListener pickerListener;
	private SettingStrokeChangeListener strokeListener;
	private SPenTouchListener touchListener;
	private SettingView settingView;
	private int[] settingSizeOptions;
	private Object[] appId;

	public SCanvasView(Context context) {
		super(context);
	}

	public SCanvasView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setSCanvasInitializeListener(SCanvasInitializeListener listener) {
		initListener = listener;
		postInitialized();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		postInitialized();
	}

	/** Posts onInitialized() once, as soon as both a listener and a window are there. */
	private void postInitialized() {
		final SCanvasInitializeListener listener = initListener;
		if (getWindowToken() == null || initPosted || listener == null) {
			return;
		}
		initPosted = true;
		post(new Runnable() {
			public void run() {
				listener.onInitialized();
			}
		});
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		synchronized (lock) {
			if (page == null && w > 0 && h > 0) {
				setPage(Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888));
			}
		}
	}

	public void closeSCanvasView() {
		synchronized (lock) {
			if (page != null) {
				page.recycle();
			}
			page = null;
			pageCanvas = null;
			background = null;
			liveSnapshot = null;
			livePath = null;
			resetHistory();
		}
		postInvalidate();
	}

	private void setPage(Bitmap bitmap) {
		page = bitmap;
		pageCanvas = new Canvas(bitmap);
	}

	public void setCanvasSize(int w, int h) {
		if (w <= 0 || h <= 0) {
			return;
		}
		synchronized (lock) {
			if (page != null && page.getWidth() == w && page.getHeight() == h) {
				return;
			}
			Bitmap old = page;
			setPage(Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888));
			if (old != null) {
				pageCanvas.drawBitmap(old, 0, 0, null);
			}
			resetHistory();
		}
		changed();
	}

	public void setBackgroundImageExpress(Bitmap bitmap) {
		synchronized (lock) {
			background = bitmap;
		}
		postInvalidate();
	}

	public void setBGImage(Bitmap bitmap) {
		setBackgroundImageExpress(bitmap);
	}

	/** A copy of the page (strokes, images, text; no background), or null. */
	public Bitmap getBitmap(boolean unused) {
		synchronized (lock) {
			// The argument is ignored and the background is never included. In the SDK, the flag
			// chooses between the foreground alone and the page with its background.
			return (page == null) ? null : copyPage();
		}
	}

	/** Loads PNG bytes as the page; the page takes their size and the history is reset. */
	public boolean setData(byte[] png) {
		if (png == null) {
			return false;
		}
		Bitmap decoded = BitmapFactory.decodeByteArray(png, 0, png.length);
		if (decoded == null) {
			return false;
		}
		synchronized (lock) {
			setPage(decoded.copy(Bitmap.Config.ARGB_8888, true));
			resetHistory();
		}
		changed();
		return true;
	}

	/** Clears the page; true records it as an undoable step, false resets the history. */
	public void clearAll(boolean undoable) {
		synchronized (lock) {
			if (page == null) {
				return;
			}
			if (undoable) {
				pushUndo(copyPage());
			} else {
				resetHistory();
			}
			page.eraseColor(0);
		}
		changed();
	}

	public void clearScreen(boolean undoable) {
		clearAll(undoable);
	}

	public boolean insertSAMMImage(SObjectImage image, boolean select) {
		if (image == null || image.getImagePath() == null) {
			return false;
		}
		Bitmap bitmap = BitmapFactory.decodeFile(image.getImagePath());
		if (bitmap == null) {
			return false;
		}
		RectF rect = image.getRect();
		if (rect == null) {
			rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
		}
		synchronized (lock) {
			if (page == null) {
				return false;
			}
			// The image is painted into the page pixels, so it cannot be selected, moved or
			// deleted later, and select is ignored. The SDK instead adds it as a separate page
			// object, which it selects when select is true.
			pushUndo(copyPage());
			pageCanvas.drawBitmap(bitmap, null, rect, new Paint(Paint.FILTER_BITMAP_FLAG));
		}
		changed();
		return true;
	}

	/** Draws the text into its rect with the text settings (alignment 0 left, 1 centre, 2 right). */
	public boolean insertSAMMText(SObjectText object, boolean select) {
		if (object == null || object.getText() == null || object.getRect() == null) {
			return false;
		}
		RectF rect = object.getRect();
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		synchronized (lock) {
			if (page == null) {
				return false;
			}
			paint.setColor(text.getTextColor());
			paint.setTextSize(text.getTextSize());
			String font = text.getTextFont();
			paint.setTypeface(Typeface.create(font == null || font.length() == 0 ? null : font,
					text.getTextStyle()));
			int align = text.getTextAlignment();
			paint.setTextAlign(align == 1 ? Paint.Align.CENTER
					: align == 2 ? Paint.Align.RIGHT : Paint.Align.LEFT);
			float x = align == 1 ? rect.centerX() : align == 2 ? rect.right : rect.left;
			float y = rect.top - paint.ascent();
			// As with images, the text becomes page pixels and select is ignored, unlike the SDK,
			// which keeps it as an editable text object.
			pushUndo(copyPage());
			pageCanvas.save();
			pageCanvas.clipRect(rect);
			for (String line : object.getText().split("\n")) {
				pageCanvas.drawText(line, x, y, paint);
				y += paint.getFontSpacing();
			}
			pageCanvas.restore();
		}
		changed();
		return true;
	}

	private Bitmap copyPage() {
		return page.copy(Bitmap.Config.ARGB_8888, true);
	}

	private void resetHistory() {
		undoStack.clear();
		redoStack.clear();
	}

	private void pushUndo(Bitmap snapshot) {
		undoStack.add(snapshot);
		if (undoStack.size() > MAX_HISTORY) {
			undoStack.remove(0);
		}
		redoStack.clear();
	}

	public boolean isUndoable() {
		synchronized (lock) {
			return !undoStack.isEmpty();
		}
	}

	public boolean isRedoable() {
		synchronized (lock) {
			return !redoStack.isEmpty();
		}
	}

	public boolean undo() {
		return step(undoStack, redoStack);
	}

	public boolean redo() {
		return step(redoStack, undoStack);
	}

	private boolean step(ArrayList<Bitmap> from, ArrayList<Bitmap> to) {
		synchronized (lock) {
			if (from.isEmpty() || page == null) {
				return false;
			}
			to.add(page);
			setPage(from.remove(from.size() - 1));
		}
		changed();
		return true;
	}

	/** Redraws and calls the history listener, on the main thread. */
	private void changed() {
		postInvalidate();
		final HistoryUpdateListener listener = historyListener;
		if (listener == null) {
			return;
		}
		final boolean undoable = isUndoable();
		final boolean redoable = isRedoable();
		Runnable r = new Runnable() {
			public void run() {
				listener.onHistoryChanged(undoable, redoable);
			}
		};
		if (Looper.myLooper() == Looper.getMainLooper()) {
			r.run();
		} else {
			mainHandler.post(r);
		}
	}

	public int getCanvasMode() {
		return mode;
	}

	public void setCanvasMode(int newMode) {
		mode = newMode;
		if (modeListener != null) {
			modeListener.onModeChanged(newMode);
		}
	}

	public void setMinZoom(float zoom) {
		minZoom = zoom;
		zoomTo(scale);
	}

	public void setMaxZoom(float zoom) {
		maxZoom = zoom;
		zoomTo(scale);
	}

	public void zoomTo(float zoom) {
		float max = Math.max(minZoom, maxZoom);
		scale = Math.max(minZoom, Math.min(max, zoom));
		postInvalidate();
	}

	public float getScale() {
		return scale;
	}

	public void panTo(float x, float y) {
		panX = x;
		panY = y;
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.save();
		canvas.translate(getPaddingLeft(), getPaddingTop());
		canvas.scale(scale, scale);
		canvas.translate(-panX, -panY);
		drawPage(canvas);
		canvas.restore();
	}

	/** The background stretched to the page, the page over it and the stroke being drawn. */
	private void drawPage(Canvas canvas) {
		synchronized (lock) {
			if (page != null) {
				if (background != null && !background.isRecycled()) {
					canvas.drawBitmap(background, null,
							new RectF(0, 0, page.getWidth(), page.getHeight()),
							new Paint(Paint.FILTER_BITMAP_FLAG));
				}
				canvas.drawBitmap(page, 0, 0, null);
				if (livePath != null && liveMode == MODE_PEN) {
					canvas.drawPath(livePath, livePaint);
				}
			}
		}
	}

	/** The next touch on the page picks the colour shown there instead of drawing. */
	public void pickColor() {
		picking = true;
	}

	/** Hands the colour shown at the page point to the colour picker listener. */
	private void pickAt(float x, float y) {
		Bitmap dot = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(dot);
		canvas.translate(-x, -y);
		drawPage(canvas);
		if (pickerListener != null) {
			pickerListener.onColorPickerColorChanged(dot.getPixel(0, 0));
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// a touch that starts beside the page is not the canvas's: the views below get it
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN && page != null && !new RectF(0, 0,
				page.getWidth(), page.getHeight()).contains(pageX(event.getX() - getPaddingLeft()),
				pageY(event.getY() - getPaddingTop()))) {
			return false;
		}
		int tool = event.getToolType(0);
		boolean consumed = false;
		if (touchListener != null) {
			if (tool == MotionEvent.TOOL_TYPE_STYLUS) {
				int buttons = event.getButtonState() & STYLUS_BUTTONS;
				if (lastButtons == 0 && buttons != 0) {
					touchListener.onTouchButtonDown(this, event);
				} else if (lastButtons != 0 && buttons == 0) {
					touchListener.onTouchButtonUp(this, event);
				}
				lastButtons = buttons;
				consumed = touchListener.onTouchPen(this, event);
			} else if (tool == MotionEvent.TOOL_TYPE_ERASER) {
				consumed = touchListener.onTouchPenEraser(this, event);
			} else {
				consumed = touchListener.onTouchFinger(this, event);
			}
		}
		if (consumed) {
			int action = event.getActionMasked();
			if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
				endStroke();
			}
		} else if (picking && event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			// no stroke is started, so the rest of this touch draws nothing
			picking = false;
			pickAt(pageX(event.getX()), pageY(event.getY()));
		} else {
			drawEvent(event);
		}
		return true;
	}

	private void drawEvent(MotionEvent event) {
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN) {
			startStroke(pageX(event.getX()), pageY(event.getY()));
		} else if (action == MotionEvent.ACTION_MOVE && event.getPointerCount() == 1) {
			for (int i = 0; i < event.getHistorySize(); i++) {
				strokeTo(pageX(event.getHistoricalX(i)), pageY(event.getHistoricalY(i)));
			}
			strokeTo(pageX(event.getX()), pageY(event.getY()));
		} else if (action == MotionEvent.ACTION_UP) {
			strokeTo(pageX(event.getX()), pageY(event.getY()));
			endStroke();
		} else if (action == MotionEvent.ACTION_CANCEL
				|| action == MotionEvent.ACTION_POINTER_DOWN) {
			endStroke();
		}
	}

	private float pageX(float x) {
		return x / scale + panX;
	}

	private float pageY(float y) {
		return y / scale + panY;
	}

	private void startStroke(float x, float y) {
		if (mode != MODE_PEN && mode != MODE_ERASER) {
			return;
		}
		synchronized (lock) {
			if (page == null) {
				return;
			}
			liveSnapshot = copyPage();
			livePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			livePaint.setStyle(Paint.Style.STROKE);
			livePaint.setStrokeCap(Paint.Cap.ROUND);
			livePaint.setStrokeJoin(Paint.Join.ROUND);
			// The stroke style is ignored here, so every style draws as a plain round-capped line.
			// The SDK draws its pen styles differently from one another.
			if (mode == MODE_PEN) {
				livePaint.setColor((stroke.getStrokeColor() & 0xFFFFFF)
						| ((stroke.getStrokeAlpha() & 0xFF) << 24));
				livePaint.setStrokeWidth(stroke.getStrokeWidth());
			} else {
				livePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
				livePaint.setStrokeWidth(eraserWidth);
			}
			liveMode = mode;
			livePath = new Path();
			livePath.moveTo(x, y);
			lastX = x;
			lastY = y;
		}
		strokeTo(x + 0.1f, y);
	}

	private void strokeTo(float x, float y) {
		synchronized (lock) {
			if (livePath == null || page == null) {
				return;
			}
			livePath.lineTo(x, y);
			if (liveMode == MODE_ERASER) {
				pageCanvas.drawLine(lastX, lastY, x, y, livePaint);
			}
			lastX = x;
			lastY = y;
		}
		postInvalidate();
	}

	private void endStroke() {
		synchronized (lock) {
			if (livePath == null) {
				return;
			}
			if (page != null) {
				if (liveMode == MODE_PEN) {
					pageCanvas.drawPath(livePath, livePaint);
				}
				pushUndo(liveSnapshot);
			}
			livePath = null;
			liveSnapshot = null;
		}
		changed();
	}

	public SettingStrokeInfo getSettingStrokeInfo() {
		synchronized (lock) {
			return copy(stroke, new SettingStrokeInfo());
		}
	}

	public void setSettingStrokeInfo(SettingStrokeInfo info) {
		synchronized (lock) {
			if (info != null) {
				copy(info, stroke);
			}
		}
	}

	private static SettingStrokeInfo copy(SettingStrokeInfo from, SettingStrokeInfo to) {
		to.setStrokeStyle(from.getStrokeStyle());
		to.setStrokeWidth(from.getStrokeWidth());
		to.setStrokeColor(from.getStrokeColor());
		to.setStrokeAlpha(from.getStrokeAlpha());
		return to;
	}

	public SettingTextInfo getSettingTextInfo() {
		synchronized (lock) {
			return copy(text, new SettingTextInfo());
		}
	}

	public void setSettingTextInfo(SettingTextInfo info) {
		synchronized (lock) {
			if (info != null) {
				copy(info, text);
			}
		}
	}

	private static SettingTextInfo copy(SettingTextInfo from, SettingTextInfo to) {
		to.setTextAlign(from.getTextAlignment());
		to.setTextColor(from.getTextColor());
		to.setTextFont(from.getTextFont());
		to.setTextSize(from.getTextSize());
		to.setTextStyle(from.getTextStyle());
		return to;
	}

	public SettingStrokeInfo getSettingViewStrokeInfo() {
		return getSettingStrokeInfo();
	}

	public void setSettingViewStrokeInfo(SettingStrokeInfo info) {
		setSettingStrokeInfo(info);
	}

	public SettingTextInfo getSettingViewTextInfo() {
		return getSettingTextInfo();
	}

	public void setSettingViewTextInfo(SettingTextInfo info) {
		setSettingTextInfo(info);
	}

	public SettingFillingInfo getSettingViewFillingInfo() {
		SettingFillingInfo copy = new SettingFillingInfo();
		copy.setFillingColor(filling.getFillingColor());
		return copy;
	}

	public void setSettingViewFillingInfo(SettingFillingInfo info) {
		if (info == null) {
			return;
		}
		filling.setFillingColor(info.getFillingColor());
	}

	/** Eraser width in page pixels (used by the setting panel). */
	public int getEraserWidth() {
		return eraserWidth;
	}

	public void setEraserWidth(int width) {
		eraserWidth = width;
	}

	/** Adds a hidden SettingView for this canvas as the container's first child. */
	public void createSettingView(ViewGroup container, HashMap localeMap, HashMap stringMap) {
		if (settingView != null && settingView.getParent() instanceof ViewGroup) {
			((ViewGroup) settingView.getParent()).removeView(settingView);
		}
		settingView = new SettingView(getContext(), this, stringMap);
		settingView.setVisibility(View.GONE);
		container.addView(settingView, 0);
	}

	/** which: 1 pen, 2 eraser, 3 text; false closes the panel. */
	public void showSettingView(int which, boolean show) {
		if (settingView == null) {
			return;
		}
		if (show) {
			settingView.showView(which);
		} else {
			settingView.closeView();
		}
	}

	public void setSettingViewSizeOption(int option1, int option2) {
		settingSizeOptions = new int[] { option1, option2 };
	}

	public void setAppID(String name, int major, int minor, String versionName) {
		appId = new Object[] { name, major, minor, versionName };
	}

	public void setHistoryUpdateListener(HistoryUpdateListener listener) {
		historyListener = listener;
	}

	public void setSCanvasModeChangedListener(SCanvasModeChangedListener listener) {
		modeListener = listener;
	}

	public void setColorPickerColorChangeListener(ColorPickerColorChangeListener listener) {
		pickerListener = listener;
	}

	public void setSettingStrokeChangeListener(SettingStrokeChangeListener listener) {
		strokeListener = listener;
	}

	public SettingStrokeChangeListener getSettingStrokeChangeListener() {
		return strokeListener;
	}

	public void setSPenTouchListener(SPenTouchListener listener) {
		touchListener = listener;
	}
}
