package com.britelin.android.jotter;

import android.app.ProgressDialog;
import android.widget.Toast;

/**
 * This runnable carries out the action of cloning the current page.
 */
final class ClonePageRunnable implements Runnable {

    /**
     * The click listener associated with this action.
     */
    private ClonePageClickListener clickListener;

    /**
     * The progress that will be presented while this action runs.
     */
    private final ProgressDialog dialog;

    /**
     * Default constructor.
     * @param listener A reference to the click listener that triggered the creation of this action.
     * @param progress The progress indicator.
     */
    ClonePageRunnable(final ClonePageClickListener listener, final ProgressDialog progress) {
        this.clickListener = listener;
        dialog = progress;
    }

    @Override
    // This is scheduled to be called in the main activity code.
    public final void run() {
        // The result of duplicatePage picks the message. Both branches dismiss the dialog first,
        // so it never stays up once cloning returns.
        if (clickListener.activity.duplicatePage()) {
            dialog.dismiss();
            Toast.makeText(
                    clickListener.activity.activity, R.string.page_cloned_msg, Toast.LENGTH_LONG)
                    .show();
        } else {
            dialog.dismiss();
            Toast.makeText(
                    clickListener.activity.activity, R.string.cloning_not_available_msg,
                    Toast.LENGTH_LONG)
                    .show();
        }
    }
}
