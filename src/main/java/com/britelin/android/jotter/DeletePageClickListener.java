/*
 * Asks the user to confirm deleting a page: Yes hands this listener to DeletePageListener, and No
 * uses NoOpClickListener.
 */
package com.britelin.android.jotter;

import android.app.AlertDialog;
import android.view.View;

final class DeletePageClickListener implements View.OnClickListener {
	JotterActivity1 activity;

	DeletePageClickListener(JotterActivity1 act) {
		this.activity = act;		
	}

	@Override
	public final void onClick(View view) {
		// If building or showing the dialog throws, the exception is swallowed and no delete is
		// started, because only the Yes button leads to one.
		try {
			// Confirm the page delete
			AlertDialog dialog = new AlertDialog.Builder(activity.activity)
					.create();
			dialog.setTitle(activity.getApplicationContext().getResources()
					.getString(R.string.confirm_action));
			dialog.setMessage(activity.getApplicationContext().getResources()
					.getString(R.string.confirm_delete_page));
			dialog.setButton(AlertDialog.BUTTON_POSITIVE,
					activity.getResources().getString(R.string.yes),
					new DeletePageListener(this));
			dialog.setButton(AlertDialog.BUTTON_NEGATIVE,
					activity.getResources().getString(R.string.no),
					new NoOpClickListener());
			dialog.show();
		} catch (Exception e) {
			// Do nothing
		}
	}

}
