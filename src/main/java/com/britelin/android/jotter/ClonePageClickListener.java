package com.britelin.android.jotter;

import android.app.ProgressDialog;
import android.view.View;

/**
 * This click listener is responsible for triggering the action to clone a page.
 */
final class ClonePageClickListener implements View.OnClickListener {

    /**
     * The context for this listener's action.
     */
    JotterActivity1 activity;

    /**
     * Default constructor.
     * @param context The activity this listener is acting in.
     */
    ClonePageClickListener(final JotterActivity1 context) {
        activity = context;
    }

    @Override
    public final void onClick(final View view) {
        final ProgressDialog dialog = new ProgressDialog(activity.activity);
        dialog.setTitle(activity.getResources().getString(R.string.working_with_ellipsis));
        dialog.setMessage(activity.getResources().getString(R.string.working_please_wait));
        dialog.setIndeterminate(true);
        // The dialog can't be cancelled by the user. Only ClonePageRunnable dismisses it, on
        // either outcome.
        dialog.setCancelable(false);
        dialog.show();
        final ClonePageRunnable action = new ClonePageRunnable(this, dialog);
        // The 100 ms delay gives the progress dialog time to show before cloning starts.
        activity.uiHandler.postDelayed(action, 100);
    }
}
