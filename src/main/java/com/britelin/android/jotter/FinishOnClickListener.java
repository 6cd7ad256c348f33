/*
 * A dialog button listener that finishes the activity for any button index passed in. The dialog
 * and the which value play no part.
 */
package com.britelin.android.jotter;

import android.content.DialogInterface;

final class FinishOnClickListener implements android.content.DialogInterface.OnClickListener {
    private JotterActivity1 activity;

    FinishOnClickListener(JotterActivity1 activity) {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialogInterface, int i) {
        this.activity.finish();
    }
}
