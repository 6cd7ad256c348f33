/*
 * Exercises the bundled UI pieces under Robolectric: a hover pointer manager fed by synthetic
 * stylus hover events, a vertical seek bar, and a scrolling palette container. Each test builds
 * its view in the application context and drives it directly with MotionEvents or layout calls. It
 * then reads back the visible effect: the icon held by the PointerIconController instance, the
 * listener callbacks, the progress, or the scroll offset.
 */
package com.britelin.android.jotter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.britelin.android.controls.PalleteScrollView;
import com.britelin.android.controls.VerticalSeekBar;
import com.samsung.spen.hover.HoverPointerManager;
import com.samsung.spen.hover.SettingsProvider;
import com.samsung.spen.internal.canvas.HoverRegistrar;
import com.samsung.spen.internal.pen.PenState;
import com.samsung.spen.lib.input.core.PointerIconController;
import com.samsung.spen.settings.SettingFillingInfo;
import com.samsung.spen.settings.SettingStrokeInfo;
import com.samsung.spen.settings.SettingTextInfo;
import com.samsung.spensdk.applistener.SPenHoverListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

/** The README's examples of the library parts: hover pointer, vertical seek bar, palette scroll view. */
@RunWith(RobolectricTestRunner.class)
public class LibraryExamplesTest {

	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * Builds a one-pointer stylus event at (0,0) with the given action and button state. The
	 * stylus tool type and SOURCE_STYLUS source make it look like a pen hover rather than a
	 * finger. Down time and event time are both now.
	 */
	private static MotionEvent hover(int action, int buttonState) {
		MotionEvent.PointerProperties[] properties = { new MotionEvent.PointerProperties() };
		properties[0].toolType = MotionEvent.TOOL_TYPE_STYLUS;
		MotionEvent.PointerCoords[] coords = { new MotionEvent.PointerCoords() };
		long now = SystemClock.uptimeMillis();
		return MotionEvent.obtain(now, now, action, 1, properties, coords, 0, buttonState, 1, 1, 0, 0,
				InputDevice.SOURCE_STYLUS, 0);
	}

	/**
	 * Native graphics mode makes Canvas drawing produce real pixels, which the centre-pixel colour
	 * check below depends on.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void hoverPointerShowsThePenIconAndReportsTheSideButton() {
		final View view = new View(context);
		final SettingStrokeInfo stroke = new SettingStrokeInfo();
		stroke.setStrokeColor(0xFF00A000);
		HoverPointerManager manager = new HoverPointerManager(context);
		// The manager sees app state only through these three providers: stroke settings for the
		// icon colour, pen state for the icon family, and the registrar for installing its hover
		// listener. Here both registrar overloads put the first listener straight onto the test
		// view, so dispatching to the view reaches the manager.
		manager.setProviders(new SettingsProvider() {
			public SettingStrokeInfo getStrokeInfo() { return stroke; }
			public SettingTextInfo getTextInfo() { return new SettingTextInfo(); }
			public SettingFillingInfo getFillingInfo() { return new SettingFillingInfo(); }
		}, new PenState() {
			public boolean isSystemIconMode() { return false; }
			public boolean isPickerMode() { return false; }
			public int getPenType() { return 10; } // pen
		}, new HoverRegistrar() {
			public void onSetOnHoverListener(View.OnHoverListener listener) { view.setOnHoverListener(listener); }
			public void onSetOnHoverListener(View.OnHoverListener listener, View.OnHoverListener vertical) { view.setOnHoverListener(listener); }
		});
		// Collects the button callbacks in the order they arrive, so both the count and the order
		// are checked.
		final List<String> heard = new ArrayList<String>();
		manager.setHoverListener(new SPenHoverListener() {
			public boolean onHover(View v, MotionEvent event) { return true; }
			public void onHoverButtonDown(View v, MotionEvent event) { heard.add("down"); }
			public void onHoverButtonUp(View v, MotionEvent event) { heard.add("up"); }
		});
		manager.setMode(2); // the pen icon, drawn from the stroke settings

		PointerIconController device = PointerIconController.getInstance();
		view.dispatchGenericMotionEvent(hover(MotionEvent.ACTION_HOVER_ENTER, 0));
		Drawable icon = device.getCurrentCustomIcon();
		// Draws the icon at its intrinsic size. The centre pixel must equal the stroke colour
		// exactly, full alpha included.
		Bitmap drawn = Bitmap.createBitmap(icon.getIntrinsicWidth(), icon.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
		icon.draw(new Canvas(drawn));
		assertEquals(0xFF00A000, drawn.getPixel(drawn.getWidth() / 2, drawn.getHeight() / 2));
		// The button change is read from successive moves: a move with the secondary button held
		// gives "down", and the next move with no buttons gives "up".
		view.dispatchGenericMotionEvent(hover(MotionEvent.ACTION_HOVER_MOVE, MotionEvent.BUTTON_SECONDARY));
		view.dispatchGenericMotionEvent(hover(MotionEvent.ACTION_HOVER_MOVE, 0));
		assertEquals(List.of("down", "up"), heard);
		// On exit the custom icon is cleared and the hovering icon falls back to 1.
		view.dispatchGenericMotionEvent(hover(MotionEvent.ACTION_HOVER_EXIT, 0));
		assertNull(device.getCurrentCustomIcon());
		assertEquals(1, device.getHoveringIcon());
	}

	@Test
	public void hoverPointerShowsTheChosenIndexInModeOne() throws Exception {
		View view = new View(context);
		HoverPointerManager manager = new HoverPointerManager(context);
		// Settings and pen state are null, so the mode-1 path must work from the registrar and the
		// chosen index alone.
		manager.setProviders(null, null, new HoverRegistrar() {
			public void onSetOnHoverListener(View.OnHoverListener listener) { view.setOnHoverListener(listener); }
			public void onSetOnHoverListener(View.OnHoverListener listener, View.OnHoverListener vertical) { view.setOnHoverListener(listener); }
		});
		// 10 is rejected with false. 5 is in range, and its return value is not checked.
		assertEquals(false, manager.setIconIndex(10)); // out of 1..9
		manager.setIconIndex(5);
		manager.setMode(1);
		view.dispatchGenericMotionEvent(hover(MotionEvent.ACTION_HOVER_ENTER, 0));
		assertEquals(5, PointerIconController.getInstance().getHoveringIcon());
	}

	@Test
	public void verticalSeekBarTakesItsProgressFromTheTouchHeight() {
		VerticalSeekBar bar = new VerticalSeekBar(context, null);
		bar.setMax(100);
		// Layout alone, without measure, gives the bar a height of 200.
		bar.layout(0, 0, 40, 200);
		long now = SystemClock.uptimeMillis();
		// A touch at y=50 on a 200-high bar with max 100 gives 100 - 50*100/200 = 75, so the top
		// maps to max and the bottom to 0.
		bar.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 20, 50, 0));
		assertEquals(75, bar.getProgress()); // a quarter down from the top
	}

	@Test
	public void palleteScrollViewScrollsItsPalette() {
		PalleteScrollView palette = new PalleteScrollView(context, Robolectric.buildAttributeSet().build());
		LinearLayout swatches = new LinearLayout(context);
		// A child 1000 high in a 300 viewport leaves 700 of scroll range, so 250 is not clamped.
		swatches.setMinimumHeight(1000);
		palette.addView(swatches);
		palette.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
		palette.layout(0, 0, 100, 300);
		palette.scrollTo(0, 250);
		// Drawing after the scroll must leave the offset where scrollTo put it.
		palette.draw(new Canvas(Bitmap.createBitmap(100, 300, Bitmap.Config.ARGB_8888)));
		assertEquals(250, palette.getScrollY());
	}
}
