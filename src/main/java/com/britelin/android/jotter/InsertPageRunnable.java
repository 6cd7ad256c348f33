package com.britelin.android.jotter;

import android.app.ProgressDialog;
import android.widget.Toast;

/**
 * This runnable carries out the action of inserting a new page at the middle or other than the
 * end page of the document.
 */
final class InsertPageRunnable implements Runnable {

    /**
     * The click listener associated with this action.
     */
    private InsertPageClickListener clickListener;

    /**
     * The progress that will be presented while this action runs.
     */
    private final ProgressDialog dialog;

    /**
     * Default constructor.
     * @param listener A reference to the click listener that triggered the creation of this action.
     * @param progress The progress indicator.
     */
    InsertPageRunnable(final InsertPageClickListener listener, final ProgressDialog progress) {
        this.clickListener = listener;
        dialog = progress;
    }

    @Override
    // This is scheduled to be called in the main activity code.
    public final void run() {
        // The page is added before the dialog is dismissed. A page that can't be saved stays open
        // and the error shows instead of the success toast.
        boolean added = clickListener.activity.addPageAction();
        dialog.dismiss();
        if (!added) {
            clickListener.activity.showGeneralError();
            return;
        }
        Toast.makeText(
                clickListener.activity.activity, R.string.page_inserted_msg, Toast.LENGTH_LONG)
                .show();
    }
}
