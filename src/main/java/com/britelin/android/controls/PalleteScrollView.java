/*
 * A ScrollView that draws exactly as its parent does. After the normal draw, onDraw reads the
 * canvas matrix into a nine-element array and copies the gridStep, gridOffset and scaleFactor
 * fields into locals; nothing is painted from them.
 */
package com.britelin.android.controls;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class PalleteScrollView extends ScrollView {
	
	/**
	 * Read only by onDraw, which copies them into locals.
	 */
	private int gridOffset = 193, gridStep = 65;
	private float scaleFactor = 3.73f;
	
	public PalleteScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public PalleteScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Canvas.getMatrix returns a copy of the current transform, so getValues fills the array
		// in Matrix's 3x3 row-major order.
		Matrix scaleMatrix = canvas.getMatrix(); 
		
		float[] values = new float[9];
		scaleMatrix.getValues(values);
		
		int step = gridStep;
		int offset = gridOffset;
		float scale = scaleFactor;
	}
}
