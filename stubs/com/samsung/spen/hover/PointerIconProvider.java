// Stand-in for the pen SDK (hover pointer icon shapes), written for this app.
package com.samsung.spen.hover;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.samsung.spen.settings.SettingFillingInfo;
import com.samsung.spen.settings.SettingStrokeInfo;
import com.samsung.spen.settings.SettingTextInfo;

import java.util.HashMap;

/**
 * Builds small solid-shape pointer icons: a dot in the stroke colour, a square in the text
 * colour, a rounded square in the filling colour; picker, default and indexed icons use fixed
 * colours. A highlighted icon is larger and has a contrasting outline.
 */
public class PointerIconProvider {
	private static final int[] INDEX_COLORS = { 0xFF607D8B, 0xFF000000, 0xFFE53935, 0xFF43A047,
			0xFF1E88E5, 0xFFFDD835, 0xFF8E24AA, 0xFFFB8C00, 0xFF00ACC1, 0xFF6D4C41 };
	private static final int PICKER_COLOR = 0xFFFF4081;
	private static final int DEFAULT_COLOR = 0xFF3F51B5;

	private final float density;
	private final HashMap<String, Drawable> cache = new HashMap<String, Drawable>();

	public PointerIconProvider(Context context) {
		density = (context == null) ? 1f : context.getResources().getDisplayMetrics().density;
	}

	public Drawable getIndexedIcon(int index, boolean highlight) {
		int color = INDEX_COLORS[Math.abs(index) % INDEX_COLORS.length];
		return cached("index" + index, GradientDrawable.OVAL, color, 0, highlight);
	}

	public Drawable getStrokeIcon(SettingStrokeInfo info, boolean highlight) {
		int color = 0xFF000000;
		if (info != null) {
			color = (info.getStrokeColor() & 0xFFFFFF) | ((info.getStrokeAlpha() & 0xFF) << 24);
		}
		return shape(GradientDrawable.OVAL, color, 0, highlight);
	}

	public Drawable getTextIcon(SettingTextInfo info, boolean highlight) {
		return shape(GradientDrawable.RECTANGLE, info == null ? 0xFF000000 : info.getTextColor(),
				0, highlight);
	}

	public Drawable getFillingIcon(SettingFillingInfo info, boolean highlight) {
		return shape(GradientDrawable.RECTANGLE,
				info == null ? 0xFF000000 : info.getFillingColor(), 3, highlight);
	}

	public Drawable getPickerIcon(boolean highlight) {
		return cached("picker", GradientDrawable.OVAL, PICKER_COLOR, 0, highlight);
	}

	public Drawable getDefaultIcon(boolean highlight) {
		return cached("default", GradientDrawable.RECTANGLE, DEFAULT_COLOR, 2, highlight);
	}

	/** Drops the cached icons. */
	public void recycle() {
		cache.clear();
	}

	private Drawable cached(String key, int kind, int color, float radius, boolean highlight) {
		key = key + (highlight ? "+" : "");
		Drawable d = cache.get(key);
		if (d == null) {
			d = shape(kind, color, radius, highlight);
			cache.put(key, d);
		}
		return d;
	}

	private Drawable shape(int kind, int color, float radius, boolean highlight) {
		int size = Math.round((highlight ? 18 : 12) * density);
		GradientDrawable d = new GradientDrawable();
		d.setShape(kind);
		d.setColor(color);
		if (radius > 0) {
			d.setCornerRadius(radius * density);
		}
		if (highlight) {
			// outline in the inverted colour
			d.setStroke(Math.max(1, Math.round(2 * density)), 0xFF000000 | ~color);
		}
		d.setSize(size, size);
		d.setBounds(0, 0, size, size);
		return d;
	}
}
