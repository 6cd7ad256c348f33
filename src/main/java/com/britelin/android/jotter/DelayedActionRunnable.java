package com.britelin.android.jotter;

import android.app.ProgressDialog;

/**
 * This 'action' runs the main activity's delayed work and then dismisses the progress dialog.
 */
final class DelayedActionRunnable implements Runnable {

    /**
     * The click listener associated with this action.
     */
    private DelayedActionClickListener clickListener;

    /**
     * The progress that will be presented while this action runs.
     */
    private final ProgressDialog dialog;

    /**
     * Default constructor.
     * @param listener A reference to the click listener that triggered the creation of this action.
     * @param progress The progress indicator.
     */
    DelayedActionRunnable(final DelayedActionClickListener listener, final ProgressDialog progress) {
        this.clickListener = listener;
        dialog = progress;
    }

    @Override
    // This is scheduled to be called in the main activity code.
    public final void run() {
        // The work runs before dismiss, so the dialog stays up for the whole action. If
        // insertDateTime throws, dismiss is skipped, and the non-cancelable dialog stays on
        // screen.
        clickListener.activity.insertDateTime();
        dialog.dismiss();
    }
}
