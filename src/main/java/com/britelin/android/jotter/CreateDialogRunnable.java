/*
 * Creates the chooser's AlertDialog on the thread it is posted to and stores it on both the
 * chooser and the activity. The non-null chooser.dialog is what ends the polling wait in
 * LineSpacingChooserTask.
 */
package com.britelin.android.jotter;

import android.app.AlertDialog;

final class CreateDialogRunnable implements Runnable {
    private LineSpacingChooserTask chooser;
    private final AlertDialog.Builder builder;

    CreateDialogRunnable(LineSpacingChooserTask lineSpacingChooserTask,AlertDialog.Builder builder) {
        this.chooser = lineSpacingChooserTask;
        this.builder =builder;
    }

    @Override
    public final void run() {
        chooser.dialog = this.builder.create();
        chooser.activity.colorDialog = chooser.dialog;
    }
}
