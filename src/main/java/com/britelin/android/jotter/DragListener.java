package com.britelin.android.jotter;

import android.view.DragEvent;
import android.view.View;

final class DragListener implements View.OnDragListener {
	private JotterActivity1 activity;

	DragListener(JotterActivity1 act) {
		this.activity = act;
	}

	@Override
	public final boolean onDrag(View v, DragEvent event) {
		// Any exception is swallowed, and true is always returned so this view keeps receiving
		// drag events.
		try {
			final View view = (View) event.getLocalState();
			final float evX = event.getX();
			final float evY = event.getY();
			switch (event.getAction()) {
			case DragEvent.ACTION_DRAG_LOCATION:
				activity.updatePageHighlights(evX);
				break;
			case DragEvent.ACTION_DROP:
				activity.dragPage(view, evX);
				break;
			case DragEvent.ACTION_DRAG_ENDED:
				// Shows again the page that was hidden when the drag began, if the drag was one.
				if (view != null) {
					view.setVisibility(View.VISIBLE);
				}
				activity.hidePageBars();
				break;
			default:
				break;
			}
		} catch (Exception e) {
		}
		return true;
	}

}
