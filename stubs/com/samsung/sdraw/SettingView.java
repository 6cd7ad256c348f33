// Stand-in for the pen SDK (the pen/eraser/text setting panel), written for this app.
package com.samsung.sdraw;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.samsung.spen.settings.SettingStrokeInfo;
import com.samsung.spen.settings.SettingTextInfo;
import com.samsung.spensdk.SCanvasView;
import com.samsung.spensdk.applistener.SettingStrokeChangeListener;

import java.util.HashMap;

/**
 * A plain panel built in code for one of three tools (1 pen, 2 eraser, 3 text). Every control
 * carries its action as tag and content description: "color:#RRGGBB" (swatch), "width:N" (pen
 * or eraser width), "alpha:N" (pen transparency), "size:N" (text size), "pick" (the next touch
 * on the page picks the colour shown there for the colour picker listener) and "clear" (clears
 * the page as an undoable step). The canvas keeps the settings; this panel changes them through
 * the canvas.
 */
public class SettingView extends LinearLayout implements View.OnClickListener {
	private static final int[] SWATCHES = { 0xFF000000, 0xFFFF0000, 0xFF00A000, 0xFF0000FF };
	private static final String[] SWATCH_NAMES = { "Black", "Red", "Green", "Blue" };
	private static final String[] STEP_NAMES = { "Thin", "Medium", "Thick" };
	private static final int[] PEN_WIDTHS = { 2, 6, 12 };
	private static final int[] ERASER_WIDTHS = { 10, 20, 40 };
	private static final int[] TEXT_SIZES = { 14, 20, 32 };
	private static final String[] ALPHA_NAMES = { "Opaque", "Half", "Light" };
	private static final int[] PEN_ALPHAS = { 255, 128, 64 };

	private final SCanvasView canvas;
	private final HashMap labels;
	private int current = 0;

	public SettingView(Context context, SCanvasView canvas, HashMap labels) {
		super(context);
		this.canvas = canvas;
		this.labels = (labels == null) ? new HashMap() : labels;
		setOrientation(VERTICAL);
		setBackgroundColor(0xFFEEEEEE);
		setPadding(8, 8, 8, 8);
	}

	/** Whether the given panel (1 pen, 2 eraser, 3 text) is the one shown now. */
	public boolean isShown(int which) {
		return getVisibility() == VISIBLE && current == which;
	}

	public void closeView() {
		setVisibility(GONE);
		current = 0;
	}

	/** Builds and shows the panel for 1 pen, 2 eraser or 3 text. */
	public void showView(int which) {
		if (which < 1 || which > 3) {
			return;
		}
		removeAllViews();
		current = which;
		TextView title = new TextView(getContext());
		Object label = labels.get(which == 1 ? "pen" : which == 2 ? "eraser" : "text");
		title.setText(label != null ? label.toString()
				: which == 1 ? "Pen" : which == 2 ? "Eraser" : "Text");
		addView(title);
		if (which != 2) {
			LinearLayout row = row();
			for (int i = 0; i < SWATCHES.length; i++) {
				Button b = button(row, SWATCH_NAMES[i],
						String.format("color:#%06X", SWATCHES[i] & 0xFFFFFF));
				b.setBackgroundColor(SWATCHES[i]);
				b.setTextColor(i == 0 ? Color.WHITE : Color.BLACK);
			}
		}
		int[] steps = which == 1 ? PEN_WIDTHS : which == 2 ? ERASER_WIDTHS : TEXT_SIZES;
		LinearLayout row = row();
		for (int i = 0; i < steps.length; i++) {
			button(row, STEP_NAMES[i], (which == 3 ? "size:" : "width:") + steps[i]);
		}
		if (which == 1) {
			row = row();
			for (int i = 0; i < PEN_ALPHAS.length; i++) {
				button(row, ALPHA_NAMES[i], "alpha:" + PEN_ALPHAS[i]);
			}
		}
		row = row();
		if (which != 2) {
			button(row, "Pick", "pick");
		}
		button(row, "Clear", "clear");
		setVisibility(VISIBLE);
	}

	private LinearLayout row() {
		LinearLayout row = new LinearLayout(getContext());
		row.setOrientation(HORIZONTAL);
		addView(row);
		return row;
	}

	private Button button(LinearLayout row, String text, String tag) {
		Button b = new Button(getContext());
		b.setText(text);
		b.setTag(tag);
		b.setContentDescription(tag);
		b.setOnClickListener(this);
		row.addView(b);
		return b;
	}

	public void onClick(View v) {
		String tag = String.valueOf(v.getTag());
		SettingStrokeChangeListener strokeListener = canvas.getSettingStrokeChangeListener();
		String value = tag.substring(tag.indexOf(':') + 1);
		SettingStrokeInfo stroke = canvas.getSettingStrokeInfo();
		SettingTextInfo text = canvas.getSettingTextInfo();
		if (tag.startsWith("color:") && current == 1) {
			stroke.setStrokeColor(Color.parseColor(value));
			canvas.setSettingStrokeInfo(stroke);
			if (strokeListener != null) {
				strokeListener.onStrokeColorChanged(stroke.getStrokeColor());
			}
		} else if (tag.startsWith("width:") && current == 1) {
			stroke.setStrokeWidth(Integer.parseInt(value));
			canvas.setSettingStrokeInfo(stroke);
			if (strokeListener != null) {
				strokeListener.onStrokeWidthChanged(Integer.parseInt(value));
			}
		} else if (tag.startsWith("alpha:")) {
			stroke.setStrokeAlpha(Integer.parseInt(value));
			canvas.setSettingStrokeInfo(stroke);
			if (strokeListener != null) {
				strokeListener.onStrokeAlphaChanged(Integer.parseInt(value));
			}
		} else if (tag.startsWith("width:")) {
			canvas.setEraserWidth(Integer.parseInt(value));
			if (strokeListener != null) {
				strokeListener.onEraserWidthChanged(Integer.parseInt(value));
			}
		} else if (tag.startsWith("color:") || tag.startsWith("size:")) {
			if (tag.startsWith("color:")) {
				text.setTextColor(Color.parseColor(value));
			} else {
				text.setTextSize(Integer.parseInt(value));
			}
			canvas.setSettingTextInfo(text);
		} else if (tag.equals("pick")) {
			canvas.pickColor();
		} else if (tag.equals("clear")) {
			canvas.clearAll(true);
			if (strokeListener != null) {
				strokeListener.onClearAll(true);
			}
		}
	}
}
