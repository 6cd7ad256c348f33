package com.britelin.android.jotter;

import android.content.ClipData;
import android.view.View;
import android.widget.RelativeLayout;

final class PageLongClickListener implements View.OnLongClickListener {
	private JotterActivity1 activity;

	PageLongClickListener(JotterActivity1 act) {
		this.activity = act;
	}

	@Override
	public final boolean onLongClick(View thumb) {
		// The view three parents up from the thumbnail must be a RelativeLayout; otherwise the
		// cast fails and nothing is dragged.
		try {
			// Get the background item of canvas drawer so that we know which page the user is referring to.
			RelativeLayout layout = (RelativeLayout) thumb.getParent()
					.getParent().getParent();
			// Create an empty data scraps for the clipboard (no copies involved so no need to store anything.
			ClipData data = ClipData.newPlainText("", "");
			// Pass the layout as local state  as we want to use that later
			layout.startDrag(data, new ColoredDragShadowBuilder(layout), layout, 0);
			// Hide layout so that we don't show a ghost page when dragging
			layout.setVisibility(View.INVISIBLE);
		} catch (Exception e) {
		}
		// Returning true consumes the long click even when starting the drag failed.
		return true;
	}
}
