package com.britelin.android.jotter;

import android.app.ProgressDialog;
import android.view.View;

/**
 * This listener provides invocation of a delayed action. This is the click listener that is
 * responsible to initiate the 'action' object.
 */
final class DelayedActionClickListener implements View.OnClickListener {

    /**
     * The context for this listener's action.
     */
    JotterActivity1 activity;

    /**
     * Default constructor.
     * @param context The activity this listener is acting in.
     */
    DelayedActionClickListener(final JotterActivity1 context) {
        activity = context;
    }

    @Override
    public final void onClick(final View view) {
        final ProgressDialog dialog = new ProgressDialog(activity.activity);
        dialog.setTitle(activity.getResources().getString(R.string.working_with_ellipsis));
        dialog.setMessage(activity.getResources().getString(R.string.working_please_wait));
        dialog.setIndeterminate(true);
        // The dialog can't be cancelled by the user. Only DelayedActionRunnable dismisses it,
        // after the work has finished.
        dialog.setCancelable(false);
        dialog.show();
        final DelayedActionRunnable action = new DelayedActionRunnable(this, dialog);
        // The 50 ms delay lets the progress dialog appear before the date and time are inserted.
        activity.uiHandler.postDelayed(action, 50);
    }
}
