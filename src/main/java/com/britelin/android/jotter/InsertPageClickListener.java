package com.britelin.android.jotter;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.Toast;

/**
 * This listener provides an action that lets the user insert a new page at the middle of the
 * document.
 */
final class InsertPageClickListener implements View.OnClickListener {

    /**
     * The context for this listener's action.
     */
    JotterActivity1 activity;

    /**
     * Default constructor.
     * @param context The activity this listener is acting in.
     */
    InsertPageClickListener(final JotterActivity1 context) {
        activity = context;
    };

    @Override
    public final void onClick(final View view) {
        // The click only acts when currentPage indexes an entry in pageFiles. Otherwise it
        // silently does nothing.
        if (activity.currentPage < activity.pageFiles.size()) {
            // A page whose file doesn't exist yet is treated as the last page. The user is pointed
            // to the next-page button instead of inserting there.
            if (!activity.pageFiles.get(activity.currentPage).exists()) {
                Toast.makeText(
                        activity.activity, R.string.last_page_use_next_page_button_msg,
                        Toast.LENGTH_LONG)
                        .show();
            } else {
                final ProgressDialog dialog = new ProgressDialog(activity.activity);
                dialog.setTitle(activity.getResources().getString(R.string.working_with_ellipsis));
                dialog.setMessage(activity.getResources().getString(R.string.working_please_wait));
                dialog.setIndeterminate(true);
                dialog.setCancelable(false);
                dialog.show();
                final InsertPageRunnable action = new InsertPageRunnable(this, dialog);
                // The 100 ms delay lets the dialog show before the insert runs.
                activity.uiHandler.postDelayed(action, 100);
            }
        }
    }
}
