/*
 * Handles confirmation of a page delete. It shows a blocking, indeterminate progress dialog and
 * schedules DeletePageRunnable on the activity's UI handler; that runnable does the delete and
 * then dismisses the dialog.
 */
package com.britelin.android.jotter;

import android.app.ProgressDialog;
import android.content.DialogInterface;

final class DeletePageListener implements DialogInterface.OnClickListener {
    DeletePageClickListener owner;

    DeletePageListener(DeletePageClickListener clickListener) {
        this.owner = clickListener;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        ProgressDialog progressDialog = new ProgressDialog(owner.activity.activity);
        progressDialog.setTitle(owner.activity.getResources().getString(R.string.working_with_ellipsis));
        progressDialog.setMessage(owner.activity.getResources().getString(R.string.working_please_wait));
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();
        DeletePageRunnable deleteRunnable = new DeletePageRunnable(DeletePageListener.this, progressDialog);
        // The 100 ms delay lets the dialog be shown before the delete work runs on the same
        // thread.
        owner.activity.uiHandler.postDelayed(deleteRunnable, 100L);
    }

}
